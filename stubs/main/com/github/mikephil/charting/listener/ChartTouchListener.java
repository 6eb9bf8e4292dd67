// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.listener;

/** Names the gestures a chart's gesture listener is told about. */
public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE, SINGLE_TAP, FLING
    }
}
