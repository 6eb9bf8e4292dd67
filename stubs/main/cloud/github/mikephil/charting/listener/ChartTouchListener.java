// Stand-in for the chart library the app imports as cloud.github.mikephil.charting, which no
// registry serves: a plain renderer with only what the app uses.
package cloud.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.View;

/**
 * Turns a chart's touches into gestures; the last one performed is handed to
 * onChartGestureEnd.
 */
public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected ChartGesture lastGesture = ChartGesture.NONE;
}
