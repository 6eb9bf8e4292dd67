// Stand-in for the chart library the app imports as cloud.github.mikephil.charting, which no
// registry serves: a plain renderer with only what the app uses.
package cloud.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cloud.github.mikephil.charting.components.Legend;
import cloud.github.mikephil.charting.components.XAxis;
import cloud.github.mikephil.charting.components.YAxis;
import cloud.github.mikephil.charting.data.BarData;
import cloud.github.mikephil.charting.data.BarEntry;
import cloud.github.mikephil.charting.formatter.ValueFormatter;
import cloud.github.mikephil.charting.highlight.Highlight;
import cloud.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import cloud.github.mikephil.charting.listener.ChartTouchListener;

/**
 * A bar chart view. It keeps its data, axes and settings, draws the bars against the left axis
 * with their grid, labels and legend, and turns touches into the listeners' calls: a tap selects
 * the bar under it, a fling is reported, and a drag pans a zoomed chart.
 */
public class BarChart extends Chart {
    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    private boolean drawGridBackground;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;
    private boolean dragEnabled = true;
    private boolean fitBars;

    // Extents of the data, set by notifyDataSetChanged.
    private float xMin, xMax, yMin, yMax;
    private int entryCount;
    // The visible window: zoom factors and the x value at its left edge.
    private float scaleX = 1f, scaleY = 1f;
    private float lowX;
    // Animation progress; 1 shows every bar at full height.
    private float phaseX = 1f, phaseY = 1f;

