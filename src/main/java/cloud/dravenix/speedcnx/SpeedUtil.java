/*
 * Builds and shows the app's modal dialogs and drives the paid-membership purchase flow on top of
 * the native speed driver and the backend service calls. Dialog helpers report their outcome
 * through an OnCompleteListener, whose boolean and string results chain one step into the next. A
 * purchase runs from startCouponDialog to startPay, which picks the alipay, weixin or google
 * channel. Each channel creates an order, runs the channel's own payment, then queries and
 * completes the order with bounded retries. Static fields hold shared state: the one-time driver
 * start guard, the speed-test-running flag, the selected language, the single wait spinner and the
 * per-channel retry counters.
 */
package cloud.dravenix.speedcnx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cloud.dravenix.speedcnx.activity.MainActivity;
import cloud.dravenix.speedcnx.activity.PrivateServiceActivity;
import cloud.dravenix.speedcnx.fragment.HomeFragment;
import cloud.dravenix.speedcnx.utils.LanguageUtil;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.utils.camare.ChoosePicUtil;
import cloud.dravenix.speedcnx.widget.ArcProgressbar;
import cloud.dravenix.speedcnx.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, so the flags and counters below are shared by all callers in the process
 * and are not tied to any one dialog instance.
 */
public class SpeedUtil
{
    /**
     * Holds the language choice from the language dialog, 0 for Chinese and 1 for English,
     * matching the cached "languageApp" value it is loaded from.
     */
    static int language = 0;
    /**
     * Set when a click in the language dialog picks a value different from the one loaded;
     * reported to the caller as the dialog's result.
     */
    static boolean languageChanged = false;

    /**
     * Guards checkSpeedDriver so SpeedDriver.startup runs at most once per process, however many
     * screens call it.
     */
    private static boolean speedDriverStarted = false;
    /**
     * True from the start of a speed test until it finishes or fails; while true, the test dialog
     * swallows the back key so the test cannot be closed midway.
     */
    private static boolean testSpeeding = false;

    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static String getLangString(String chs, String en)
    {
        // Picks the string by the global HomeFragment.langChinese flag rather than the device
        // locale, so every caller switches text together when that flag changes.
        if (HomeFragment.langChinese)
            return chs;
        else
            return en;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static abstract class OnCompleteListener
    {
        /**
         * Created lazily on the first putResult, so listeners that never carry values hold no map;
         * getResult treats a null map like a missing key.
         */
        private Map<String, String> results = null;
        /**
         * Lets the code completing a step attach named values, such as "orderid" or "payvalue",
         * which the listener's own onComplete then reads with getResult.
         */
        public void putResult(String key, String value)
        {
            if (results == null)
                results = new HashMap<>();
            results.put(key, value);
        }
        /**
         * Never returns null: a missing map or missing key both yield "", so callers can compare
         * or pass the value without null checks, at the cost of not telling "absent" from "empty".
         */
        public String getResult(String key)
        {
            if (results == null)
                return "";
            String value = results.get(key);
            if (value == null)
                return "";
            return value;
        }
        /**
         * Receives the outcome of one step; true and false mean different things per caller, such
         * as yes/no, dismissed, paid, or language changed.
         */
        public abstract void onComplete(boolean ok);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static void checkSpeedDriver(Context context)
    {
        // Returning early keeps a second caller from registering a second callback with the
        // driver.
        if(speedDriverStarted)
            return;

        speedDriverStarted = true;
        // Hands the driver the app's private files directory and a callback through which native
        // code asks about the screen and pushes VPN and user events back into HomeFragment.
        SpeedDriver.startup(context.getFilesDir().toString(), new SpeedDriver.SpeedCallback() {
            public boolean isScreenOn()
            {
                // With no main activity to reach the display service, the screen is assumed on, so
                // the driver does not act as if the device slept.
                if(MainActivity.mainActivity == null)
                    return true;

                DisplayManager dm = (DisplayManager)MainActivity.mainActivity.getSystemService(Context.DISPLAY_SERVICE);
                if (dm == null)
                    return true;
                // Any display not in STATE_OFF counts as on; false is returned only when every
                // listed display reports off.
                for (Display display : dm.getDisplays())
                    if (display.getState() != Display.STATE_OFF)
                        return true;
                return false;
            }
            // Forwards the driver's stop request, with its reason text, to HomeFragment's static
            // handler.
            public void needStopVpn(String reason)
            {
                HomeFragment.__onStopVpn(reason);
            }
            // Passes the new status to HomeFragment with a null second argument.
            public void userChanged(String status)
            {
                HomeFragment.__onUserResult(status, null);
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static void showInfoDialog(final Activity activity, String msg, final String showAgainId, final String tips, final OnCompleteListener onComplete)
    {
        // When showAgainId is non-empty, it names a stored user flag; a nonzero flag means the
        // user ticked the box earlier, so the dialog is skipped, the tips toast is shown instead
        // and the listener gets false.
        if(!showAgainId.isEmpty())
        {
            // Default 0 means a key never written shows the dialog.
            long show = SpeedDriver.getUserParamLong(showAgainId, 0);
            if(show != 0)
            {
                SpeedUtil.showTips(tips);
                if(onComplete != null)
                    onComplete.onComplete(false);
                return;
            }
        }

        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }
            dialog.setContentView(R.layout.dialog_info);

            TextView bodyText = dialog.findViewById(R.id.info_body);
            bodyText.setText(msg);

            LinearLayout confirmLayout = dialog.findViewById(R.id.click_confirm);
            // An empty showAgainId hides the checkbox row, since there is no key to store the
            // choice under.
            if(showAgainId.isEmpty())
                confirmLayout.setVisibility(View.GONE);
            else
            {
                // Ticking the row writes 1 under showAgainId and unticking writes 0, so the stored
                // flag follows the box while the dialog is open; it takes effect the next time
                // showInfoDialog is called with that id.
                confirmLayout.setOnClickListener(new View.OnClickListener()
                {
                    // Starts unticked because the dialog is reached only when the stored flag was
                    // 0.
                    private boolean check = false;
                    public void onClick(View v)
                    {
                        ImageView iv = dialog.findViewById(R.id.icon_confirm);
                        if(check)
                        {
                            check = false;
                            SpeedDriver.setUserParamLong(showAgainId, 0);
                            iv.setImageResource(R.drawable.uselect);
                        }
                        else
                        {
                            check = true;
                            SpeedDriver.setUserParamLong(showAgainId, 1);
                            iv.setImageResource(R.drawable.select);
                        }
                    }
                });
            }

            // Result is reported from dismissal rather than a button, so closing by outside touch
            // or back key also yields true.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface v)
                {
                    if(onComplete != null)
                        onComplete.onComplete(true);
                }
            });

            dialog.setCanceledOnTouchOutside(true);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            // If building the dialog throws, the caller is still told true so its flow continues
            // as if the message had been seen.
            e.printStackTrace();
            if(onComplete != null)
                onComplete.onComplete(true);
        }
    }

    /**
     * Shows a title and body with one OK button; outside touches do not close it, so OK or the
     * back key are the ways out, and both reach the dismiss listener that reports true.
     */
    public static void showNotifyDialog(final Activity activity, String title, String content, final OnCompleteListener onComplete)
    {
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }
            dialog.setContentView(R.layout.dialog_notify);

            TextView titleText = dialog.findViewById(R.id.info_title);
            titleText.setText(title);

            TextView bodyText = dialog.findViewById(R.id.info_body);
            bodyText.setText(content);

            TextView okText = dialog.findViewById(R.id.info_ok);
            // OK only dismisses; the result comes from the dismiss listener so there is a single
            // reporting path.
            okText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            // Reports true however the dialog closes, including when it is dismissed by the back
            // key.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface v)
                {
                    if (onComplete != null)
                        onComplete.onComplete(true);
                }
            });

