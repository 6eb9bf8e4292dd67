/*
 * Reads a phone number and six-digit code, or gets a WeChat or QQ identity, and passes a "kind:id"
 * username to startup, which calls ServiceInterface.usernameStartup. setWaiting sets loginWaitting
 * and shows the wait overlay; each button, the back arrow and the back key do nothing while it is
 * set. After a WeChat or QQ session starts, a profile step fetches the nickname, gender and avatar
 * and hands them to saveProfile, which closes the screen when the avatar task reports back. QQ
 * results come in through onActivityResult and go to whichever listener tencentListner holds at
 * that moment: first the login listener, then the profile listener.
 */
package cloud.dravenix.speedcnx.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.AnimationUtil;
import cloud.dravenix.speedcnx.utils.CustomerUtil;
import cloud.dravenix.speedcnx.utils.GeoUtil;
import cloud.dravenix.speedcnx.utils.HttpUtils;
import cloud.dravenix.speedcnx.utils.ImageTask;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.widget.ClearEditText;
import cloud.dravenix.speedcnx.widget.CountDownButton;
import cloud.dravenix.speedcnx.widget.countrypicker.CountryPicker;
import cloud.dravenix.speedcnx.wxapi.WXEntryActivity;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with a phone number and its code, WeChat or QQ. It is laid out and checked as
 * BindActivity, but starts the account's session instead of binding. Signing in closes it.
 */
public class LoginActivity extends BaseComActivity {

    /**
     * Holds the number without its country code; checkedPhone strips leading zeros and writes the
     * result back here.
     */
    private ClearEditText et_phone_number;
    private ClearEditText login_phone_code;
    private CountDownButton login_getcode;
    private TextView country_phone_num;
    private TextView showtip;
    private RelativeLayout login_wait;
    /**
     * Set from the first network or SDK step. Failure or cancel clears it; success never does,
     * because the screen then closes.
     */
    private boolean loginWaitting;
    /**
     * Both stay null outside a QQ sign-in; onActivityResult forwards nothing while tencentListner
     * is null.
     */
    private Tencent tencentInstance;
    private IUiListener tencentListner;

    @Override
    protected void initView() {
        // The bind layout is reused; the title and button text are switched to the login strings
        // below.
        setContentView(R.layout.activity_bind);
        et_phone_number = $$(R.id.et_phone_number);
        login_phone_code = $$(R.id.login_phone_code);
        login_getcode = $$(R.id.login_getcode);
        country_phone_num = $$(R.id.country_phone_num);
        login_wait = $$(R.id.login_wait);
        showtip = $$(R.id.tv_tip);
        TextView ib_login_go = $$(R.id.ib_login_go);
        View loginbg = $$(R.id.login_bg);

        ImageView loadView = $$(R.id.d_load_iv);
        // The cast needs R.anim.rotating to be a rotate animation; the linear interpolator keeps
        // the spinner at a steady speed.
        RotateAnimation anim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotating);
        anim.setInterpolator(new LinearInterpolator());
        loadView.setAnimation(anim);
        TextView tvTitle = $$(R.id.tv_title);
        tvTitle.setText(R.string.login);
        ib_login_go.setText(R.string.login);

        $$(R.id.iv_back_bind).setOnClickListener(v -> {
            if (!loginWaitting)
                finish();
        });

        ib_login_go.setOnClickListener(v -> {
            if (loginWaitting)
                return;
            // The phone is checked before the code, so with an empty number and the code "123"
            // only input_phone_name is shown.
            String phone = checkedPhone();
            String yzcode = login_phone_code.getText().toString().trim();
            if (phone == null)
                return;
            // The code must be exactly six characters after trimming: "12345 " trims to five and
            // is refused.
            if (yzcode.length() != 6) {
                showtip.setText(R.string.input_code);
                AnimationUtil.shakeAnimation(login_phone_code);
                return;
            }
            showtip.setText("");
            // A null profile step means the screen closes as soon as the session starts.
            startup("phone:" + phone, yzcode, null);
        });

