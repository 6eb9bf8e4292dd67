/*
 * Checks that the current user still owns the account before sending them to BindActivity. The
 * check depends on what the stored username contains. "device:" and any unmatched username go
 * straight to BindActivity. "phone:" needs a six-digit code that the server accepts, and "qq:" or
 * "weixin:" need a fresh social login whose openid matches. The loginWaitting flag is set when a
 * check starts and cleared when it fails or is cancelled. While it is set, the back arrow, the
 * back key, next step and get-code are all ignored. onActivityResult forwards QQ login results to
 * the listener that is stored while that login runs.
 */
package cloud.dravenix.speedcnx.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.AnimationUtil;
import cloud.dravenix.speedcnx.utils.CloseActivityWay;
import cloud.dravenix.speedcnx.utils.CustomerUtil;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.UserUtils;
import cloud.dravenix.speedcnx.widget.ClearEditText;
import cloud.dravenix.speedcnx.widget.CountDownButton;
import cloud.dravenix.speedcnx.wxapi.WXEntryActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeActivity extends BaseComActivity {

    /**
     * Guards every tap handler and the back key. It is true from the start of a verification until
     * a failure or cancel resets it. On success it stays set because the activity finishes.
     */
    private boolean loginWaitting;
    private ClearEditText login_phone_code;
    private RelativeLayout login_wait;
    /**
     * Set up only while a QQ login runs. The cancel, error and mismatch paths clear both this and
     * the listener, so onActivityResult ignores results once none is pending.
     */
    private Tencent tencentInstance;
    private IUiListener tencentListner;
    private TextView next_step;
    private LinearLayout loginbg;
    /**
     * Read once here. The order of the contains() checks below decides the branch: "device:"
     * first, then "phone:", "qq:" and "weixin:".
     */
    private String username;

    @Override
    protected void initView() {
        CloseActivityWay.activityList.add(this);
        setContentView(R.layout.activity_change);

        username = SpeedDriver.getUserInfoString("username");
        // Checked before any view is bound, so a device account leaves before the screen is set
        // up.
        if (username.contains("device:")) {
            startWithoutExtras(BindActivity.class);
            finish();
            return;
        }

        login_phone_code = $$(R.id.login_phone_code);
        CountDownButton getcode = $$(R.id.login_getcode);
        login_wait = $$(R.id.login_wait);
        loginbg = $$(R.id.login_bg);
        ImageView d_load_iv = $$(R.id.d_load_iv);

        // The linear interpolator gives the loading icon a constant spin speed instead of the
        // default easing.
        RotateAnimation animation_rotate = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotating);
        animation_rotate.setInterpolator(new LinearInterpolator());
        d_load_iv.setAnimation(animation_rotate);

        // Leaving is blocked while a verification is in flight, so its callback does not arrive
        // after the screen has closed.
        $$(R.id.iv_back_change).setOnClickListener(v -> {
            if (loginWaitting) {
                return;
            }
            finish();
        });

        TextView tv_type = $$(R.id.tv_type);
        next_step = $$(R.id.next_step);

        if (username.contains("phone:")) {
            $$(R.id.ori_not_phone).setVisibility(View.GONE);
            // substring(6) drops the six characters of "phone:", for example "phone:13800001234"
            // becomes "13800001234" before masking.
            tv_type.setText(String.format(SpeedUtil.getLangString("为了账户安全, 需要验证原手机号码\n\n %s",
                    "For account security, we need to verify the phone number\n\n %s"), UserUtils.maskPhone(username.substring(6))));

            // The button starts faded; the TextWatcher in initData switches it to the solid
            // drawable only once exactly six characters are entered.
            next_step.setBackground(UIUtils.getDrawable(R.drawable.ripple_main_blue_light));
            next_step.setOnClickListener(v -> {
                if (loginWaitting) {
                    return;
                }

                String code = login_phone_code.getText().toString().trim();
                // Only the trimmed length is checked, not the characters, so any six-character
                // entry reaches the server.
                if (code.length() != 6) {
                    AnimationUtil.shakeAnimation(login_phone_code);
                    return;
                }

                // The flag is raised before the asynchronous call so repeated taps cannot send a
                // second check.
                loginWaitting = true;
                login_wait.setVisibility(View.VISIBLE);
                ServiceInterface.checkVerifyCode(username, code, new SpeedUtil.OnCompleteListener() {
                    @Override
                    public void onComplete(boolean result) {
                        if (result) {
                            startWithoutExtras(BindActivity.class);
                            finish();
                        } else {
                            loginWaitting = false;
                            login_wait.setVisibility(View.GONE);

                            // Only two reasons produce a message. Text containing "agent-error:"
                            // shows a network tip, and "invalid-code" shows a tip and shakes the
                            // field. Any other reason just hides the overlay.
                            String errmsg = getResult("reason");
                            if (errmsg.contains("agent-error:")) {
                                SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试", "Network error, please try later."));
                            } else if (errmsg.contains("invalid-code")) {
                                SpeedUtil.showTips(SpeedUtil.getLangString("验证码不正确", "Incorrect PIN code"));
                                AnimationUtil.shakeAnimation(login_phone_code);
                            }
                        }
                    }
                });
            });
        } else {
            // Every non-phone account hides the phone section. The next branches also hide the
            // section for the other social network.
            $$(R.id.ori_phone).setVisibility(View.GONE);
            if (username.contains("qq:")) {
                $$(R.id.ori_wechat).setVisibility(View.GONE);

                tv_type.setText(getString(R.string.bind_qq_tip));

                next_step.setOnClickListener(v -> {
                    if (loginWaitting) {
                        return;
                    }

                    // The QQ client must be installed before an SDK instance is made. A null
                    // instance is reported with the same message.
                    if (!CustomerUtil.isQQClientAvailable(ChangeActivity.this)) {
                        SpeedUtil.showTips(getString(R.string.no_install_qq));
                        return;
                    }

                    tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", ChangeActivity.this);
                    if (tencentInstance == null) {
                        SpeedUtil.showTips(getString(R.string.no_install_qq));
                        return;
                    }

                    loginWaitting = true;
                    login_wait.setVisibility(View.VISIBLE);

                    // All three callbacks end the wait, except a matching openid, which moves to
                    // BindActivity instead.
                    tencentListner = new IUiListener() {
                        @Override
                        public void onCancel() {
                            loginWaitting = false;
                            tencentInstance = null;
                            tencentListner = null;
                            login_wait.setVisibility(View.GONE);

                        }

                        @Override
                        public void onComplete(Object response) {
                            try {
                                JSONObject json = (JSONObject) response;
                                String openid = json.getString("openid");
                                // The account passes only if username equals "qq:" plus the
                                // returned openid. A response that is not a JSONObject or has no
                                // openid throws, is caught and falls through to the failure tip.
                                if (username.equals("qq:" + openid)) {
                                    startWithoutExtras(BindActivity.class);
                                    finish();
                                    return;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            loginWaitting = false;
                            tencentInstance = null;
                            tencentListner = null;
                            login_wait.setVisibility(View.GONE);

                            SpeedUtil.showTips(SpeedUtil.getLangString("账号验证失败,不能继续", "Account verification failed, cannot continue."));
                        }

                        @Override
                        public void onError(UiError uiError) {
                            SpeedUtil.showTips(uiError.errorMessage);

                            loginWaitting = false;
                            tencentInstance = null;
                            tencentListner = null;
                            login_wait.setVisibility(View.GONE);
                        }
                    };
                    // Uses the "all" scope. The SDK returns its result through onActivityResult,
                    // which feeds it to tencentListner.
                    tencentInstance.login(ChangeActivity.this, "all", tencentListner);
                });
            } else if (username.contains("weixin:")) {
                $$(R.id.ori_qq).setVisibility(View.GONE);

                tv_type.setText(getString(R.string.bind_wx_tip));

                next_step.setOnClickListener(v -> {
                    if (loginWaitting) {
                        return;
                    }

                    loginWaitting = true;
                    login_wait.setVisibility(View.VISIBLE);

                    // A false result ends the wait silently. Only a completed login whose openid
                    // differs from the stored "weixin:" id shows the failure tip.
                    WXEntryActivity.wechatLogin(this, new SpeedUtil.OnCompleteListener() {
                        @Override
                        public void onComplete(boolean result) {
                            if (!result) {
                                loginWaitting = false;
                                login_wait.setVisibility(View.GONE);
                                return;
                            }

                            String openid = getResult("openid");
                            if (username.equals("weixin:" + openid)) {
                                startWithoutExtras(BindActivity.class);
                                finish();
                                return;
                            }

                            loginWaitting = false;
                            login_wait.setVisibility(View.GONE);

                            SpeedUtil.showTips(SpeedUtil.getLangString("账号验证失败,不能继续", "Account verification failed, cannot continue."));
                        }
                    });
                });
            } else {
                // An account with none of the known markers needs no check and goes straight on.
                startWithoutExtras(BindActivity.class);
                finish();
                return;
            }
        }

        // Requests a code for the stored username. The keyboard is closed first so the result tip
        // is not hidden behind it.
        getcode.setOnClickListener(v -> {
            if (loginWaitting) {
                return;
            }

            UIUtils.closeKey(loginbg);

            Map<String, String> params = new HashMap<>();
            params.put("username", username);
            ServiceInterface.sendVerifyCode(params);
        });
        // Tapping the background only dismisses the keyboard.
        loginbg.setOnClickListener(v -> UIUtils.closeKey(loginbg));
    }

    @Override
    protected void initData() {
        // Shows the hint text at size 12, separate from the typed text size.
        StringUtils.setHintTextSize(login_phone_code, getString(R.string.input_code), 12);
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six trimmed characters show the solid drawable, and any other length
                // shows the faded one, matching the length rule in the phone check.
                if (login_phone_code.getText().toString().trim().length() == 6) {
                    next_step.setBackground(UIUtils.getDrawable(R.drawable.ripple_main_blue));
                } else {
                    next_step.setBackground(UIUtils.getDrawable(R.drawable.ripple_main_blue_light));
                }
            }
        };
        login_phone_code.addTextChangedListener(tw);
        loginWaitting = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null listener means no QQ login is pending, so results from other screens are ignored.
        if (tencentListner == null) {
            return;
        }

        try {
            // onActivityResultData routes the result to the listener. For request code 513 the
            // data is also handed to handleResultData. Any exception is printed and swallowed so
            // the activity stays open.
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListner);
            if (requestCode == 513) {
                Tencent.handleResultData(data, tencentListner);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the down and up back events, so the system never finishes
        // the activity while waiting.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && loginWaitting) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
