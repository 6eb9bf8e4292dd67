// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** What the chart draws at the selected value. */
public interface IMarker {
    /** Called before each draw with the selected value. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the point (posX, posY) of the chart's canvas. */
    void draw(Canvas canvas, float posX, float posY);
}
