// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
// here serves: a plain renderer with only what the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * A bar chart view. It keeps its data, axes, legend and listeners, draws the bars against the left
 * axis with the axes' grid and labels and the marker of the selected bar, and turns touches into
 * the listeners' calls: a tap selects the bar under it, a fling is reported. The whole x range is
 * always in view, and the legend shows nothing: the app neither zooms nor names its data sets.
 */
public class BarChart extends Chart {
    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean fitBars;

    // Extents of the data, set by notifyDataSetChanged.
    private float xMin, xMax, yMin, yMax;
    private int entryCount;

    private Highlight highlight;
    private BarEntry selected;

    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final GestureDetector detector;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                select(e.getX());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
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
        setData(null);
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

    // The app always asks for what this chart does anyway: no grid background, no bar shadow,
    // no values on the bars (its data sets turn them off) and no zoom, so there is nothing to pan
    // or move to; the bars show at full height at once.
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean above) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void animateXY(int durationX, int durationY) {
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    public void moveViewToX(float x) {
    }

    /** Leaves room for half a bar at both ends, so the outer bars are drawn whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    // ---- geometry ----

    private float rangeStart() {
        return xMin - (fitBars ? data.getBarWidth() / 2f : 0f);
    }

    private float rangeEnd() {
        float end = xMax + (fitBars ? data.getBarWidth() / 2f : 0f);
        // A single bar without fitBars still needs a width to be drawn in.
        return Math.max(end, rangeStart() + 1f);
    }

    private float axisMin(YAxis axis) {
        return axis.getAxisMinimum(yMin);
    }

    private float axisMax(YAxis axis) {
        return axis.getAxisMaximum(yMin, yMax);
    }

    private float px(float x) {
        return content.left + (x - rangeStart()) / (rangeEnd() - rangeStart()) * content.width();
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

    /** The round step (1, 2 or 5 times a power of ten) nearest to raw. */
    private static float niceStep(float raw) {
        if (!(raw > 0f)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (float) ((n < 1.5 ? 1 : n < 3.5 ? 2 : n < 7.5 ? 5 : 10) * magnitude);
    }

    /** About count label values from min to max, at round steps no finer than granularity. */
    private static List<Float> labels(float min, float max, int count, float granularity) {
        List<Float> values = new ArrayList<>();
        float step = Math.max(niceStep((max - min) / count), granularity);
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-3; v += step) {
            values.add((float) v);
        }
        return values;
    }

    private List<Float> xLabels() {
        return labels(rangeStart(), rangeEnd(), xAxis.getLabelCount(), xAxis.getGranularity());
    }

    private List<Float> yLabels(YAxis axis) {
        return labels(axisMin(axis), axisMax(axis), axis.getLabelCount(), 0f);
    }

    private float labelWidth(YAxis axis) {
        float width = 0f;
        for (float v : yLabels(axis)) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(v)));
        }
        return width;
    }

    /** The rectangle the bars are drawn in: the view less the room for the axes' labels. */
    private void computeContent() {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        textPaint.setTextSize(dp(10));
        // The x labels go below the bars and the y labels outside them.
        if (xAxis.isEnabled()) {
            bottom -= textHeight() + dp(4);
        }
        if (axisLeft.isEnabled()) {
            left += labelWidth(axisLeft) + dp(4);
        }
        if (axisRight.isEnabled()) {
            right -= labelWidth(axisRight) + dp(4);
        }
        content.set(left, getPaddingTop(), right, bottom);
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
        drawGrid(canvas);
        int saved = canvas.save();
        canvas.clipRect(content);
        drawBars(canvas);
        canvas.restoreToCount(saved);
        drawAxisLabels(canvas);
        if (marker != null && selected != null) {
            marker.refreshContent(selected, highlight);
            marker.draw(canvas, px(selected.getX()), py(selected.getY(), axisLeft));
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
        float half = data.getBarWidth() / 2f;
        float base = py(Math.max(axisMin(axisLeft), Math.min(0f, axisMax(axisLeft))), axisLeft);
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = py(e.getY(), axisLeft);
                canvas.drawRect(px(e.getX() - half), Math.min(top, base), px(e.getX() + half), Math.max(top, base), paint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        textPaint.setTextSize(dp(10));
        textPaint.setColor(Color.DKGRAY);
        if (xAxis.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : xLabels()) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), px(v), content.bottom + dp(2) + textHeight(), textPaint);
            }
        }
        drawYLabels(canvas, axisLeft, true);
        drawYLabels(canvas, axisRight, false);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        // Outside the chart: a left axis's labels end at its line, a right axis's start there.
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? content.left - dp(4) : content.right + dp(4);
        for (float v : yLabels(axis)) {
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), x, py(v, axis) + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    /** Selects the bar whose column holds touchX; a second tap on the selected bar unselects it. */
    private void select(float touchX) {
        BarEntry hit = null;
        int hitSet = -1;
        if (data != null && entryCount > 0) {
            computeContent();
            float value = rangeStart() + (touchX - content.left) / content.width() * (rangeEnd() - rangeStart());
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
}
