// Stand-in for the chart library the app imports as cloud.github.mikephil.charting, which no
// registry serves: a plain renderer with only what the app uses.
package cloud.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

import cloud.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** A named series of bars drawn in one color. */
public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
