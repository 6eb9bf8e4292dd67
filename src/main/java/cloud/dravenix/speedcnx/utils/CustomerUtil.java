package cloud.dravenix.speedcnx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方客户端检测
 */
public class CustomerUtil {
    // QQ sign-in works through the QQ app or through TIM.
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};

    /**
     * True when a QQ client is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String name : QQ_PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next one
            }
        }
        return false;
    }
}
