/*
 * Drives the profile tab. Each resume reloads cached user info into the name, ID, membership and
 * avatar views, reruns the notification queue and posts a "dispot" event, which receiveEvent
 * answers by toggling the coupon dot. A three-page banner built in initData is advanced every 6
 * seconds by a timer that lazyLoad starts and stopLoad stops. The timer only posts to a Handler,
 * and currentPosition is shared between that Handler and the page-change callbacks. Notifications
 * fetched by qrcode are shown one dialog at a time, and the activityPaused and showNotify flags
 * decide when the next one may start.
 */
package cloud.dravenix.speedcnx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.UtransmitApplication;
import cloud.dravenix.speedcnx.activity.CouponActivity;
import cloud.dravenix.speedcnx.activity.FeedBackActivity;
import cloud.dravenix.speedcnx.activity.HistoryActivity;
import cloud.dravenix.speedcnx.activity.MainActivity;
import cloud.dravenix.speedcnx.activity.OrderActivity;
import cloud.dravenix.speedcnx.activity.PrivateServiceActivity;
import cloud.dravenix.speedcnx.activity.PromotionActivity;
import cloud.dravenix.speedcnx.activity.QRcodeActivity;
import cloud.dravenix.speedcnx.activity.SettingActivity;
import cloud.dravenix.speedcnx.adapter.GuidePageAdapter;
import cloud.dravenix.speedcnx.fragment.base.BaseFragment;
import cloud.dravenix.speedcnx.jsonbean.NotifyJson;
import cloud.dravenix.speedcnx.jsonbean.UserJson;
import cloud.dravenix.speedcnx.utils.DateUtil;
import cloud.dravenix.speedcnx.utils.DialogUtil;
import cloud.dravenix.speedcnx.utils.FileUtils;
import cloud.dravenix.speedcnx.utils.ParseJsonUtil;
import cloud.dravenix.speedcnx.utils.ScreenUtils;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.UserUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.utils.camare.ChoosePicUtil;
import cloud.dravenix.speedcnx.utils.eventbus.Event;
import cloud.dravenix.speedcnx.utils.eventbus.EventBusUtil;
import cloud.dravenix.speedcnx.widget.CircularImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView setting, scan;
    private CircularImage icon;
    private TextView viplevel, username, myid, pot_coumsg;
    private ImageView vipicon;
    private LinearLayout coupon, promotion, order, good, customer, faq, reback;

    private View view;
    private ViewPager viewpager_ad;
    private LayoutInflater maininflater;
    private List<View> viewList;
    private ImageView iv;
    /**
     * Static reference set in initView, so it points to the most recently created instance.
     */
    public static MyInfoFragment myinfoFragmet;
    /**
     * Static and replaced by each lazyLoad. stopLoad cancels whichever Timer it holds and clears
     * the field.
     */
    public static Timer timer;
    public TimerTask task;

    GuidePageAdapter bannerAdapter;
    /**
     * Set when a page is selected and cleared once the pager goes idle, so the idle handling runs
     * once per page change.
     */
    boolean mIsChanged;

    UserJson.OutBean.UserBean userBean;
    String userid, userStr, memberid;

    /**
     * Starts true, so showNotify does nothing until the first onResume. onPause sets it back, so
     * no new dialog starts while the fragment is paused.
     */
    private boolean activityPaused = true;
    /**
     * True while a notification dialog is open or its image is downloading, which stops a second
     * one from starting.
     */
    private boolean showNotify = false;
    /**
     * Queue of pending notifications. showNotify removes entries from the front, and each qrcode
     * result replaces the whole queue.
     */
    private List<NotifyJson.OutBean.NotifysBean> notifysBeans;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_my;
    }

    @Override
    protected void initView() {
        myinfoFragmet = this;
        setting = $$(R.id.my_setting);
        scan = $$(R.id.my_scan);
        icon = $$(R.id.my_icon);
        viplevel = $$(R.id.my_vip_level);
        vipicon = $$(R.id.my_vip_icon);
        username = $$(R.id.my_username);
        myid = $$(R.id.my_id);
        pot_coumsg = $$(R.id.pot_coumsg);
        coupon = $$(R.id.my_coupon_ll);
        promotion = $$(R.id.my_promotion_ll);
        order = $$(R.id.my_order_ll);
        good = $$(R.id.my_good_praise);
        customer = $$(R.id.my_customer);
        faq = $$(R.id.my_faq);
        reback = $$(R.id.my_reback);
        viewpager_ad = $$(R.id.my_promotion_ad);
        setting.setOnClickListener(this);
        scan.setOnClickListener(this);
        coupon.setOnClickListener(this);
        promotion.setOnClickListener(this);
        order.setOnClickListener(this);
        good.setOnClickListener(this);
        customer.setOnClickListener(this);
        faq.setOnClickListener(this);
        reback.setOnClickListener(this);
        // initViewPager uses this inflater to build the banner pages, so it must be set before
        // that runs.
        maininflater = LayoutInflater.from(getActivity());
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        initViewPager();
    }

    /**
     * Clears the paused flag before calling showNotify so a queue left from earlier can continue.
     * User data is reloaded so changes saved elsewhere appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        activityPaused = false;
        initUserData();
        showNotify();

        EventBusUtil.sendEvent(new Event<>("dispot"));
    }

    @Override
    public void onPause() {
        super.onPause();
        activityPaused = true;
    }

    /**
     * The content of the cached username decides the display. A name containing "phone" has
     * "phone:" stripped and is shown masked. A name containing "qq", "QQ" or "weixin" shows the
     * cached third-party name and marks the avatar for loading. Any other name shows the ID in the
     * name field and hides the ID line. This method also refreshes userid, which onClick checks,
     * and caches the member id as "oldmemberid".
     */
    private void initUserData() {
        userStr = CacheUtil.getStringData("userinfos", "");
        userid = CacheUtil.getStringData("userId", "");
        if (!StringUtils.isEmpty(userStr)) {
            userBean = ParseJsonUtil.jsonToClass(userStr, UserJson.OutBean.UserBean.class);
            if (null != userBean) {
                memberid = userBean.getMemberid();

                CacheUtil.cacheStringData("oldmemberid", memberid);

                // imgType 1 marks a QQ or WeChat login whose saved avatar file should be tried.
                int imgType = 0;
                if (userBean.getUsername().contains("phone")) {
                    username.setText(UserUtils.maskPhone(userBean.getUsername().replace("phone:", "")));
                    myid.setVisibility(View.VISIBLE);
                    myid.setText("ID: " + CacheUtil.getStringData("userId", ""));
                } else if (userBean.getUsername().contains("qq") || userBean.getUsername().contains("QQ")) {
                    username.setText("QQ: " + CacheUtil.getStringData("othername", ""));
                    myid.setText("ID: " + CacheUtil.getStringData("userId", ""));
                    imgType = 1;
                } else if (userBean.getUsername().contains("weixin")) {
                    username.setText(SpeedUtil.getLangString("微信: ", "WeChat: ") + CacheUtil.getStringData("othername", ""));
                    myid.setText("ID: " + CacheUtil.getStringData("userId", ""));
                    imgType = 1;
                } else {
                    username.setText("ID: " + CacheUtil.getStringData("userId", ""));
                    myid.setVisibility(View.GONE);
                }

                // An empty member id shows the non-member badge, which opens the store when
                // tapped.
                if (StringUtils.isEmpty(memberid)) {//非会员状态
                    viplevel.setText(getString(R.string.pay_as_vip));
                    viplevel.setPadding(ScreenUtils.dp2px(getActivity(), 32), 0, ScreenUtils.dp2px(getActivity(), 22), 0);
                    viplevel.setTextColor(UIUtils.getColor(R.color.tvcolor));
                    viplevel.setBackground(UIUtils.getDrawable(R.drawable.ic_icon_default));
                    vipicon.setImageResource(0);
                    viplevel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.gotoStore();
                        }
                    });
                } else {
                    viplevel.setClickable(false);
                    String vipname = "";
                    // Matching is by substring. A member id containing "ber1" or "ber2" picks the
                    // level name and icon; any other id leaves the name empty and the icon as it
                    // was.
                    if (memberid.contains("ber1")) {
                        vipname = getString(R.string.user_member1);
                        vipicon.setImageResource(R.drawable.ic_my_vip1);
                    } else if (memberid.contains("ber2")) {
                        vipname = getString(R.string.user_member2);
                        vipicon.setImageResource(R.drawable.ic_my_vip3);
                    }
                    //会员时间
                    String endTime = DateUtil.getTimeStr(userBean.getMembertime());
                    String endDate = DateUtil.getDateStr(userBean.getMemberdate());
                    // The text is the level name, end date, end time and expiry suffix, with no
                    // space before the suffix.
                    viplevel.setText(vipname + " " + endDate + " " + DateUtil.getTimeStr(userBean.getMembertime()) + getString(R.string.expire));
                    viplevel.setTextColor(UIUtils.getColor(R.color.hintcolor));
                    viplevel.setBackgroundColor(UIUtils.getColor(R.color.white));
                    viplevel.setPadding(0, 0, 0, 0);

                }
                /**
                 * 头像显示 若是手机版的 显示默认图片 若是QQ微信版的 显示对应图像
                 * */
                icon.setImageResource(R.mipmap.default_icon);
                if (imgType != 0) {
                    // For user id 42 this looks for crop_42.png in the directory from
                    // FileUtils.getInnerFileDir. If that file does not exist, the default icon set
                    // just above stays.
                    String imgPath = FileUtils.getInnerFileDir(getActivity()) + "/" + "crop_" + CacheUtil.getStringData("userId", "") + ".png";
                    File f = new File(imgPath);
                    if (f.isFile() && f.exists()) {
                        icon.setImageBitmap(ChoosePicUtil.getLoacalBitmap(f.toString()));
                    }
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // The first tick fires at once and then every 6000 ms. The task only posts message 0,
        // because views must not be touched from the Timer thread; the Handler does the page
        // change.
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        timer.schedule(task, 0, 6000);
    }

    @Override
    protected void stopLoad() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_setting:
                // Each destination opens only when fastClick() returns true.
                if (fastClick()) {
                    startWithoutExtras(SettingActivity.class);
                }
                break;
            case R.id.my_scan:
                if (fastClick()) {
                    startWithoutExtras(QRcodeActivity.class);
                }
                break;
            case R.id.my_coupon_ll:
                if (fastClick()) {
                    // Coupons and orders need the user id read by the last initUserData. Without
                    // one, the user is sent through UserUtils.userLogout instead.
                    if (!StringUtils.isEmpty(userid))
                        startWithoutExtras(CouponActivity.class);
                    else
                        UserUtils.userLogout(getActivity());
                }
                break;
            case R.id.my_promotion_ll:
                if (fastClick()) {
                    startWithoutExtras(PromotionActivity.class);
                }
                break;
            case R.id.my_order_ll:
                if (fastClick()) {
                    if (!StringUtils.isEmpty(userid))
                        startWithoutExtras(OrderActivity.class);
                    else
                        UserUtils.userLogout(getActivity());
                }
                break;
            case R.id.my_good_praise:
                if (fastClick()) {
                    //App评阅界面*
                    DialogUtil.giveAMarkDialog(getActivity(), 0);
                }
                break;
            case R.id.my_customer:
                if (fastClick()) {
                    startWithoutExtras(HistoryActivity.class);
                }
                break;
            case R.id.my_faq:
                if (fastClick()) {
                    //跳转至FAQ *
                    Intent intent = new Intent(getActivity(), PrivateServiceActivity.class);
                    intent.putExtra("actionType", "FAQ");
                    startActivity(intent);
                }
                break;
            case R.id.my_reback:
                if (fastClick()) {
                    startWithoutExtras(FeedBackActivity.class);
                }
                break;
        }
    }

    // 使用EventBus通信机制进行传值:
    /**
     * 消息处理
     *
     * @param event
     */
    @Override
    protected void receiveEvent(Event event) {
        // These three events reload the user section. "dispot" only redraws the coupon dot from
        // the cached "hasCoupon" flag, which is hidden by default.
        if (event.getData().equals("newcreate") || event.getData().equals("payfresh") || event.getData().equals("updateUser")) {
            initUserData();
        } else if (event.getData().equals("dispot")) {
            //优惠券红点加载
            if (CacheUtil.getBooleanData("hasCoupon", false)) {
                pot_coumsg.setVisibility(View.VISIBLE);
            } else {
                pot_coumsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds exactly three pages, matching the wrap at index 2 in the Handler. Each page shows its
     * cached banner file if that file exists, and the default image otherwise.
     */
    private void initViewPager() {
        String[] img = {"banner01.png", "banner02.png", "banner03.png"};
        viewList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            view = maininflater.inflate(R.layout.adapter_ad_item, null);
            iv = UIUtils.$$(view, R.id.ads_iv);
            String pathname = FileUtils.getInnerFileDir(UIUtils.getContext()) + img[i];
            File f = new File(pathname);
            if (f.isFile() && f.exists()) {
                iv.setImageBitmap(ChoosePicUtil.getLoacalBitmap(pathname));
            } else {
                iv.setImageResource(R.mipmap.default_ads);
            }
            viewList.add(view);
        }
        bannerAdapter = new GuidePageAdapter(viewList);
        viewpager_ad.setAdapter(bannerAdapter);
        viewpager_ad.setCurrentItem(currentPosition);
        viewpager_ad.addOnPageChangeListener(this);
    }

    /**
     * Index of the banner page on screen, from 0 to 2. It is written by onPageSelected and by the
     * Handler's wrap-around.
     */
    int currentPosition = 0;

    /**
     * From page 0 or 1 it moves one page forward, and onPageSelected then records the new index.
     * On page 2 it resets the index to 0 itself and jumps there without animation, so the cycle
     * runs 0, 1, 2, 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (currentPosition != 2) {
                    viewpager_ad.setCurrentItem(currentPosition + 1);
                } else if (currentPosition == 2) {
                    currentPosition = 0;
                    viewpager_ad.setCurrentItem(0, false);
                }

            }
        }

    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mIsChanged = true;
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling settles after a selection, the pager is set to the recorded page without
        // animation. Clearing mIsChanged first keeps this from repeating until the next selection.
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
            mIsChanged = false;
            viewpager_ad.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * 二维码内容扫码
     **/
    public void qrcode(String value) {

        // Sends the scanned value and the cached user id. The reply is handled on the main thread:
        // exception text shows a network-error tip, and otherwise the returned notifications
        // replace the queue and showNotify starts on them.
        Map<String, String> param = new HashMap<>();
        param.put("userid", SpeedDriver.getUserInfoString("userid"));
        param.put("url", value);

        String json = ServiceInterface.requestJosnStr("13", "qrcode.SpeedEX.DraveNix", param);

        SpeedDriver.jsonRequest(json, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String result) {
                UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NotifyJson dataBean = ParseJsonUtil.jsonToClass(result, NotifyJson.class);

                        String message = dataBean.getException();
                        if (message != null && !message.isEmpty()) {
                            SpeedUtil.showTips(SpeedUtil.getLangString("网络错误，请稍后重试", "Network error, please try later."));
                        } else {
                            notifysBeans = dataBean.getOut().getNotifys();
                            showNotify();
                        }
                    }
                });
            }
        });
    }

    private void showNotify() {
        // Returns while paused, while a dialog or download is in progress, or before any queue
        // exists. An empty queue also ends the chain.
        if (activityPaused || showNotify || notifysBeans == null) {
            return;
        }

        if (notifysBeans.size() == 0) {
            return;
        }

        final Activity activity = getActivity();
        // The head is removed before it is shown, so each notification is tried at most once, even
        // if it is skipped or its download fails.
        NotifyJson.OutBean.NotifysBean curNotify = notifysBeans.get(0);
        notifysBeans.remove(0);

        if (curNotify.getType().contains("txt")) {
            String body = curNotify.getBody();
            // Text bodies must split on "|" into exactly two parts. "A|B" is shown, while "A|B|C"
            // gives three tokens and "A|" gives one, because split drops trailing empty strings.
            // Such entries are skipped by moving straight to the next one.
            String[] tokens = body.split("\\|");
            if (tokens.length != 2) {
                showNotify();
                return;
            }

            // Set before the dialog opens. The completion callback clears it and shows the next
            // entry.
            showNotify = true;
            SpeedUtil.showNotifyDialog(activity, tokens[0], tokens[1], new SpeedUtil.OnCompleteListener() {
                @Override
                public void onComplete(boolean success) {
                    showNotify = false;
                    showNotify();
                }
            });
        } else {
            String imageFileName = curNotify.getBody();
            if (imageFileName == null || imageFileName.isEmpty()) {
                showNotify();
                return;
            }

            final String savepath = FileUtils.getInnerCacheDir(activity) + "/" + imageFileName;
            // A name such as "../x.png" resolves outside the cache directory and is skipped
            // without downloading.
            if (!isInsideDir(new File(FileUtils.getInnerCacheDir(activity) + "/"), new File(savepath))) {
                showNotify();
                return;
            }

            // Set before the asynchronous download, so calls that arrive meanwhile return early
            // instead of starting a second notification.
            showNotify = true;
            SpeedDriver.downloadFile(imageFileName, savepath, new SpeedDriver.ResultReceiver() {
                @Override
                public void onResult(final String result) {
                    UtransmitApplication.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Any result other than "ok" clears the flag and moves to the next
                            // entry without a dialog.
                            if (!result.equals("ok")) {
                                showNotify = false;
                                showNotify();
                            } else {
                                SpeedUtil.showNotifyDialog(activity, savepath, new SpeedUtil.OnCompleteListener() {
                                    @Override
                                    public void onComplete(boolean success) {
                                        showNotify = false;
                                        showNotify();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments. The separator added to the base keeps
     * a sibling such as /data/cache2/x from passing for the base /data/cache. A path that cannot
     * be resolved counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