    private Highlight highlight;
    private BarEntry selected;

    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ValueFormatter valueFormatter = new ValueFormatter();
    private final Touch touch = new Touch();
    private final GestureDetector detector;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, touch);
    }

    public BarData getBarData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        selected = null;
        highlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public void clear() {
        data = null;
        selected = null;
        highlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Takes in changes made to the data it holds. */
    public void notifyDataSetChanged() {
        entryCount = 0;
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                    entryCount++;
                }
            }
        }
        if (entryCount == 0) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** A shadow is the full-height column behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    /** Values are written on the bars only while there are no more bars than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    // This chart has no zoom gestures (only zoom() zooms), so there is nothing to switch.
    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Leaves room for half a bar at both ends, so the outer bars are drawn whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** Grows the bars from nothing, left to right over durationX and upwards over durationY. */
    public void animateXY(int durationX, int durationY) {
        animatePhase(durationX, true);
        animatePhase(durationY, false);
    }

    private void animatePhase(int duration, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    /**
     * Multiplies the zoom (never below the whole chart). The x value under pixel x stays in
     * place; the y zoom grows from the axis minimum.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        computeContent();
        float at = content.width() > 0 ? Math.max(0f, Math.min(1f, (x - content.left) / content.width())) : 0f;
        float value = low() + at * visibleSpan();
        this.scaleX = Math.max(1f, this.scaleX * scaleX);
        this.scaleY = Math.max(1f, this.scaleY * scaleY);
        lowX = value - at * visibleSpan();
        invalidate();
    }

    /** Puts x at the left edge, as far as the data reaches. */
    public void moveViewToX(float x) {
        lowX = x;
        invalidate();
    }

    // ---- geometry ----

    private float rangeStart() {
        return xMin - (fitBars && data != null ? data.getBarWidth() / 2f : 0f);
    }

    private float rangeEnd() {
        float end = xMax + (fitBars && data != null ? data.getBarWidth() / 2f : 0f);
        // A single bar without fitBars still needs a width to be drawn in.
        return Math.max(end, rangeStart() + 1f);
    }

    private float visibleSpan() {
        return (rangeEnd() - rangeStart()) / scaleX;
    }

    private float low() {
        return Math.max(rangeStart(), Math.min(lowX, rangeEnd() - visibleSpan()));
    }

    private float axisMin(YAxis axis) {
        return axis.getAxisMinimum(yMin);
    }

    private float axisMax(YAxis axis) {
        float min = axisMin(axis);
        return min + (axis.getAxisMaximum(yMin, yMax) - min) / scaleY;
    }

    private float px(float x) {
        return content.left + (x - low()) / visibleSpan() * content.width();
    }

    private float py(float y, YAxis axis) {
        float min = axisMin(axis);
        return content.bottom - (y - min) / (axisMax(axis) - min) * content.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float textHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private static float niceStep(float raw) {
        if (!(raw > 0f)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude);
    }

    /** Label values from min to max: count of them when forced, else at round steps. */
    private static List<Float> labels(float min, float max, int count, boolean force, float granularity) {
        List<Float> values = new ArrayList<>();
        if (force) {
            for (int i = 0; i < count; i++) {
                values.add(min + (max - min) * i / (count - 1));
            }
            return values;
        }
        float step = Math.max(niceStep((max - min) / count), granularity);
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-3; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private List<Float> xLabels() {
        float low = low();
        return labels(low, low + visibleSpan(), xAxis.getLabelCount(), xAxis.isForceLabelsEnabled(), xAxis.getGranularity());
    }

    private List<Float> yLabels(YAxis axis) {
        return labels(axisMin(axis), axisMax(axis), axis.getLabelCount(), axis.isForceLabelsEnabled(), 0f);
    }

    private float labelWidth(YAxis axis) {
        float width = 0f;
        for (float v : yLabels(axis)) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return width;
    }

    private List<IBarDataSet> legendEntries() {
        List<IBarDataSet> entries = new ArrayList<>();
        if (legend.isEnabled() && data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                    entries.add(set);
                }
            }
        }
        return entries;
    }

    private float legendFormWidth() {
        return legend.getForm() == Legend.LegendForm.SQUARE ? dp(legend.getFormSize()) + dp(4) : 0f;
    }

    /** {width, height} of the legend. */
    private float[] legendSize() {
        textPaint.setTextSize(dp(legend.getTextSize()));
        List<IBarDataSet> entries = legendEntries();
        float width = 0f;
        float line = Math.max(textHeight(), dp(legend.getFormSize()));
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        for (IBarDataSet set : entries) {
            float w = legendFormWidth() + textPaint.measureText(set.getLabel());
            width = horizontal ? width + w : Math.max(width, w);
        }
        if (horizontal && entries.size() > 1) {
            width += dp(legend.getXEntrySpace()) * (entries.size() - 1);
        }
        float height = entries.isEmpty() ? 0f : horizontal ? line : line * entries.size();
        return new float[]{width, height};
    }

    /** The rectangle the bars are drawn in: the view less the room for labels and legend. */
    private void computeContent() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (!legend.isDrawInsideEnabled()) {
            float height = legendSize()[1];
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += height;
            } else {
                bottom -= height;
            }
        }
        textPaint.setTextSize(dp(10));
        if (xAxis.isEnabled()) {
            float height = textHeight() + dp(4);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= height;
            } else {
                top += height;
            }
        }
        if (axisLeft.isEnabled() && axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            left += labelWidth(axisLeft) + dp(4);
        }
        if (axisRight.isEnabled() && axisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right -= labelWidth(axisRight) + dp(4);
        }
        content.set(left, top, right, bottom);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entryCount == 0) {
            textPaint.setTextSize(dp(12));
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeContent();
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas);
        int saved = canvas.save();
        canvas.clipRect(content);
        drawBars(canvas);
        canvas.restoreToCount(saved);
        drawAxisLabels(canvas);
        drawLegend(canvas);
        if (marker != null && selected != null) {
            marker.refreshContent(selected, highlight);
            marker.draw(canvas, px(selected.getX()), py(selected.getY() * phaseY, axisLeft));
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.7f));
        paint.setColor(Color.rgb(200, 200, 200));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setPathEffect(xAxis.getGridDashedLine());
            for (float v : xLabels()) {
                path.reset();
                path.moveTo(px(v), content.top);
                path.lineTo(px(v), content.bottom);
                canvas.drawPath(path, paint);
            }
            paint.setPathEffect(null);
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                for (float v : yLabels(axis)) {
                    canvas.drawLine(content.left, py(v, axis), content.right, py(v, axis), paint);
                }
            }
        }
    }

    private void drawBars(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(dp(9));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float half = data.getBarWidth() / 2f;
        float base = py(Math.max(axisMin(axisLeft), Math.min(0f, axisMax(axisLeft))), axisLeft);
        boolean drawValues = entryCount <= maxVisibleValueCount;
        for (IBarDataSet set : data.getDataSets()) {
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                if (right < content.left || left > content.right) {
                    continue;
                }
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float top = py(e.getY() * phaseY, axisLeft);
                paint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                if (e == selected) {
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    float y = drawValueAboveBar ? top - dp(3) : top + dp(3) + textHeight();
                    canvas.drawText(valueFormatter.getFormattedValue(e.getY()), (left + right) / 2f, y, textPaint);
                }
            }
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        textPaint.setTextSize(dp(10));
        textPaint.setColor(Color.DKGRAY);
        if (xAxis.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + dp(2) + textHeight() : content.top - dp(4);
            for (float v : xLabels()) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), px(v), y, textPaint);
            }
        }
        drawYLabels(canvas, axisLeft, true);
        drawYLabels(canvas, axisRight, false);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        // Outside a left axis and inside a right one the labels end at the line.
        boolean alignRight = left == outside;
        textPaint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = (left ? content.left : content.right) + (alignRight ? -dp(4) : dp(4));
        for (float v : yLabels(axis)) {
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x, py(v, axis) + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        float[] size = legendSize();
        if (size[1] == 0f) {
            return;
        }
        boolean inside = legend.isDrawInsideEnabled();
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT
                ? (inside ? content.left : getPaddingLeft())
                : (inside ? content.right : getWidth() - getPaddingRight()) - size[0];
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? (inside ? content.top : getPaddingTop())
                : (inside ? content.bottom : getHeight() - getPaddingBottom()) - size[1];
        float line = Math.max(textHeight(), dp(legend.getFormSize()));
        float form = dp(legend.getFormSize());
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : legendEntries()) {
            float textX = x;
            if (legend.getForm() == Legend.LegendForm.SQUARE) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y + (line - form) / 2f, x + form, y + (line + form) / 2f, paint);
                textX += legendFormWidth();
            }
            canvas.drawText(set.getLabel(), textX, y + line - textPaint.getFontMetrics().descent, textPaint);
            if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                x = textX + textPaint.measureText(set.getLabel()) + dp(legend.getXEntrySpace());
            } else {
                y += line;
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch.onTouch(this, event);
    }

    /** Selects the bar whose column holds touchX; a second tap on the selected bar unselects it. */
    private void select(float touchX) {
        BarEntry hit = null;
        int hitSet = -1;
        if (data != null && entryCount > 0) {
            computeContent();
            float value = low() + (touchX - content.left) / content.width() * visibleSpan();
            float best = data.getBarWidth() / 2f;
            List<IBarDataSet> sets = data.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                    BarEntry e = sets.get(s).getEntryForIndex(i);
                    if (Math.abs(e.getX() - value) <= best) {
                        best = Math.abs(e.getX() - value);
                        hit = e;
                        hitSet = s;
                    }
                }
            }
        }
        if (hit == selected) {
            hit = null;
        }
        selected = hit;
        highlight = hit == null ? null : new Highlight(hit.getX(), hit.getY(), hitSet);
        invalidate();
        if (selectionListener != null) {
            if (hit == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(hit, highlight);
            }
        }
    }

    private class Touch extends ChartTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                lastGesture = ChartGesture.NONE;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, lastGesture);
                }
            }
            detector.onTouchEvent(event);
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureListener != null) {
                gestureListener.onChartGestureEnd(event, lastGesture);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartGesture.SINGLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartSingleTapped(e);
            }
            select(e.getX());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartGesture.LONG_PRESS;
            if (gestureListener != null) {
                gestureListener.onChartLongPressed(e);
            }
        }

        /** A drag pans the visible window, which only moves while the chart is zoomed in. */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!dragEnabled || data == null) {
                return false;
            }
            lastGesture = ChartGesture.DRAG;
            computeContent();
            if (content.width() > 0) {
                lowX = low() + distanceX / content.width() * visibleSpan();
                invalidate();
            }
            if (gestureListener != null) {
                gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartGesture.FLING;
            if (gestureListener != null) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }
}