        login_getcode.setOnClickListener(v -> {
            if (loginWaitting)
                return;
            UIUtils.closeKey(loginbg);
            String phone = checkedPhone();
            if (phone == null)
                return;
            // The countdown starts once the number passes checkedPhone, and the request sends the
            // same "phone:" username that the login button later passes to startup.
            login_getcode.start();
            showtip.setText("");
            Map<String, String> data = new HashMap<>();
            data.put("username", "phone:" + phone);
            ServiceInterface.sendVerifyCode(data);
        });

        country_phone_num.setOnClickListener(v -> {
            if (loginWaitting)
                return;
            UIUtils.closeKey(loginbg);
            // The picker writes "+" and the country code, which checkedPhone later reads back as
            // the number's prefix.
            CountryPicker.newInstance(null, country -> country_phone_num.setText("+" + country.code))
                    .show(getSupportFragmentManager(), "country");
        });

        $$(R.id.btn_wechat).setOnClickListener(v -> {
            if (loginWaitting)
                return;
            // The screen is locked before the SDK opens, so a second tap is ignored; a failed
            // WeChat login unlocks it again.
            setWaiting(true);
            WXEntryActivity.wechatLogin(this, new SpeedUtil.OnCompleteListener() {
                @Override
                public void onComplete(boolean success) {
                    if (!success) {
                        setWaiting(false);
                        return;
                    }
                    String openId = getResult("openid");
                    // The openid becomes the account name with an empty code; the userinfo URL
                    // built from the token is fetched only after the session starts.
                    String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + getResult("access_token") + "&openid=" + openId;
                    startup("weixin:" + openId, "", () -> new HttpUtils().get(url, new HttpUtils.HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject json = new JSONObject(data);
                                // get("sex").toString() reads the field whether the reply holds a
                                // number or a string. A parse failure or HTTP error closes the
                                // screen without a profile, because the session has already
                                // started.
                                saveProfile(json.getString("nickname"), json.get("sex").toString(), json.getString("headimgurl"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            finish();
                        }
                    }));
                }
            });
        });

        $$(R.id.btn_qq).setOnClickListener(v -> {
            if (loginWaitting)
                return;
            if (!CustomerUtil.isQQClientAvailable(this)) {
                SpeedUtil.showTips(getString(R.string.no_install_qq));
                return;
            }
            // A new instance is made on each tap; when none can be made, the same not-installed
            // tip is shown.
            tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            if (tencentInstance == null) {
                SpeedUtil.showTips(getString(R.string.no_install_qq));
                return;
            }
            setWaiting(true);
            // Login listener: its onError and the exception path both call onCancel, so each
            // failure clears the QQ state and unlocks the screen.
            tencentListner = new QQListener() {
                @Override
                public void onComplete(Object response) {
                    try {
                        JSONObject json = (JSONObject) response;
                        String openId = json.getString("openid");
                        String accessToken = json.getString("access_token");
                        String expiresIn = json.getString("expires_in");
                        // The token is stored on the instance only once the session has started,
                        // so UserInfo can use it for the profile request.
                        startup("qq:" + openId, "", () -> {
                            tencentInstance.setOpenId(openId);
                            tencentInstance.setAccessToken(accessToken, expiresIn);
                            // Later activity results go to the profile listener.
                            tencentListner = new QQListener() {
                                @Override
                                public void onComplete(Object response) {
                                    JSONObject json = (JSONObject) response;
                                    // optString gives "" for a missing field, so a partial profile
                                    // is still saved.
                                    saveProfile(json.optString("nickname"), json.optString("gender"), json.optString("figureurl_qq_2"));
                                }
                            };
                            new UserInfo(LoginActivity.this, tencentInstance.getQQToken()).getUserInfo(tencentListner);
                        });
                    } catch (Exception e) {
                        // A reply that is not a JSONObject, or one missing a key, ends up here.
                        SpeedUtil.showTips("auth error");
                        onCancel();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    SpeedUtil.showTips(uiError.errorMessage);
                    onCancel();
                }

                @Override
                public void onCancel() {
                    // Clearing both stops onActivityResult from forwarding any later results.
                    tencentInstance = null;
                    tencentListner = null;
                    setWaiting(false);
                }
            };
            tencentInstance.login(this, "all", tencentListner);
        });

        loginbg.setOnClickListener(v -> UIUtils.closeKey(loginbg));
    }

