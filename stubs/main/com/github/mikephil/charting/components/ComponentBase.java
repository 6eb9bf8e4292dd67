// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.components;

/** A part of a chart that can be switched off. */
public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
