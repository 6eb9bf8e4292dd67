package cloud.dravenix.speedcnx.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕单位换算
 */
public class ScreenUtils {

    /**
     * dp to px, rounded.
     */
    public static int dp2px(Context context, int dp) {
        return UIUtils.dip2px(dp);
    }

    /**
     * sp to px, rounded; follows the user's font scale.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
