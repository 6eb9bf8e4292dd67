package cloud.dravenix.speedcnx.widget.chart;

import java.text.DecimalFormat;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Axis labels of the history charts: the value with up to two decimals, then the suffix.
 */
public class MyValueFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.##");
    private final String suffix;

    public MyValueFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + suffix;
    }
}
