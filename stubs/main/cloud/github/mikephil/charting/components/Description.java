// Stand-in for the chart library the app imports as cloud.github.mikephil.charting, which no
// registry serves: a plain renderer with only what the app uses.
package cloud.github.mikephil.charting.components;

/** The chart's description. No text is ever given to it, so it draws nothing. */
public class Description extends ComponentBase {
}
