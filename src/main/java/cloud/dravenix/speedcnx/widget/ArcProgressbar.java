/*
 * Draws a gauge as two arcs on one oval: a grey track over the full sweep, and a blue arc whose
 * sweep is the clamped progress share of it. setProgress stores the value and schedules a redraw.
 * onDraw recomputes the size, stroke and oval from the current dimensions on every pass.
 */
package cloud.dravenix.speedcnx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 测速仪表盘：一段 270 度的圆弧，按进度 (0..100) 填充
 */
public class ArcProgressbar extends View {
    /**
     * Android measures angles clockwise from three o'clock, so 135 starts at the lower left and a
     * 270 sweep ends at the lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public ArcProgressbar(Context context) {
        this(context, null);
    }

    public ArcProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0xFFE6E6E6);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF0DB7F6);
    }

    /**
     * @param progress 0..100, values outside are clamped
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The stroke scales with the view so small and large gauges look alike.
        float stroke = size / 12;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The stroke is centred on the oval's edge, so insetting by half a stroke keeps it inside
        // the square; a 240 by 240 view with no padding gets size 240, stroke 20 and an oval from
        // 10 to 230.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (progress > 0) {
            // Progress 50 gives a sweep of 135 degrees, ending straight up at 270.
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / 100, false, progressPaint);
        }
    }
}
