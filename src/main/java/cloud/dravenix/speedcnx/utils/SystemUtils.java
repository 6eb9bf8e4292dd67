/*
 * Reads the app's own version from the package manager, and the device brand, model and Android
 * release from Build. Each method is a standalone static read with no shared state, so they can be
 * called in any order.
 */
package cloud.dravenix.speedcnx.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统与版本信息
 */
public class SystemUtils {

    /**
     * The installed versionCode, 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks only for the basic package info, which is all versionCode and
            // versionName need.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The installed versionName, "" if the package cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