            dialog.setCanceledOnTouchOutside(false);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(onComplete != null)
                onComplete.onComplete(true);
        }
    }

    /**
     * Variant that shows a local image file as the whole dialog background; a tap anywhere on the
     * image closes it.
     */
    public static void showNotifyDialog(final Activity activity, String url, final OnCompleteListener onComplete)
    {
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }
            dialog.setContentView(R.layout.dialog_activity_item);
            RelativeLayout imageBackground = dialog.findViewById(R.id.act_pup_bg);
            // The url is treated as a local file path and decoded into a bitmap before the
            // drawable is built; a failure here falls to the catch block, which still reports
            // true.
            Bitmap bitmap = ChoosePicUtil.getLoacalBitmap(url);
            Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            imageBackground.setBackground(drawable);
            imageBackground.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface v)
                {
                    if (onComplete != null)
                        onComplete.onComplete(true);
                }
            });

            dialog.setCanceledOnTouchOutside(false);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(onComplete != null)
                onComplete.onComplete(true);
        }
    }


    /**
     * Two-choice dialog: the yes button reports true, while the no button, the back key and a
     * build failure report false.
     */
    public static void showYesNoDialog(final Activity activity, String title, String content, String yesString, String noString, final OnCompleteListener onComplete)
    {
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }
            dialog.setContentView(R.layout.dialog_yesno);

            TextView txt = dialog.findViewById(R.id.info_title);
            txt.setText(title);

            txt = dialog.findViewById(R.id.info_body);
            txt.setText(content);

            txt = dialog.findViewById(R.id.info_yes);
            txt.setText(yesString);
            // Each button dismisses and reports directly instead of using a dismiss listener,
            // which would not know which button closed the dialog.
            txt.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                    if(onComplete != null)
                        onComplete.onComplete(true);
                }
            });

            txt = dialog.findViewById(R.id.info_no);
            txt.setText(noString);
            txt.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                    if(onComplete != null)
                        onComplete.onComplete(false);
                }
            });

            // Back is consumed and treated as "no", so the listener hears exactly one answer;
            // other keys fall through to default handling.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        dialog.dismiss();
                        if(onComplete != null)
                            onComplete.onComplete(false);
                        return true;
                    }
                    return false;
                }
            });

            dialog.setCanceledOnTouchOutside(false);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(onComplete != null)
                onComplete.onComplete(false);
        }
    }

    /**
     * Opens the speed-test dialog and starts SpeedDriver.testSpeed, updating the gauge and labels
     * from the receiver callbacks; the listener gets true when the dialog is dismissed and false
     * if it cannot be built.
     */
    public static void startTestSpeed(final Activity activity, final OnCompleteListener onComplete)
    {
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }
            dialog.setContentView(R.layout.dialog_test_speed);

            final ArcProgressbar speed_pro = dialog.findViewById(R.id.speed_pro);
            final TextView speed_delay = dialog.findViewById(R.id.speed_delay);
            final TextView speed_mbps = dialog.findViewById(R.id.speed_mbps);
            final TextView speed_result1 = dialog.findViewById(R.id.speed_result1);
            final TextView speed_result2 = dialog.findViewById(R.id.speed_result2);
            final TextView speed_3rd_test = dialog.findViewById(R.id.speed_3rd_test);

            // Clears the widgets before the test begins so leftovers from a layout default never
            // show; the third-party button stays hidden unless the result is slow.
            speed_pro.setProgress(0);
            speed_delay.setText("");
            speed_mbps.setText("");
            speed_result1.setText(getLangString("正在连接,请耐心等待...", "Connecting, please wait..."));
            speed_result2.setText("");
            speed_3rd_test.setVisibility(View.GONE);

            // Set before testSpeed is called so the back-key guard is active from the very first
            // callback.
            testSpeeding = true;
            SpeedDriver.testSpeed(new SpeedDriver.TestReceiver()
            {
                public void onNetworkError()
                {
                    // The receiver's callbacks are posted to the main-thread handler so the text
                    // views and gauge are only touched on the UI thread.
                    UtransmitApplication.getMainThreadHandler().post(() ->
                    {
                        testSpeeding = false;
                        dialog.setCanceledOnTouchOutside(true);
                        // The error text depends on SpeedDriver.isConnectReady: if ready, the line
                        // is blamed and another line suggested; otherwise the local network
                        // settings are.
                        if(SpeedDriver.isConnectReady())
                            speed_result1.setText(getLangString("哎呀网断啦, 试试其它线路吧~", "Net is broken. Please try another line."));
                        else
                            speed_result1.setText(getLangString("哎呀网断啦, 检查一下网络配置吧~", "Net is broken. Please check the network configurations."));
                    });
                }
                public void onHostInfo(String onlyIp, int rtt)
                {
                    UtransmitApplication.getMainThreadHandler().post(() ->
                    {
                        speed_result1.setText(String.format(Locale.ENGLISH, getLangString("公网IP: %s", "Public IP: %s"), onlyIp));
                        speed_delay.setText(String.format(Locale.ENGLISH, "%d ms", rtt));
                    });
                }
                // Called repeatedly with progress; each call updates the rate and gauge, and only
                // a call with percent of 100 or more ends the test and picks the verdict.
                public void onSpeedInfo(int percent, float mbps)
                {
                    UtransmitApplication.getMainThreadHandler().post(() ->
                    {
                        speed_mbps.setText(String.format(Locale.ENGLISH, "%.2f Mbps", mbps));
                        speed_pro.setProgress(percent);

                        // Progress below 100 leaves testSpeeding true, so the dialog stays locked
                        // against back and outside touches.
                        if(percent < 100)
                            return;

                        testSpeeding = false;
                        dialog.setCanceledOnTouchOutside(true);
                        // Verdict tiers by rate: 30 or more is very fast, 15 to under 30 good, 8
                        // to under 15 fair; for example 12.5 Mbps lands in the fair tier. Below 8
                        // the slow verdict also reveals the third-party test button.
                        if(mbps >= 30)
                            speed_result2.setText(getLangString("大人您的网速快的简直要飞起来了~", "Your network is very fast!"));
                        else if(mbps >= 15)
                            speed_result2.setText(getLangString("大人您的网速还不错哦，看高清视频不在话下~", "Your network is good. \nYou can watch HD video."));
                        else if(mbps >= 8)
                            speed_result2.setText(getLangString("大人您的网络还算流畅，如果本地网络带宽更大一些就更好了~", "It would be better if the local network bandwidth be larger."));
                        else
                        {
                            speed_result2.setText(getLangString("大人您的网速不太理想，您可以尝试一下用第三方测速工具测试您的本地网络带宽~", "Your network is not ideal. \nYou can try to test your local network bandwidth with a third-party tool."));
                            speed_3rd_test.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            // A third-party test would measure through the VPN, so the VPN is stopped first; the
            // notice uses showInfoDialog with the id "testSpeed3rd", so once the user ticks its
            // box, later taps just show the short toast.
            speed_3rd_test.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Stops the VPN before the notice, so it is off whether or not the notice is
                    // shown.
                    SpeedDriver.vpnstop();
                    showInfoDialog(activity,
                            getLangString("为了保证测速结果准确，启动第三方测速将关闭加速哦 ~", "To ensure the accuracy of the test results, VPN has been stopped."),
                            "testSpeed3rd",
                            getLangString("已经关闭加速", "VPN has been stopped."),
                            new SpeedUtil.OnCompleteListener() {
                                @Override
                                public void onComplete(boolean ok)
                                {
                                    // Runs whether the notice was shown or skipped, closing the
                                    // test dialog, which fires its dismiss listener with true, and
                                    // then opening the external test page with ACTION_VIEW.
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://www.speedtest.net/"));
                                    activity.startActivity(intent);
                                }
                            });
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface v)
                {
                    if (onComplete != null)
                        onComplete.onComplete(true);
                }
            });

            // Returning true consumes the key; so back is blocked exactly while testSpeeding is
            // true and works normally once the test ends or fails.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Checks the event's key code; other keys are never consumed here.
                    return testSpeeding && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
                }
            });
            dialog.setCanceledOnTouchOutside(false);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            // A build failure reports false, unlike the dismiss path, which reports true.
            e.printStackTrace();
            if(onComplete != null)
                onComplete.onComplete(false);
        }

    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static void showLanguageDialog(final Activity activity, final OnCompleteListener onComplete)
    {
        // Opens the language picker, preselected from the cached "languageApp" value; picking a
        // row or touching outside closes it, and on dismissal the current language is saved and
        // the listener gets whether it changed.
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }
            dialog.setContentView(R.layout.dialog_language);

            //选择语言框
            final TextView lan_cn = dialog.findViewById(R.id.lan_cn_q);
            final TextView lan_en = dialog.findViewById(R.id.lan_en_q);

            //切换语言 0中文 //1英文
            language = CacheUtil.getIntData("languageApp", 0);
            // Reset on each open so a change made in an earlier dialog is not reported again.
            languageChanged = false;

            // Marks the current choice: the "yes" drawable on the selected row and the unchecked
            // drawable on the other.
            if (language == 0)
            {
                lan_cn.setBackground(UIUtils.getDrawable(R.drawable.ic_dialog_yes));
                lan_en.setBackground(UIUtils.getDrawable(R.drawable.ic_app_no_check));
            }
            else
            {
                lan_cn.setBackground(UIUtils.getDrawable(R.drawable.ic_app_no_check));
                lan_en.setBackground(UIUtils.getDrawable(R.drawable.ic_dialog_yes));
            }

            dialog.findViewById(R.id.ll_lan_cn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Tapping the language already selected just closes the dialog, leaving
                    // languageChanged false so the caller skips a reload.
                    if(language != 0)
                    {
                        language = 0;
                        languageChanged = true;
                    }
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.ll_lan_en).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(language != 1)
                            {
                                language = 1;
                                languageChanged = true;
                            }
                            dialog.dismiss();
                        }
                    });


            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface v)
                {
                    // Saving on dismissal covers every way out, including an outside touch that
                    // leaves the choice unchanged, in which case the loaded value is written back.
                    LanguageUtil.saveSelectLanguage(activity, language);
                    if(onComplete != null)
                        onComplete.onComplete(languageChanged);
                }
            });

            dialog.setCanceledOnTouchOutside(true);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // On failure the current static value is still saved, and the caller is told nothing
            // changed.
            LanguageUtil.saveSelectLanguage(activity, language);
            if(onComplete != null)
                onComplete.onComplete(false);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static void showAgreeDialog(final Context activity, final OnCompleteListener onComplete)
    {
        // Shows the terms dialog with two document links plus accept and decline buttons; accept
        // reports true, decline or a build failure false.
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }

            //加载布局
            dialog.setContentView(R.layout.dialog_agree);

            //用户协议
            LinearLayout ll = dialog.findViewById(R.id.cy_pro) ;
            // Opens PrivateServiceActivity; the actionType extra is the Chinese title the activity
            // receives to pick which document to show.
            ll.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent= new Intent(activity, PrivateServiceActivity.class);
                            intent.putExtra("actionType", "用户协议");
                            activity.startActivity(intent);
                        }
                    });

            //隐私政策
            ll = dialog.findViewById(R.id.cy_pra) ;
            ll.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent= new Intent(activity, PrivateServiceActivity.class);
                            intent.putExtra("actionType", "隐私政策");
                            activity.startActivity(intent);
                        }
                    });

            // The dialog is dismissed before reporting so the caller can open another screen
            // without this one on top.
            TextView txt = dialog.findViewById(R.id.info_yes);
            txt.setOnClickListener(v ->
            {
                dialog.dismiss();
                if(onComplete != null)
                    onComplete.onComplete(true);
            });

            txt = dialog.findViewById(R.id.info_no);
            txt.setOnClickListener(v ->
            {
                dialog.dismiss();
                if(onComplete != null)
                    onComplete.onComplete(false);
            });

            // Back is swallowed and outside touch is off, so the user must pick accept or decline;
            // there is no silent dismissal without a result.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) ->
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            });

            dialog.setCanceledOnTouchOutside(false);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(onComplete != null)
                onComplete.onComplete(false);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static void startCouponDialog(final Activity activity, String vipInfo, String showAgainTips, int showAgainDays, String member, String vipType, String googleGoodsId, int payDays, int giftDays, double rmb, double usd, String superInfo, String discountInfo, final OnCompleteListener onComplete)
    {
        // A positive showAgainDays enables suppression: the time stored under "startCouponDialog"
        // is compared with now, and a gap shorter than the window shows the toast, reports false
        // and returns. For example showAgainDays 3 gives a window of 3 × 86,400,000 = 259,200,000
        // ms. A stored 0, the default, is far outside any window, so the dialog shows.
        if(showAgainDays > 0)
        {
            long show = SpeedDriver.getUserParamLong("startCouponDialog", 0);
            if (System.currentTimeMillis() - show < (1000L * 3600 * 24) * showAgainDays)
            {
                SpeedUtil.showTips(showAgainTips);
                if (onComplete != null)
                    onComplete.onComplete(false);
                return;
            }
        }

        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }

            // The member code picks both the layout and the tier label: "member1" gets the vip1
            // layout and the golden label, anything else the vip2 layout and the diamond label.
            if(member.equals("member1"))
                dialog.setContentView(R.layout.dialog_coupon_vip1);
            else
                dialog.setContentView(R.layout.dialog_coupon_vip2);


            TextView info_body = dialog.findViewById(R.id.info_body);
            TextView info_member = dialog.findViewById(R.id.info_member);
            TextView info_days = dialog.findViewById(R.id.info_days);
            TextView info_price = dialog.findViewById(R.id.info_price);
            TextView info_yuan = dialog.findViewById(R.id.info_yuan);
            TextView info_zhuanxiang = dialog.findViewById(R.id.info_zhuanxiang);
            TextView info_zhekou = dialog.findViewById(R.id.info_zhekou);

            LinearLayout confirmLayout = dialog.findViewById(R.id.click_confirm);
            final TextView confirmText = dialog.findViewById(R.id.info_confirm);
            TextView noText = dialog.findViewById(R.id.info_no);
            TextView yesText = dialog.findViewById(R.id.info_yes);

            // A window of 0 or less means there is nothing to suppress, so the checkbox row is
            // hidden.
            if(showAgainDays <= 0)
                confirmLayout.setVisibility(View.GONE);
            else
            {
                confirmText.setText(String.format(Locale.ENGLISH, getLangString("%d天内不再显示", "No more display within %d days."), showAgainDays));

                // Ticking stores the current time, which starts the suppression window checked
                // above; unticking stores 0, which turns it off again.
                confirmLayout.setOnClickListener(new View.OnClickListener()
                {
                    private boolean check = false;
                    public void onClick(View v)
                    {
                        ImageView iv = dialog.findViewById(R.id.icon_confirm);
                        if(check)
                        {
                            check = false;
                            SpeedDriver.setUserParamLong("startCouponDialog", 0);
                            iv.setImageResource(R.drawable.uselect);
                        }
                        else
                        {
                            check = true;
                            SpeedDriver.setUserParamLong("startCouponDialog", System.currentTimeMillis());
                            iv.setImageResource(R.drawable.select);
                        }
                    }
                });
            }

            String vipLevel = member.equals("member1") ? getLangString("黄金VIP", "Golden VIP") : getLangString("钻石VIP", "Diamond VIP");
            String vipName;
            // Appends the period suffix in Chinese; the English suffix is empty, so English titles
            // show only the tier. An unknown vipType falls back to the yearly suffix.
            switch (vipType)
            {
                case "year":
                    vipName = vipLevel + getLangString("年卡", "");
                    break;
                case "half":
                    vipName = vipLevel + getLangString("半年卡", "");
                    break;
                case "quarter":
                    vipName = vipLevel + getLangString("季卡", "");
                    break;
                case "month":
                    vipName = vipLevel + getLangString("月卡", "");
                    break;
                default:
                    vipName = vipLevel + getLangString("年卡", "");
                    break;
            }

            // The title counts paid plus gift days; for example payDays 365 and giftDays 30 give a
            // title ending in 395 days, and the same 395 is passed to startPay.
            final String goodstitle = vipName + String.format(Locale.ENGLISH, getLangString("%d天", "%d Days"), payDays + giftDays);
            String memberLabel = vipName + " | ";

            info_body.setText(vipInfo);

            info_member.setText(memberLabel);

            // With no gift days only the paid days show; otherwise both appear, for example
            // "365+30 days".
            if(giftDays == 0)
                info_days.setText(String.format(Locale.ENGLISH, getLangString("%d天", "%d days"), payDays));
            else
                info_days.setText(String.format(Locale.ENGLISH, getLangString("%d+%d天", "%d+%d days"), payDays, giftDays));

            // Currency follows the same language flag as the text, showing the rmb amount with 元
            // in Chinese and the usd amount with $ otherwise, rounded to whole units by "%.0f", so
            // 29.6 shows as 30.
            if(HomeFragment.langChinese)
            {
                info_price.setText(String.format(Locale.ENGLISH, "%.0f", rmb));
                info_yuan.setText("元");
            }
            else
            {
                info_price.setText(String.format(Locale.ENGLISH, "%.0f", usd));
                info_yuan.setText("$");
            }

            info_zhuanxiang.setText(superInfo);
            info_zhekou.setText(discountInfo);

            noText.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    if (onComplete != null)
                        onComplete.onComplete(false);
                }
            });

            // Buying dismisses the offer and hands off to startPay with the caller's listener, so
            // the payment result becomes this dialog's result.
            yesText.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    SpeedUtil.startPay(activity, SpeedDriver.getUserInfoString("userid"), goodstitle, member, vipType, payDays + giftDays, rmb, usd, googleGoodsId, onComplete);
                }
            });

            // Back acts as decline and reports false; outside touches are off.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        dialog.dismiss();
                        if(onComplete != null)
                            onComplete.onComplete(false);
                        return true;
                    }
                    return false;
                }
            });
            dialog.setCanceledOnTouchOutside(false);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(onComplete != null)
                onComplete.onComplete(false);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private static Dialog paywaitDialog = null;
    /**
     * Shows a spinner dialog while a payment channel runs; back is swallowed so it cannot be
     * closed by hand. The dialog is kept in the static paywaitDialog so payStopWait can close it
     * from a later callback.
     */
    private static void payStartWait(Activity activity)
    {
        try
        {
            paywaitDialog = new Dialog(activity, R.style.custom_dialog_tran);
            Window dialogWindow = paywaitDialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
            paywaitDialog.setContentView(R.layout.dialog_paying);
            ImageView iv = paywaitDialog.findViewById(R.id.d_load_iv);
            // The rotation loaded from resources gets a linear interpolator for a constant spin.
            RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(activity, R.anim.rotating);
            animation.setInterpolator(new LinearInterpolator());	        //设置插值器
            iv.setAnimation(animation);
            paywaitDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    return false;
                }
            });
            paywaitDialog.setCanceledOnTouchOutside(false);								// true--触摸外部消失  false--触摸外部不会消失
            paywaitDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static void payStopWait()
    {
        // Does nothing when no spinner is shown; the field is cleared even if dismiss throws, so a
        // later payStartWait starts fresh.
        if(paywaitDialog != null)
        {
            try
            {
                paywaitDialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            paywaitDialog = null;
        }
    }

    /**
     * Bottom sheet for choosing a payment channel. Picking one closes the sheet, shows the wait
     * spinner and starts that channel with a wrapper listener that stops the spinner before
     * passing the result on. Close and back report false.
     */
    public static void startPay(final Activity activity, final String userid, final String goodstitle, final String member, final String vipType, final int payDays, final double rmb, final double usd, final String googleGoodsId, final OnCompleteListener onComplete)
    {
        try
        {
            final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null)
            {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
                dialogWindow.setGravity(Gravity.BOTTOM); //底部显示
            }
            dialog.setContentView(R.layout.dialog_pay_channel);

            LinearLayout alipay_ll = dialog.findViewById(R.id.pay_alipay_ll);
            LinearLayout wxpay_ll = dialog.findViewById(R.id.pay_wechat_ll);
            LinearLayout google_ll = dialog.findViewById(R.id.pay_google_ll);
            RelativeLayout pay_close_btn = dialog.findViewById(R.id.pay_close_btn);
            TextView pay_next = dialog.findViewById(R.id.pay_next);

            //提审 隐藏支付宝 微信
            if (SpeedDriver.getUserParamLong("examine", 1) == 1)
            {
                alipay_ll.setVisibility(View.GONE);
                wxpay_ll.setVisibility(View.GONE);
            }

            alipay_ll.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // Spinner goes up after the sheet closes and stays until the channel's wrapper
                    // listener calls payStopWait.
                    payStartWait(activity);
                    startAlipay(activity, userid, goodstitle, member, vipType, payDays, rmb,
                    new OnCompleteListener()
                    {
                        @Override
                        public void onComplete(boolean ok)
                        {
                            payStopWait();
                            if (onComplete != null)
                                onComplete.onComplete(ok);
                        }
                    });
                }
            });

            wxpay_ll.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                    payStartWait(activity);
                    // The weixin channel is priced in rmb like alipay; the google channel below
                    // takes the usd amount and the store product id instead.
                    startWxpay(activity, userid, goodstitle, member, vipType, payDays, rmb,
                    new OnCompleteListener()
                    {
                        @Override
                        public void onComplete(boolean ok)
                        {
                            payStopWait();
                            if (onComplete != null)
                                onComplete.onComplete(ok);
                        }
                    });
                }
            });

            google_ll.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                    payStartWait(activity);
                    startGooglePay(activity, userid, goodstitle, member, vipType, payDays, usd, googleGoodsId,
                    new OnCompleteListener()
                    {
                        @Override
                        public void onComplete(boolean ok)
                        {
                            payStopWait();
                            if (onComplete != null)
                                onComplete.onComplete(ok);
                        }
                    });
                }
            });

            pay_close_btn.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                    if(onComplete != null)
                        onComplete.onComplete(false);
                }
            });

            // The "next" button does not pay; it only reminds the user to tap a channel row.
            pay_next.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SpeedUtil.showTips(getLangString("请选择一种支付方式", "Please choose one payment method."));
                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        dialog.dismiss();
                        if(onComplete != null)
                            onComplete.onComplete(false);
                        return true;
                    }
                    return false;
                }
            });
            dialog.setCanceledOnTouchOutside(false);								// true--触摸外部消失  false--触摸外部不会消失
            dialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(onComplete != null)
                onComplete.onComplete(false);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////// alipay ////////////////////////////////////////////////////////
    private static int completeAlipayCount = 0;
    /**
     * Alipay flow: create an order on the backend in CNY cents, run the channel payment with the
     * returned order id and notify URL, then complete the order. If the channel reports failure,
     * the user is asked whether they paid; "yes" starts querying the order before completing it,
     * "no" reports false.
     */
    private static void startAlipay(final Activity context,
                                    final String userid,
                                    final String goodstitle,
                                    final String vipLevel, final String vipType, final int payDays, final double rmb,
                                    final OnCompleteListener onComplete)
    {
        // The amount is sent in cents, so rmb 30.0 becomes 3000; the same cent value is later
        // compared with the "payvalue" returned by the query.
        ServiceInterface.payOrderStart(userid, vipLevel, vipType, payDays, "alipay", "CNY", (int)(rmb * 100), null, goodstitle, new OnCompleteListener() {
            @Override
            public void onComplete(boolean ok)
            {
                // Order creation failed: toast a network error and report false without opening
                // the channel.
                if(!ok)
                {
                    SpeedUtil.showTips(getLangString("网络错误，请稍后重试", "Network error, please try later."));
                    if(onComplete != null)
                        onComplete.onComplete(false);
                    return;
                }

                // Read from this listener's own results, which carry the values returned with the
                // created order.
                final String orderid = getResult("orderid");
                final String notifyurl = getResult("notifyurl");
                SpeedUtilAlipay.startAlipay(context, orderid, goodstitle, rmb, notifyurl, new OnCompleteListener()
                {
                    @Override
                    public void onComplete(boolean ok)
                    {
                        if(ok)
                        {
                            // The retry counter is reset before each completion run, since it is
                            // static and shared between orders.
                            completeAlipayCount = 0;
                            completeAlipay(context, userid, orderid, onComplete);
                            return;
                        }

                        SpeedUtil.showYesNoDialog(context,
                                SpeedUtil.getLangString("支付问题", "Payment issues"),
                                SpeedUtil.getLangString("正在为您查询订单，您本次支付是否成功?", "We are inquiring about this order. Are you successful in this payment?"),
                                SpeedUtil.getLangString("支付成功", "Payment success"),
                                SpeedUtil.getLangString("支付失败", "Payment failed"),
                                new OnCompleteListener()
                                {
                                    public void onComplete(boolean ok)
                                    {
                                        if(!ok)
                                        {
                                            if(onComplete != null)
                                                onComplete.onComplete(false);
                                            return;
                                        }
                                        // The query counter is reset so a new round of queries
                                        // gets its full allowance.
                                        queryAlipayCount = 0;
                                        queryAlipay(context, userid, orderid, (int)(rmb * 100), onComplete);
                                    }
                                });
                    }
                });
            }
        });
    }

    private static int queryAlipayCount = 0;
    /**
     * Asks the backend whether the order was paid. It succeeds only when the query is ok and
     * "payvalue" exactly matches the cent amount as a decimal string, for example "3000".
     * Otherwise it offers contact-service or query-again, up to a cap.
     */
    private static void queryAlipay(final Activity context, final String userid, final String orderid, final int payValue, final OnCompleteListener onComplete)
    {
        ServiceInterface.payQuery(orderid, "alipay", new OnCompleteListener()
        {
            @Override
            public void onComplete(boolean ok)
            {
                if(ok && getResult("payvalue").equals(String.format(Locale.ENGLISH, "%d", payValue)))
                {
                    completeAlipayCount = 0;
                    completeAlipay(context, userid, orderid, onComplete);
                    return;
                }

                // The counter is reset to 0 before the first query, so after four failed queries
                // it reaches 4, which is above 3, and the final notice is shown instead of another
                // prompt.
                ++queryAlipayCount;
                if (queryAlipayCount > 3)
                {
                    // Empty id and tips make showInfoDialog always show the notice with no
                    // checkbox; the caller's listener then gets that dialog's dismissal result,
                    // true.
                    SpeedUtil.showInfoDialog(context,
                            SpeedUtil.getLangString("非常抱歉未能查询到您的订单，请联系人工客服处理", "Failed to query this order, please contact customer service."),
                            "", "", onComplete);
                }
                else
                {
                    SpeedUtil.showYesNoDialog(context,
                            SpeedUtil.getLangString("支付问题", "Payment issues"),
                            SpeedUtil.getLangString("未能查询到您的订单，您可以尝试重新查询或者联系人工客服处理", "Failed to query this order, you can try to inquire again or contact customer service."),
                            SpeedUtil.getLangString("联系客服", "Contact service"), SpeedUtil.getLangString("继续查询", "Inquire again"),
                            new OnCompleteListener()
                            {
                                // Here the "yes" button is contact service, which opens support
                                // and reports false; "no" is query again, which recurses with the
                                // same amount.
                                public void onComplete(boolean ok)
                                {
                                    if(ok)
                                    {
                                        MainActivity.consultService();
                                        if(onComplete != null)
                                            onComplete.onComplete(false);
                                        return;
                                    }
                                    queryAlipay(context, userid, orderid, payValue, onComplete);
                                } });
                }
            }
        });
    }

    /**
     * Tells the backend to finish the order. On success it reports true. On failure it retries
     * every 1000 ms on the main thread until completeAlipayCount passes 3, meaning four attempts
     * from a reset of 0. It then shows a notice that the order usually takes effect on its own and
     * still reports true.
     */
    private static void completeAlipay(final Activity context, final String userid, final String orderid, final OnCompleteListener onComplete)
    {
        ServiceInterface.payOrderComplete(userid, orderid, null,
                new OnCompleteListener()
                {
                    @Override public void onComplete(boolean ok)
                    {
                        if(ok)
                        {
                            if(onComplete != null)
                                onComplete.onComplete(true);
                            return;
                        }
                        completeAlipayCount++;
                        if(completeAlipayCount > 3)
                        {
                            SpeedUtil.showNotifyDialog(context,
                                    SpeedUtil.getLangString("支付问题", "Payment issues"),
                                    SpeedUtil.getLangString("由于网络问题，您本次订单还没有完成。通常情况下，订单会自动生效。如果您发现订单没有生效，请联系客服处理。",
                                            "Due to network problems, your order has not been completed. Usually, the order will be automatically effective. If you find that the order is not effective, please contact customer service."),
                                    null);
                            // True is reported even when completion gave up, since payment itself
                            // was already confirmed and the notice explains the delay.
                            if(onComplete != null)
                                onComplete.onComplete(true);
                            return;
                        }
                        UtransmitApplication.getMainThreadHandler().postDelayed(() -> { completeAlipay(context, userid, orderid, onComplete); }, 1000);
                    } });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////// weixinpay //////////////////////////////////////////////////////
    private static int completeWxpayCount = 0;
    /**
     * Weixin flow, parallel to startAlipay: order creation also sends extra fields, the returned
     * prepay id launches WXPayEntryActivity, and failure leads to the same ask-then-query path
     * using queryweixin and completeWxpay.
     */
    private static void startWxpay(final Activity context,
                                   final String userid,
                                   final String goodstitle,
                                   final String vipLevel, final String vipType, final int payDays, final double rmb,
                                   final OnCompleteListener onComplete)
    {
        Map<String, String> extendMap = new HashMap<>();
        // total_fee is sent as the yuan amount formatted with "%f", for example 30.0 becomes
        // "30.000000", alongside the cent value in the main order arguments.
        extendMap.put("total_fee", String.format(Locale.ENGLISH, "%f", rmb));
        extendMap.put("body", goodstitle);
        extendMap.put("appid", "YOUR_WECHAT_APP_ID");
        ServiceInterface.payOrderStart(userid, vipLevel, vipType, payDays, "weixin", "CNY", (int)(rmb * 100),
                extendMap, goodstitle, new OnCompleteListener() {
            @Override
            public void onComplete(boolean ok)
            {
                if(!ok)
                {
                    SpeedUtil.showTips(getLangString("网络错误，请稍后重试", "Network error, please try later."));
                    if(onComplete != null)
                        onComplete.onComplete(false);
                    return;
                }

                // Both values are read from this listener's results; a missing key yields ""
                // rather than null.
                final String orderid = getResult("orderid");
                final String prepayid = getResult("prepayid");
                WXPayEntryActivity.startWxpay(context, prepayid, new OnCompleteListener()
                {
                    @Override public void onComplete(boolean ok)
                    {
                        if(ok)
                        {
                            completeWxpayCount = 0;
                            completeWxpay(context, userid, orderid, onComplete);
                            return;
                        }

                        SpeedUtil.showYesNoDialog(context,
                                SpeedUtil.getLangString("支付问题", "Payment issues"),
                                SpeedUtil.getLangString("正在为您查询订单，您本次支付是否成功?", "We are inquiring about this order. Are you successful in this payment?"),
                                SpeedUtil.getLangString("支付成功", "Payment success"),
                                SpeedUtil.getLangString("支付失败", "Payment failed"),
                                new OnCompleteListener()
                                {
                                    public void onComplete(boolean ok)
                                    {
                                        if(!ok)
                                        {
                                            if(onComplete != null)
                                                onComplete.onComplete(false);
                                            return;
                                        }
                                        queryWeixinCount = 0;
                                        queryweixin(context, userid, orderid, (int)(rmb * 100), onComplete);
                                    }
                                });
                    }
                });
            }
        });
    }

    private static int queryWeixinCount = 0;
    /**
     * Same query logic as queryAlipay but against the "weixin" channel and its own counter: exact
     * cent match on "payvalue", at most four queries before the final notice, yes means contact
     * service, no means query again.
     */
    private static void queryweixin(final Activity context, final String userid, final String orderid, final int payValue, final OnCompleteListener onComplete)
    {
        ServiceInterface.payQuery(orderid, "weixin", new OnCompleteListener()
        {
            @Override
            public void onComplete(boolean ok)
            {
                if(ok && getResult("payvalue").equals(String.format(Locale.ENGLISH, "%d", payValue)))
                {
                    completeWxpayCount = 0;
                    completeWxpay(context, userid, orderid, onComplete);
                    return;
                }

                ++queryWeixinCount;
                if (queryWeixinCount > 3)
                {
                    SpeedUtil.showInfoDialog(context,
                            SpeedUtil.getLangString("非常抱歉未能查询到您的订单，请联系人工客服处理", "Failed to query this order, please contact customer service."),
                            "", "", onComplete);
                }
                else
                {
                    SpeedUtil.showYesNoDialog(context,
                            SpeedUtil.getLangString("支付问题", "Payment issues"),
                            SpeedUtil.getLangString("未能查询到您的订单，您可以尝试重新查询或者联系人工客服处理", "Failed to query this order, you can try to inquire again or contact manual customer service."),
                            SpeedUtil.getLangString("联系客服", "Contact service"), SpeedUtil.getLangString("继续查询", "Inquire again"),
                            new OnCompleteListener()
                            {
                                public void onComplete(boolean ok)
                                {
                                    if(ok)
                                    {
                                        MainActivity.consultService();
                                        if(onComplete != null)
                                            onComplete.onComplete(false);
                                        return;
                                    }
                                    queryweixin(context, userid, orderid, payValue,  onComplete);
                                }
                            });
                }
            } });
    }

    /**
     * Same completion retry as completeAlipay with completeWxpayCount: up to four attempts 1000 ms
     * apart, then a notice and a true result.
     */
    private static void completeWxpay(final Activity context, final String userid, final String orderid, final OnCompleteListener onComplete)
    {
        ServiceInterface.payOrderComplete(userid, orderid, null,
                new OnCompleteListener() {
                    @Override public void onComplete(boolean ok)
                    {
                        if(ok)
                        {
                            if(onComplete != null)
                                onComplete.onComplete(true);
                            return;
                        }
                        completeWxpayCount++;
                        if(completeWxpayCount > 3)
                        {
                            SpeedUtil.showNotifyDialog(context,
                                    SpeedUtil.getLangString("支付问题", "Payment issues"),
                                    SpeedUtil.getLangString("由于网络问题，您本次订单还没有完成。通常情况下，订单会自动生效。如果您发现订单没有生效，请联系客服处理。",
                                            "Due to network problems, your order has not been completed. Usually, the order will be automatically effective. If you find that the order is not effective, please contact customer service."),
                                    null);
                            if(onComplete != null)
                                onComplete.onComplete(true);
                            return;
                        }
                        UtransmitApplication.getMainThreadHandler().postDelayed(() ->
                        { completeWxpay(context, userid, orderid, onComplete); }, 1000);
                    } });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////// googlepay ////////////////////////////////////////////////////////
    private static void startGooglePay(final Activity context,
                                       final String userid,
                                       final String goodstitle,
                                       final String vipLevel, final String vipType, final int payDays, final double usd,
                                       final String googleGoodsId, final OnCompleteListener onComplete)
    {
        // Creates a USD order in cents, so usd 4.0 becomes 400, then hands the order id and store
        // product id to SpeedUtilGoogle.startBilling with the caller's listener, which here is
        // startPay's wrapper that closes the spinner. There is no query or completion step in this
        // method.
        ServiceInterface.payOrderStart(userid, vipLevel, vipType, payDays, "google", "USD", (int)(usd * 100), null, goodstitle,
            new OnCompleteListener()
            {
                @Override
                public void onComplete(boolean ok)
                {
                    if(!ok)
                    {
                        SpeedUtil.showTips(getLangString("网络错误，请稍后重试", "Network error, please try later."));
                        if(onComplete != null)
                            onComplete.onComplete(false);
                        return;
                    }

                    final String orderid = getResult("orderid");

                    SpeedUtilGoogle.startBilling(context, userid, orderid, googleGoodsId, onComplete);
                }
            });
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    public static void showTips(String tips)
    {
        // Null or empty text is ignored, which is why callers can pass "" to mean no toast. The
        // toast uses the static main activity as its context.
        if (tips == null || tips.isEmpty())
            return;
        Toast.makeText(MainActivity.mainActivity, tips, Toast.LENGTH_SHORT).show();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    public static void enablePermissionSettiing(Context context, String channel)
    {
        // Opens the settings screen named by channel, adding the app package and uid under both
        // the standard extra keys and the "app_package"/"app_uid" keys. If starting it throws, for
        // example because no screen handles that action, the app's details page in system settings
        // opens instead.
        try
        {
            Intent intent = new Intent();
            intent.setAction(channel);

            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            // The uid is put under the channel-id extra key as well as the uid keys below.
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);

            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);

            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // The fallback uses a package URI for this app, so it opens this app's page rather
            // than a general settings list.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

            context.startActivity(intent);
        }
    }

}
