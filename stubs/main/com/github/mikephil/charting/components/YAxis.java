// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.components;

/** A vertical axis: its range over the data. */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float spaceTop = 10f;
    private Float axisMinimum;

    /** The labels go outside the bars, where the app puts them. */
    public void setPosition(YAxisLabelPosition position) {
    }

    /** Percent of the range left free above the highest value. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** Without a set minimum the axis starts at 0, or lower if a value is. */
    public float getAxisMinimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : Math.min(0f, dataMin);
    }

    public float getAxisMaximum(float dataMin, float dataMax) {
        float min = getAxisMinimum(dataMin);
        float max = Math.max(dataMax, min);
        // An all-zero day still needs a range to draw against.
        return max > min ? max + (max - min) * spaceTop / 100f : min + 1f;
    }
}
