package cloud.dravenix.speedcnx.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that must close on logout or forced login.
 */
public class CloseActivityWay {
    public static List<Activity> activityList = new ArrayList<>();
    public static List<Activity> partsList = new ArrayList<>();

    /**
     * Finishes every tracked activity and forgets them all, so no finished activity is kept.
     */
    public static void colseListActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        for (Activity activity : partsList) {
            activity.finish();
        }
        activityList.clear();
        partsList.clear();
    }
}
