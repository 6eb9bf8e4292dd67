package cloud.dravenix.speedcnx.utils;

import android.content.Context;

/**
 * 第三方客户端检测
 */
public class CustomerUtil {

    /**
     * True when a QQ client is installed: QQ sign-in works through the QQ app or through TIM.
     */
    public static boolean isQQClientAvailable(Context context) {
        return UIUtils.isAppInstalledPackage(context, "com.tencent.mobileqq")
                || UIUtils.isAppInstalledPackage(context, "com.tencent.tim");
    }
}