    @Override
    protected void initData() {
        StringUtils.setHintTextSize(et_phone_number, getString(R.string.input_phone_name), 12);
        StringUtils.setHintTextSize(login_phone_code, getString(R.string.input_code), 12);
        // The country comes from the cached "phonelocale", or "CN" when none is cached.
        country_phone_num.setText("+" + CountryPicker.getaCountry(this, CacheUtil.getStringData("phonelocale", "CN")).code);
    }

    /**
     * Returns "+CCnumber" for a valid number, or null after showing why the input is refused.
     */
    private String checkedPhone() {
        // The regex drops leading zeros: "0138" becomes "138", and "000" becomes "", which is then
        // refused as empty.
        String phone_number = et_phone_number.getText().toString().trim().replaceAll("^(0+)", "");
        et_phone_number.setText(phone_number);
        String country = country_phone_num.getText().toString().trim();
        if (phone_number.isEmpty()) {
            showtip.setText(R.string.input_phone_name);
        } else if (!GeoUtil.isPhoneNumberValid(country + phone_number, country)) {
            showtip.setText(R.string.input_valid_phone_name);
        } else {
            return country + phone_number;
        }
        AnimationUtil.shakeAnimation(et_phone_number);
        return null;
    }

    /**
     * Starts the account's session. On success the profile step runs, or the screen closes when
     * there is none; on failure the screen is unlocked and the reason shown.
     */
    private void startup(String username, String code, Runnable profile) {
        // The phone path has not set the lock yet, so it is set here; for WeChat and QQ it is
        // already set.
        setWaiting(true);
        ServiceInterface.usernameStartup(username, code, new SpeedUtil.OnCompleteListener() {
            @Override
            public void onComplete(boolean success) {
                if (success) {
                    if (profile != null)
                        profile.run();
                    else
                        finish();
                    return;
                }
                setWaiting(false);
                // Reasons are matched by substring: "agent-error:" gives a network tip,
                // "invalid-code" marks the code field, and any other reason gives a generic tip.
                String result = getResult("reason");
                if (result.contains("agent-error:")) {
                    SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试", "Network error, please try later."));
                } else if (result.contains("invalid-code")) {
                    showtip.setText(R.string.code_error);
                    AnimationUtil.shakeAnimation(login_phone_code);
                } else {
                    SpeedUtil.showTips("inner-error");
                }
            }
        });
    }

    /**
     * The profile is best effort: the screen closes once the avatar task reports back.
     */
    private void saveProfile(String nickname, String gender, String figureurl) {
        // The profile is cached before the avatar download, so it is kept even if the download
        // fails.
        CacheUtil.cacheStringData("othername", nickname);
        CacheUtil.cacheStringData("othergender", gender);
        CacheUtil.cacheStringData("otherphoto", figureurl);
        // The screen closes whether or not the avatar task succeeds.
        new ImageTask(figureurl, new SpeedUtil.OnCompleteListener() {
            @Override
            public void onComplete(boolean success) {
                finish();
            }
        }).execute();
    }

    private void setWaiting(boolean waiting) {
        loginWaitting = waiting;
        login_wait.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    /**
     * Profile errors and cancels still close the screen, since the session has started.
     */
    private abstract class QQListener implements IUiListener {
        /**
         * Default handlers for the profile request; the login listener overrides both so that a
         * failure unlocks the screen instead of closing it.
         */
        @Override
        public void onError(UiError uiError) {
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a QQ flow is active.
        if (tencentListner != null) {
            try {
                // For request code 513 the data also goes to handleResultData. Any exception is
                // caught and printed, so bad result data does not crash the screen.
                Tencent.onActivityResultData(requestCode, resultCode, data, tencentListner);
                if (requestCode == 513)
                    Tencent.handleResultData(data, tencentListner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is swallowed while waiting, as the back arrow is.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && loginWaitting)
            return true;
        return super.dispatchKeyEvent(event);
    }
}
