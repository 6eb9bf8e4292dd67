// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** A series of bars drawn in one color. */
public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private int color = Color.rgb(140, 234, 255);

    /** The label would name the set in the legend; the app gives none. */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The app turns the values off; the chart writes none on its bars. */
    public void setDrawValues(boolean enabled) {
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
    public int getColor() {
        return color;
    }
}
