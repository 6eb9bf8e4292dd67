// Stand-in for the chart library the app imports as cloud.github.mikephil.charting, which no
// registry serves: a plain renderer with only what the app uses.
package cloud.github.mikephil.charting.components;

import android.graphics.Canvas;

import cloud.github.mikephil.charting.data.Entry;
import cloud.github.mikephil.charting.highlight.Highlight;

/** What the chart draws at the selected value. */
public interface IMarker {
    /** Called before each draw with the selected value. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the point (posX, posY) of the chart's canvas. */
    void draw(Canvas canvas, float posX, float posY);
}
