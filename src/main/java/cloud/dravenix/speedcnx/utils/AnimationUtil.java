package cloud.dravenix.speedcnx.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具
 */
public class AnimationUtil {

    /**
     * Shakes the view sideways for half a second to flag an invalid input.
     */
    public static void shakeAnimation(View v) {
        Animation shake = new TranslateAnimation(0, ScreenUtils.dp2px(v.getContext(), 8), 0, 0);
        // Four cycles of the sine curve make the back-and-forth; the view ends where it started.
        shake.setInterpolator(new CycleInterpolator(4));
        shake.setDuration(500);
        v.startAnimation(shake);
    }
}
