// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns a value into the text drawn for it; this one prints the number plainly. */
public class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.##");

    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
