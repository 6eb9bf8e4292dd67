/*
 * Supplies MaskedImage with an oval mask sized to the view, so the image shows only inside the
 * ellipse that fills the view's bounds.
 */
package cloud.dravenix.speedcnx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形遮罩的图片
 */
public class CircularImage extends MaskedImage {
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        // Needs a laid-out view, since Bitmap.createBitmap rejects a zero width or height.
        // ARGB_8888 starts transparent, so only the painted oval is opaque; a 100 by 60 view gets
        // an ellipse, not a circle.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        float width = getWidth();
        float height = getHeight();
        RectF area = new RectF(0, 0, width, height);
        canvas.drawOval(area, paint);

        return mask;

    }
}
