package cloud.dravenix.speedcnx.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cloud.dravenix.speedcnx.activity.PrivateServiceActivity;

/**
 * A tappable part of a text that opens the page named by key ("用户协议", "隐私政策") in
 * PrivateServiceActivity.
 */
public class MyClickableSpan extends ClickableSpan {
    private final Activity activity;
    private final String key;

    public MyClickableSpan(Activity activity, String allInfo, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, PrivateServiceActivity.class);
        intent.putExtra("actionType", key);
        activity.startActivity(intent);
    }
}
