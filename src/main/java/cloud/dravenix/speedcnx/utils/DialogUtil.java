package cloud.dravenix.speedcnx.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.MainActivity;

/**
 * App-level dialogs: the language choice and the store rating prompt.
 */
public class DialogUtil {

    /**
     * Opens the language dialog; when the language changed, closes the current screen and the main
     * screen and starts restartTarget in a fresh task, so every screen is rebuilt in the new
     * language.
     */
    public static void LanguageDialog(final Activity activity, final Class<?> restartTarget) {
        SpeedUtil.showLanguageDialog(activity, new SpeedUtil.OnCompleteListener() {
            @Override
            public void onComplete(boolean changed) {
                if (!changed)
                    return;
                // The dialog has already saved and applied the new language.
                activity.finish();
                if (MainActivity.mainActivity != null)
                    MainActivity.mainActivity.finish();
                Intent intent = new Intent(activity, restartTarget);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Asks the user to go to the app's store page: type 1 asks for an update, any other type asks
     * for a rating. Yes opens the page.
     */
    public static void giveAMarkDialog(final Activity activity, int type) {
        String title, content, yes;
        if (type == 1) {
            title = SpeedUtil.getLangString("更新应用", "Update the app");
            content = SpeedUtil.getLangString("应用商店里有新版本，现在去更新吗？",
                    "A newer version is in the app store. Update now?");
            yes = SpeedUtil.getLangString("去更新", "Update");
        } else {
            title = SpeedUtil.getLangString("给个好评", "Rate us");
            content = SpeedUtil.getLangString("喜欢这个应用吗？去应用商店给我们评个分吧。",
                    "Enjoying the app? Please rate it in the app store.");
            yes = SpeedUtil.getLangString("去评分", "Rate now");
        }
        SpeedUtil.showYesNoDialog(activity, title, content, yes, SpeedUtil.getLangString("以后再说", "Later"),
                new SpeedUtil.OnCompleteListener() {
                    @Override
                    public void onComplete(boolean ok) {
                        if (ok)
                            openStorePage(activity);
                    }
                });
    }

    /**
     * The dialogs above are SpeedUtil's, which keeps no handle to them, and they close themselves
     * on every choice; DialogUtil holds no dialog of its own, so there is nothing left to dismiss.
     */
    public static void closeDialog() {
    }

    private static void openStorePage(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // No store app: the web page of the store listing.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException e2) {
                SpeedUtil.showTips(SpeedUtil.getLangString("未找到应用商店", "No app store found"));
            }
        }
    }
}
