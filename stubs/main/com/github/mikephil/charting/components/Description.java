// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.components;

/** The chart's description. No text is ever given to it, so it draws nothing. */
public class Description extends ComponentBase {
}
