/*
 * Links one more sign-in identity to the current user id, chosen from a phone number with an SMS
 * code, WeChat, or QQ, by calling ServiceInterface.bindUsername. initView wires the views and
 * click handlers. initData sets the country prefix and a TextWatcher that recolours the submit
 * button. The shared loginWaitting flag and the login_wait overlay block the buttons and the back
 * key while a request runs; the failure paths reset both. If the server answers "username-inuse",
 * a yes/no dialog offers to sign in with that identity through usernameStartup instead.
 * Third-party paths then cache the profile, download the avatar and finish.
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
import cloud.dravenix.speedcnx.utils.GeoUtil;
import cloud.dravenix.speedcnx.utils.HttpUtils;
import cloud.dravenix.speedcnx.utils.ImageTask;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.widget.ClearEditText;
import cloud.dravenix.speedcnx.widget.CountDownButton;
import cloud.dravenix.speedcnx.widget.countrypicker.Country;
import cloud.dravenix.speedcnx.widget.countrypicker.CountryPicker;
import cloud.dravenix.speedcnx.wxapi.WXEntryActivity;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends BaseComActivity {

	private ClearEditText et_phone_number;
	private CountDownButton login_getcode;
	private ClearEditText login_phone_code;
	/**
	 * Holds the dialling prefix as "+code" text, for example "+86", set from the cache in initData
	 * or from the picker; it is joined straight onto the number for validation and for the
	 * username.
	 */
	private TextView country_phone_num;
	private RelativeLayout login_wait;
	/**
	 * True from the moment a bind, login or dialog flow starts until it fails or is cancelled;
	 * every click handler and dispatchKeyEvent return early while it is set, so only one flow can
	 * run at a time.
	 */
	private boolean loginWaitting;
	private TextView tv_policy;
	/**
	 * Inline error line under the form; it is set to a hint string on a validation or code error
	 * and emptied when the input passes.
	 */
	private TextView showtip;
	private LinearLayout loginbg;
	private TextView ib_login_go;
	/**
	 * Created fresh on each QQ click and set to null on QQ error, cancel, JSON failure or failed
	 * startup; after a successful bind it carries the openid and token used to build the QQToken
	 * for UserInfo.
	 */
	private Tencent tencentInstance;
	/**
	 * The listener that onActivityResult forwards QQ SDK results to; null means results are
	 * ignored. It is replaced with a profile listener once a QQ bind or startup succeeds.
	 */
	private IUiListener tencentListner;

	/**
	 * Registers the activity in CloseActivityWay.activityList, inflates the layout, finds the
	 * views and installs one click handler per control; all handlers share the loginWaitting
	 * guard.
	 */
	@Override
	protected void initView() {
		CloseActivityWay.activityList.add(BindActivity.this);
		setContentView(R.layout.activity_bind);
		et_phone_number=$$(R.id.et_phone_number);//手机号码  
		ib_login_go=$$(R.id.ib_login_go);//登陆按钮  
		login_phone_code=$$(R.id.login_phone_code);//验证码  
		login_getcode=$$(R.id.login_getcode);//获取验证码  
		country_phone_num=$$(R.id.country_phone_num);//电话前的国家编号  
		login_wait=$$(R.id.login_wait);//等到动画  

		tv_policy=$$(R.id.tv_policy);//政策  
		showtip=$$(R.id.tv_tip);//错误提示动画  

		final ImageView btnWechat = $$(R.id.btn_wechat);
		final ImageView btnQq = $$(R.id.btn_qq);
		loginbg= $$(R.id.login_bg);

		final ImageView loadView = $$(R.id.d_load_iv);
		// The spinner in the waiting overlay uses the rotating animation with a
		// LinearInterpolator, so it turns at constant speed instead of easing at each loop.
		final RotateAnimation anim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotating);
		anim.setInterpolator(new LinearInterpolator());
		loadView.setAnimation(anim);
        final TextView tvTitle = $$(R.id.tv_title);
        // The wording depends on the cached loginStatus: any value containing "visitor" shows
        // "Binding Account", anything else, including the empty default, shows "Change Binding
        // Account"; getLangString picks the Chinese or English text.
        if (CacheUtil.getStringData("loginStatus", "").contains("visitor")) {
            tvTitle.setText(SpeedUtil.getLangString("绑定账号", "Binding Account"));
            ib_login_go.setText(SpeedUtil.getLangString("绑定账号", "Binding Account"));
        } else{
            tvTitle.setText(SpeedUtil.getLangString("更换绑定账号", "Change Binding Account"));
            ib_login_go.setText(SpeedUtil.getLangString("更换绑定账号", "Change Binding Account"));
        }

        // The back icon does nothing while a request is pending, matching the back-key block in
        // dispatchKeyEvent.
        $$(R.id.iv_back_bind).setOnClickListener(v -> {
			if(loginWaitting){
				return;
			}
			BindActivity.this.finish();
		});

		//登陆按钮  
		ib_login_go.setOnClickListener(v -> {
			if(loginWaitting){
				return;
			}
			String phone_number = et_phone_number.getText().toString().trim();
			// Leading zeros are stripped and written back to the field, e.g. "013800000000"
			// becomes "13800000000"; the setText also fires the TextWatcher, which recolours the
			// button.
			phone_number = phone_number.replaceAll("^(0+)", "");
			et_phone_number.setText(phone_number);
			String country = country_phone_num.getText().toString().trim();
			String yzcode = login_phone_code.getText().toString().trim();

			// Checks run in order (empty number, invalid number for the prefix, code not exactly
			// six characters), and only the first failing check shows its message and shakes its
			// field.
			if (phone_number.isEmpty()) {
				//提示输入手机号
				showtip.setText(R.string.input_phone_name);
				AnimationUtil.shakeAnimation(et_phone_number);
			}else if(!GeoUtil.isPhoneNumberValid(country+phone_number,country))
			{
				showtip.setText(R.string.input_valid_phone_name);
				AnimationUtil.shakeAnimation(et_phone_number);

			} else if(yzcode.length()!=6){
				//输入验证码
				showtip.setText(R.string.input_code);
				AnimationUtil.shakeAnimation(login_phone_code);
			}
			else {
				showtip.setText("");
				// The flag and overlay are set before the asynchronous call so further taps and
				// the back key are ignored until the callback resets them or the screen finishes.
				loginWaitting = true;
				login_wait.setVisibility(View.VISIBLE);
				/// 开始验证手机
				final String username="phone:"+country+phone_number;
                // Binds the phone identity to the cached userid using the typed code; on failure
                // the server reason is read through getResult("reason") and matched by substring.
                ServiceInterface.bindUsername(SpeedDriver.getUserInfoString("userid"), username, yzcode, new SpeedUtil.OnCompleteListener(){
					@Override
					public void onComplete(boolean success) {
						if(success){
							// On success the screen simply closes; the flag is not reset because
							// the activity is going away.
							BindActivity.this.finish();
						}else{

							loginWaitting=false;
							login_wait.setVisibility(View.GONE);
							String result=getResult("reason");
							// Reason handling: "agent-error:" gives a network tip, "invalid-code"
							// marks the code field, "username-inuse" opens the switch-account
							// dialog, and any other reason shows "inner-error".
							if (result.contains("agent-error:")){
								SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试","Network error, please try later."));
							}
							else if (result.contains("invalid-code")){
								showtip.setText(R.string.code_error);
								AnimationUtil.shakeAnimation(login_phone_code);
							}
							//如果该手机已经别使用,则让该手机登陆之前的账户
							else if (result.contains("username-inuse")){
                                // A positive answer reaches the listener as true and starts a
                                // login with the existing phone account; a negative answer resets
                                // the flag and hides the overlay.
                                SpeedUtil.showYesNoDialog(BindActivity.this,SpeedUtil.getLangString("账号被注册", "Account exist"),
                                        SpeedUtil.getLangString("该账号已经被注册\n您可以退出当前账号，" +
                                                        "然后使用此账号登陆", "The account has been registered.\n" +
                                                "You can exit current account and login with this account."),
                                        SpeedUtil.getLangString("退出并登陆", "Exit and login"), SpeedUtil.getLangString("取消", "Cancel"),
										new SpeedUtil.OnCompleteListener(){
											@Override
											public void onComplete(boolean success) {
												if(!success){
													loginWaitting=false;
													login_wait.setVisibility(View.GONE);
													return ;
												}
												// Signs in as the phone account that already exists,
												// reusing the same verification code captured from
												// the outer handler.
												ServiceInterface.usernameStartup(username, yzcode, new SpeedUtil.OnCompleteListener(){
													@Override
													public void onComplete(boolean success) {
														if(success){

															// The screen closes after the account switch
															// succeeds.
															finish();

														}else{
															loginWaitting=false;
															login_wait.setVisibility(View.GONE);
															// The startup failure has no "username-inuse"
															// branch; only network and invalid-code reasons get
															// specific feedback, and anything else shows
															// "inner-error".
															String result=getResult("reason");
															if (result.contains("agent-error:")){
																SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试","Network error, please try later."));
															}
															else if (result.contains("invalid-code")){
																showtip.setText(R.string.code_error);
																AnimationUtil.shakeAnimation(login_phone_code);
															}
															else
															{
																SpeedUtil.showTips("inner-error");
															}
														}

													}
												});
											}
										});

							}
							else
							{
								SpeedUtil.showTips("inner-error");
							}
						}
					}
				});
			}
		});
		//微信登陆按钮
		btnWechat.setOnClickListener(v -> {
			if(loginWaitting){
				return;
			}
			// The flag is set before WXEntryActivity.wechatLogin; a failed login resets it, and a
			// successful one leaves it set through the bind request.
			loginWaitting = true;
			login_wait.setVisibility(View.VISIBLE);
			WXEntryActivity.wechatLogin(BindActivity.this,new SpeedUtil.OnCompleteListener() {
				@Override
				public void onComplete(final boolean success) {
					if(!success){
						loginWaitting=false;

						login_wait.setVisibility(View.GONE);
						return;
					}
					// After a successful WeChat login, the openid and access_token are read
					// through getResult and captured as finals for the nested callbacks.
					final String openId=getResult("openid");
					final String accessToken=getResult("access_token");

                    // WeChat identities are bound as "weixin:" plus the openid, with an empty
                    // verification code.
                    ServiceInterface.bindUsername(SpeedDriver.getUserInfoString("userid"), "weixin:" + openId, "", new SpeedUtil.OnCompleteListener() {
                        @Override
                        public void onComplete(boolean bSuccessbind) {
                            if (!bSuccessbind) {

                                loginWaitting = false;
                                login_wait.setVisibility(View.GONE);
                                String result = getResult("reason");
                                if (result.contains("agent-error:")) {
                                    SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试", "Network error, please try later."));
                                }
                                //如果该账号已经被使用,则登陆之前的账户
                                else if (result.contains("username-inuse")) {
                                    // Same switch-account dialog as the phone path; on yes it
                                    // signs in as "weixin:" plus openid with an empty code.
                                    SpeedUtil.showYesNoDialog(BindActivity.this,SpeedUtil.getLangString("账号被注册", "Account exist"),
                                            SpeedUtil.getLangString("该账号已经被注册\n您可以退出当前账号，" +
                                                            "然后使用此账号登陆", "The account has been registered.\n" +
                                                    "You can exit current account and login with this account."),
                                            SpeedUtil.getLangString("退出并登陆", "Exit and login"), SpeedUtil.getLangString("取消", "Cancel"),
                                            new SpeedUtil.OnCompleteListener() {
                                                @Override
                                                public void onComplete(boolean success) {
                                                    if (!success) {
                                                        loginWaitting = false;
                                                        login_wait.setVisibility(View.GONE);
                                                        return;
                                                    }
                                                    ServiceInterface.usernameStartup("weixin:" + openId, "", new SpeedUtil.OnCompleteListener() {
                                                        @Override
                                                        public void onComplete(boolean success) {
                                                            if (success) {

                                                                // After switching accounts, the WeChat profile is
                                                                // fetched with the same token and openid so the
                                                                // cached name, gender and photo match the new
                                                                // identity.
                                                                String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                                                                        + accessToken
                                                                        + "&openid="
                                                                        + openId;
                                                                // Every outcome of the profile request ends by
                                                                // finishing the screen: after the avatar download,
                                                                // on a JSON parse error or on an HTTP error, so the
                                                                // form is never left waiting.
                                                                new HttpUtils().get(url, new HttpUtils.HttpCallback() {
                                                                    @Override
                                                                    public void onSuccess(String data) {
                                                                        try {
                                                                            final JSONObject json = new JSONObject(data);
                                                                            final String nickname = json.getString("nickname");
                                                                            // sex is read with get().toString() so a numeric or
                                                                            // a string value both turn into text for the cache.
                                                                            final String gender = json.get("sex").toString();
                                                                            final String figureurl = json.getString("headimgurl");
                                                                            CacheUtil.cacheStringData("othername", nickname);
                                                                            CacheUtil.cacheStringData("othergender", gender);
                                                                            CacheUtil.cacheStringData("otherphoto", figureurl);
                                                                            // ImageTask downloads the avatar URL and its
                                                                            // callback closes the screen whether or not the
                                                                            // download worked.
                                                                            ImageTask task = new ImageTask(figureurl, new SpeedUtil.OnCompleteListener() {
                                                                                @Override
                                                                                public void onComplete(boolean success) {
                                                                                    BindActivity.this.finish();
                                                                                }
                                                                            });
                                                                            task.execute();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                            BindActivity.this.finish();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(String error) {
                                                                        BindActivity.this.finish();
                                                                    }
                                                                });

                                                            } else {
                                                                // Startup failure resets the waiting state; only
                                                                // "agent-error:" gets a specific message, and every
                                                                // other reason shows "inner-error".
                                                                loginWaitting = false;
                                                                login_wait.setVisibility(View.GONE);
                                                                String result = getResult("reason");
                                                                if (result.contains("agent-error:")) {
                                                                    SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试", "Network error, please try later."));
                                                                }
                                                                else {
                                                                    SpeedUtil.showTips("inner-error");
                                                                }
                                                            }

                                                        }
                                                    });
                                                }
                                            });

                                } else {
                                    SpeedUtil.showTips("inner-error");
                                }
                                // Returning here keeps the profile fetch below for the
                                // successful-bind case only.
                                return;
                            }
                            // 用openid微信获取用户信息
                            String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                                    + accessToken
                                    + "&openid="
                                    + openId;

                            // Same handling as the startup path: cache nickname, sex and
                            // headimgurl, download the avatar, then finish; a parse or HTTP error
                            // also finishes.
                            new HttpUtils().get(url, new HttpUtils.HttpCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    try {
                                        final JSONObject json = new JSONObject(data);
                                        final String nickname = json.getString("nickname");
                                        final String gender = json.get("sex").toString();
                                        final String figureurl = json.getString("headimgurl");
                                        CacheUtil.cacheStringData("othername", nickname);
                                        CacheUtil.cacheStringData("othergender", gender);
                                        CacheUtil.cacheStringData("otherphoto", figureurl);
                                        ImageTask task = new ImageTask(figureurl, new SpeedUtil.OnCompleteListener() {
                                            @Override
                                            public void onComplete(boolean success) {
                                                BindActivity.this.finish();
                                            }
                                        });
                                        task.execute();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BindActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    BindActivity.this.finish();
                                }
                            });
                        }
                    });
				}
			});

		});

		//QQ登陆 
		btnQq.setOnClickListener(v -> {
			if (loginWaitting) {
				return;
			}
			// The QQ client is checked first; without it the tip is shown and no instance or
			// waiting state is created.
			if (!CustomerUtil.isQQClientAvailable(this)) {
				SpeedUtil.showTips(getString(R.string.no_install_qq));
				return;
			}
			// A null instance falls through to the same "QQ not installed" tip without setting the
			// waiting flag.
			tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", BindActivity.this);
			if (tencentInstance != null) {
				loginWaitting = true;
				login_wait.setVisibility(View.VISIBLE);
                // The listener is stored in the field before login starts, because the SDK result
                // comes back through onActivityResult, which only forwards when tencentListner is
                // non-null.
                tencentListner = new IUiListener() {
                    @Override
                    public void onComplete(Object response) {

						try {
							// The login response is cast to JSONObject; a missing openid,
							// access_token or expires_in throws JSONException and lands in the
							// catch below, which resets all QQ state.
							final JSONObject json = (JSONObject) response;
							final String openId = json.getString("openid");
							final String accessToken = json.getString("access_token");
							final String expiresIn = json.getString("expires_in");

                            // QQ identities are bound as "qq:" plus the openid, with an empty
                            // verification code.
                            ServiceInterface.bindUsername(SpeedDriver.getUserInfoString("userid"), "qq:" + openId, "", new SpeedUtil.OnCompleteListener() {
                                @Override
                                public void onComplete(boolean bSuccessbind) {
                                    if (!bSuccessbind) {
                                        loginWaitting = false;
                                        // the instance is still needed if the user logs in with the existing account
                                        tencentListner = null;
                                        login_wait.setVisibility(View.GONE);
                                        String result = getResult("reason");
                                        if (result.contains("agent-error:")) {
                                            SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试", "Network error, please try later."));
                                        }
                                        //如果该账号已经被使用,则登陆之前的账户
                                        else if (result.contains("username-inuse")) {
                                            SpeedUtil.showYesNoDialog(BindActivity.this,SpeedUtil.getLangString("账号被注册", "Account exist"),
                                                    SpeedUtil.getLangString("该账号已经被注册\n您可以退出当前账号，" +
                                                                    "然后使用此账号登陆", "The account has been registered.\n" +
                                                            "You can exit current account and login with this account."),
                                                    SpeedUtil.getLangString("退出并登陆", "Exit and login"), SpeedUtil.getLangString("取消", "Cancel"),
                                                    new SpeedUtil.OnCompleteListener() {
                                                        @Override
                                                        public void onComplete(boolean success) {
                                                            if (!success) {
                                                                loginWaitting = false;
                                                                login_wait.setVisibility(View.GONE);
                                                                return;
                                                            }
                                                            // Signs in as the existing "qq:" account; on failure
                                                            // both the instance and the listener are dropped so
                                                            // a later click starts clean.
                                                            ServiceInterface.usernameStartup("qq:" + openId, "", new SpeedUtil.OnCompleteListener() {
                                                                @Override
                                                                public void onComplete(boolean success) {
                                                                    if (!success) {
                                                                        loginWaitting = false;
                                                                        tencentInstance = null;
                                                                        tencentListner = null;
                                                                        login_wait.setVisibility(View.GONE);
                                                                        String result = getResult("reason");
                                                                        if (result.contains("agent-error:")) {
                                                                            SpeedUtil.showTips(SpeedUtil.getLangString("网络错误,请稍后重试", "Network error, please try later."));
                                                                        }
                                                                        else {
                                                                            SpeedUtil.showTips("inner-error");
                                                                        }
                                                                        return;
                                                                    }
                                                                    //QQ登陆成功
                                                                    tencentInstance.setOpenId(openId);
                                                                    tencentInstance.setAccessToken(accessToken, expiresIn);
                                                                    // The profile listener reads fields with optString,
                                                                    // so missing keys become empty strings instead of
                                                                    // throwing; success, error and cancel all finish the
                                                                    // screen.
                                                                    tencentListner = new IUiListener() {
                                                                        @Override
                                                                        public void onComplete(Object response) {
                                                                            final JSONObject json = (JSONObject) response;
                                                                            final String nickname = json.optString("nickname");
                                                                            final String gender = json.optString("gender");
                                                                            final String figureurl = json.optString("figureurl_qq_2");
                                                                            CacheUtil.cacheStringData("othername", nickname);
                                                                            CacheUtil.cacheStringData("othergender", gender);
                                                                            CacheUtil.cacheStringData("otherphoto", figureurl);
                                                                            ImageTask task = new ImageTask(figureurl, new SpeedUtil.OnCompleteListener() {
                                                                                @Override
                                                                                public void onComplete(boolean success) {
                                                                                    BindActivity.this.finish();
                                                                                }
                                                                            });
                                                                            task.execute();
                                                                        }

                                                                        @Override
                                                                        public void onError(UiError uiError) {
                                                                            BindActivity.this.finish();
                                                                        }

                                                                        @Override
                                                                        public void onCancel() {
                                                                            BindActivity.this.finish();
                                                                        }
                                                                    };

                                                                    // UserInfo is built from the instance's QQToken and
                                                                    // reports the profile to the listener just assigned.
                                                                    UserInfo userInfo = new UserInfo(BindActivity.this, tencentInstance.getQQToken());
                                                                    userInfo.getUserInfo(tencentListner);

                                                                }
                                                            });
                                                        }
                                                    });

                                        } else {
                                            SpeedUtil.showTips("inner-error");
                                        }
                                        return;
                                    }

                                    //QQ登陆成功
                                    tencentInstance.setOpenId(openId);
                                    tencentInstance.setAccessToken(accessToken, expiresIn);
                                    tencentListner = new IUiListener() {
                                        @Override
                                        public void onComplete(Object response) {
                                            final JSONObject json = (JSONObject) response;
                                            final String nickname = json.optString("nickname");
                                            final String gender = json.optString("gender");
                                            final String figureurl = json.optString("figureurl_qq_2");
                                            CacheUtil.cacheStringData("othername", nickname);
                                            CacheUtil.cacheStringData("othergender", gender);
                                            CacheUtil.cacheStringData("otherphoto", figureurl);
                                            ImageTask task = new ImageTask(figureurl, new SpeedUtil.OnCompleteListener() {
                                                @Override
                                                public void onComplete(boolean success) {
                                                    BindActivity.this.finish();
                                                }
                                            });
                                            task.execute();
                                        }

                                        @Override
                                        public void onError(UiError uiError) {
                                            BindActivity.this.finish();
                                        }

                                        @Override
                                        public void onCancel() {
                                            BindActivity.this.finish();
                                        }
                                    };

                                    UserInfo userInfo = new UserInfo(BindActivity.this, tencentInstance.getQQToken());
                                    userInfo.getUserInfo(tencentListner);

                                }
                            });
                        } catch (JSONException e) {
                            SpeedUtil.showTips("auth error");
                            loginWaitting = false;
                            tencentInstance = null;
                            tencentListner = null;
                            login_wait.setVisibility(View.GONE);
                        }
					}

					@Override
					public void onError(UiError uiError) {
						// SDK errors show the SDK's own message and reset the flag, instance,
						// listener and overlay, the same as the JSON failure.
						SpeedUtil.showTips(uiError.errorMessage);
						loginWaitting = false;
						tencentInstance = null;
						tencentListner = null;
						login_wait.setVisibility(View.GONE);
					}

					@Override
					public void onCancel() {
						// A user cancel resets the same state silently, with no tip.
						loginWaitting = false;
						tencentInstance = null;
						tencentListner = null;
						login_wait.setVisibility(View.GONE);
					}
				};
				// Starts QQ authorization with scope "all"; the response arrives later through
				// onActivityResult and tencentListner.
				tencentInstance.login(BindActivity.this, "all", tencentListner);
			} else {
				SpeedUtil.showTips(getString(R.string.no_install_qq));
			}
		});
		//发送验证码
		login_getcode.setOnClickListener(v -> {
			if(loginWaitting){
				return;
			}
			// Sending a code hides the keyboard, then applies the same zero stripping and
			// validation as the submit button, without the code-length check.
			UIUtils.closeKey(loginbg);
			String phone_number=et_phone_number.getText().toString().trim();
			phone_number = phone_number.replaceAll("^(0+)", "");
			et_phone_number.setText(phone_number);
			String country = country_phone_num.getText().toString().trim();
			//判断手机号
			if (phone_number.isEmpty()) {
				showtip.setText(R.string.input_phone_name);
				AnimationUtil.shakeAnimation(et_phone_number);

			}else if(!GeoUtil.isPhoneNumberValid(country+phone_number,country))
			{
				showtip.setText(R.string.input_valid_phone_name);
				AnimationUtil.shakeAnimation(et_phone_number);

			} else
			{
				// The countdown button starts only after validation passes; the request is sent
				// without a callback, so the outcome is not shown here.
				login_getcode.start();
				showtip.setText("");
				Map<String,String> data=new HashMap<String, String>();
				// The request map has a single "username" key in the same "phone:" plus prefix
				// plus number format used for binding.
				data.put("username","phone:"+country+phone_number);
				ServiceInterface.sendVerifyCode(data);

			}

		});
		// Picking a country rewrites the prefix as "+" plus its code; the TextWatcher is not
		// attached to this view, so the button colour changes only on the next edit of the number
		// or code.
		country_phone_num.setOnClickListener(v -> {
			if(loginWaitting){
				return;
			}
			UIUtils.closeKey(loginbg);
			CountryPicker picker = CountryPicker.newInstance(null, new CountryPicker.OnCountryPickerListener() {

				@Override
				public void onSelectCountry(Country country) {
					country_phone_num.setText("+"+country.code);
				}
			});
			picker.show(getSupportFragmentManager(), "country");
		});

		// Tapping the background hides the soft keyboard.
		loginbg.setOnClickListener(v -> UIUtils.closeKey(loginbg));
	}

	/**
	 * Runs the setup that does not depend on click handling: it sets 12 sp hints, fills the prefix
	 * from the cached "phonelocale" (default "CN") through CountryPicker.getaCountry, attaches the
	 * form watcher and clears the waiting flag.
	 */
	@Override
	protected void initData() {
		StringUtils.setHintTextSize(et_phone_number, getString(R.string.input_phone_name), 12);
		StringUtils.setHintTextSize(login_phone_code, getString(R.string.input_code), 12);
		Country country=CountryPicker.getaCountry(this,CacheUtil.getStringData("phonelocale","CN"));
		country_phone_num.setText("+" + country.code);

		// One watcher is shared by the number and code fields; only afterTextChanged does work,
		// re-evaluating both fields on any edit.
		TextWatcher watcher=new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String phone_number=et_phone_number.getText().toString().trim();
				String country = country_phone_num.getText().toString().trim();
				// Leading zeros are stripped only in the local copy here; the field itself is
				// rewritten only by the submit and send-code handlers.
				phone_number = phone_number.replaceAll("^(0+)", "");
				String code=login_phone_code.getText().toString().trim();

				// The light blue background marks an incomplete form: an invalid number or a code
				// that is not six characters, e.g. a valid number with "12345" stays light; both
				// valid switches to the normal blue.
				if(!GeoUtil.isPhoneNumberValid(country+phone_number,country)||code.length()!=6)
				{
                    ib_login_go.setBackground(UIUtils.getDrawable(R.drawable.ripple_main_blue_light));
				}else
				{
					ib_login_go.setBackground(UIUtils.getDrawable(R.drawable.ripple_main_blue));

				}

			}
		};
		et_phone_number.addTextChangedListener(watcher);
		login_phone_code.addTextChangedListener(watcher);
		// Clears the flag after the watchers are attached, so the form starts accepting taps.
		loginWaitting=false;
	}

	/**
	 * Passes activity results to the QQ SDK only while a QQ listener is active;
	 * onActivityResultData runs for every request code, handleResultData only for 513, and any
	 * exception is printed rather than thrown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (tencentListner != null) {
			try {
				Tencent.onActivityResultData(requestCode, resultCode, data, tencentListner);
				if (requestCode == 513) {
					Tencent.handleResultData(data, tencentListner);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 切断返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed for both press and release while a request is pending; every
		// other key, or back when idle, goes to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && loginWaitting) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
