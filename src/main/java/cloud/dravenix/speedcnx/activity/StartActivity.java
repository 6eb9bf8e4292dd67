/*
 * Splash screen that chooses, after a delay, between the language dialog, the agreement dialog and
 * going straight to MainActivity. A language choice relaunches this activity with firstDelay at 0,
 * so the new instance shows the agreement at once. Accepting the agreement stores agree_protocol
 * as 1, and showMain, when logged out or without a login status, asks the service about the device
 * before opening MainActivity.
 */
package cloud.dravenix.speedcnx.activity;

import android.os.Handler;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

public class StartActivity extends BaseComActivity {
    /**
     * Static, so the value survives when this activity relaunches itself. Once set to 0, the
     * relaunch skips the delay and goes straight to the agreement dialog, and sets it back, so
     * later launches run the checks again.
     */
    static int firstDelay = 1500;

    @Override
    protected void initView() {
        SpeedUtil.checkSpeedDriver(this);
        // When a MainActivity instance already exists, the splash closes at once without a layout.
        if (MainActivity.mainActivity != null) {
            this.finish();
        } else {
            setContentView(R.layout.activity_start);
            new Handler().postDelayed(() -> {
                if (firstDelay == 0) {
                    firstDelay = 1500;
                    showAgree();
                } else {
                    // Any one of three things sends the user to the language dialog: the agreement
                    // not yet accepted (0), the islogout flag set, or an empty loginStatus.
                    // Otherwise MainActivity is opened through showMain.
                    if (SpeedDriver.getUserParamLong("agree_protocol", 0l) == 0 || CacheUtil.getBooleanData("islogout", false) || CacheUtil.getStringData("loginStatus", "").isEmpty()) {
                        SpeedUtil.showLanguageDialog(this, new SpeedUtil.OnCompleteListener() {
                            @Override
                            public void onComplete(boolean success) {
                                // Example: picking a language succeeds, so firstDelay becomes 0
                                // and a new StartActivity starts; its zero-delay post resets
                                // firstDelay to 1500 and shows the agreement. A failed choice
                                // shows the agreement here instead.
                                if (!success) {
                                    StartActivity.this.showAgree();
                                } else {
                                    firstDelay = 0;
                                    startWithoutExtras(StartActivity.class);
                                    finish();
                                }
                            }
                        });
                    } else {
                        showMain();
                    }
                }

            }, firstDelay);
        }
    }

    /**
     * A refusal closes the splash, leaving the agreement unaccepted for the next launch.
     * Acceptance stores 1 so later launches skip this condition.
     */
    void showAgree() {
        SpeedUtil.showAgreeDialog(this, new SpeedUtil.OnCompleteListener() {
            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    StartActivity.this.finish();
                } else {
                    SpeedDriver.setUserParamLong("agree_protocol", 1l);
                    showMain();
                }
            }
        });
    }

    /**
     * Logged out or without a cached login status, the service check runs first, and a successful
     * result stores islogout as true. MainActivity opens whatever the result.
     */
    void showMain() {
        if (CacheUtil.getBooleanData("islogout", false) || CacheUtil.getStringData("loginStatus", "").isEmpty()) {
            ServiceInterface.checkDeviceInuse(new SpeedUtil.OnCompleteListener() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        CacheUtil.cacheBooleanData("islogout", true);
                    }
                    startWithoutExtras(MainActivity.class);
                    finish();
                }
            });
        } else {
            startWithoutExtras(MainActivity.class);
            finish();
        }

    }


}
