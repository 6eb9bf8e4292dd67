// Stand-in for the chart library the app imports as cloud.github.mikephil.charting, which no
// registry serves: a plain renderer with only what the app uses.
package cloud.github.mikephil.charting.listener;

/** Names the gestures a chart's gesture listener is told about. */
public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE, SINGLE_TAP, FLING
    }
}
