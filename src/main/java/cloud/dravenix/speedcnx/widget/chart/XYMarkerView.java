package cloud.dravenix.speedcnx.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The popup over a selected bar of the history charts: its value with the chart's unit.
 * typeTag 11 is the speed chart (Mbps); any other value is the traffic chart (MB), as in
 * HistoryActivity.
 */
public class XYMarkerView extends MarkerView {
    private final DecimalFormat format = new DecimalFormat("0.##");
    private final int typeTag;
    private final TextView content;

    public XYMarkerView(Context context, int typeTag) {
        super(context);
        this.typeTag = typeTag;
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(204, 51, 51, 51));
        background.setCornerRadius(4 * density);
        content = new TextView(context);
        content.setBackground(background);
        content.setTextColor(Color.WHITE);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) (6 * density);
        content.setPadding(pad, pad / 2, pad, pad / 2);
        addView(content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        content.setText(format.format(e.getY()) + (typeTag == 11 ? " Mbps" : " MB"));
        super.refreshContent(e, highlight);
    }
}
