// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/** The horizontal axis: the step between its labels and its grid lines' dash. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private float granularity;
    private DashPathEffect gridDash;

    /** The labels go below the bars, where the app puts them. */
    public void setPosition(XAxisPosition position) {
    }

    /** Labels are never closer than this many x units. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Dash and gap lengths in pixels. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashedLine() {
        return gridDash;
    }
}
