// Stand-in for the chart library the app imports as cloud.github.mikephil.charting, which no
// registry serves: a plain renderer with only what the app uses.
package cloud.github.mikephil.charting.components;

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
