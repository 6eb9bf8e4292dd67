package cloud.dravenix.speedcnx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.VpnService;
import android.view.View;
import android.widget.TextView;

import cloud.dravenix.speedcnx.DraveNixService;
import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.UtransmitApplication;
import cloud.dravenix.speedcnx.activity.AppChooseActivity;
import cloud.dravenix.speedcnx.activity.LoginActivity;
import cloud.dravenix.speedcnx.adapter.AppAdapter;
import cloud.dravenix.speedcnx.fragment.base.BaseFragment;
import cloud.dravenix.speedcnx.jsonbean.UserJson;
import cloud.dravenix.speedcnx.utils.ParseJsonUtil;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UserUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.utils.eventbus.Event;
import cloud.dravenix.speedcnx.utils.eventbus.EventBusUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home tab: starts the user's session, and switches the accelerator (the VPN) on and off for the
 * chosen apps. It also opens the app choice and the speed test.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final int REQUEST_VPN = 0x101;

    /**
     * True while the app shows Chinese ("languageApp" 0); LanguageUtil keeps it in step.
     */
    public static boolean langChinese = true;
    public static HomeFragment homeFragment;
    /**
     * The launchable apps, with checked set from the saved "selectAppList".
     */
    public static List<AppAdapter.AppData> appInfos;

    private TextView state, accel, apps;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        homeFragment = this;
        state = $$(R.id.home_state);
        accel = $$(R.id.home_accel_btn);
        apps = $$(R.id.home_apps_tv);
        accel.setOnClickListener(this);
        $$(R.id.home_apps_ll).setOnClickListener(this);
        $$(R.id.home_speed_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadApps();
        // Whether the store is under review, which hides some payment channels.
        ServiceInterface.checkExamine();
        startSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The summary may have changed in AppChooseActivity.
        String summary = SpeedDriver.getUserParamString("selectAppSummery", "");
        apps.setText(StringUtils.isEmpty(summary) ? getString(R.string.home_apps_all) : summary);
        showState();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void stopLoad() {
    }

    /**
     * A cached user resumes its session; a device that has signed in with a bound account before
     * asks for the login; anyone else starts as a visitor.
     */
    private void startSession() {
        String userId = CacheUtil.getStringData("userId", "");
        if (!StringUtils.isEmpty(userId)) {
            ServiceInterface.useridStartup(userId, new SpeedUtil.OnCompleteListener() {
                @Override
                public void onComplete(boolean ok) {
                    if (!ok && getActivity() != null)
                        UserUtils.forceLogin(getActivity());
                }
            });
        } else if (CacheUtil.getBooleanData("islogout", false)) {
            startWithoutExtras(LoginActivity.class);
        } else {
            ServiceInterface.usernameStartup("", "", null);
        }
    }

    private void loadApps() {
        List<String> selected = new ArrayList<>();
        String[] saved = SpeedDriver.getUserParamArray("selectAppList");
        if (saved != null)
            selected.addAll(Arrays.asList(saved));

        PackageManager pm = getActivity().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppAdapter.AppData> list = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // This app always goes through its own tunnel, so it is not offered.
            if (packageName.equals(getActivity().getPackageName()))
                continue;
            AppAdapter.AppData appData = new AppAdapter.AppData();
            appData.appName = info.loadLabel(pm).toString();
            appData.appPackageName = packageName;
            appData.icon = info.loadIcon(pm);
            appData.checked = selected.contains(packageName);
            list.add(appData);
        }
        appInfos = list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_accel_btn:
                if (DraveNixService.isVpnStarted()) {
                    stopVpn();
                } else {
                    // Android asks the user once before an app may run a VPN.
                    Intent intent = VpnService.prepare(getActivity());
                    if (intent != null)
                        startActivityForResult(intent, REQUEST_VPN);
                    else
                        onActivityResult(REQUEST_VPN, Activity.RESULT_OK, null);
                }
                break;
            case R.id.home_apps_ll:
                startWithoutExtras(AppChooseActivity.class);
                break;
            case R.id.home_speed_btn:
                SpeedUtil.startTestSpeed(getActivity(), null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VPN || resultCode != Activity.RESULT_OK)
            return;
        // With no saved choice the list is null and every app is accelerated.
        DraveNixService.setAccelApps(SpeedDriver.getUserParamArray("selectAppList"));
        DraveNixService.startVpnService(getActivity(), new SpeedUtil.OnCompleteListener() {
            @Override
            public void onComplete(boolean ok) {
                if (!ok)
                    SpeedUtil.showTips(getString(R.string.home_state_failed));
                showState();
            }
        });
        showState();
    }

    public void stopVpn() {
        DraveNixService.stopVpnService();
        showState();
    }

    private void showState() {
        if (state == null)
            return;
        boolean started = DraveNixService.isVpnStarted();
        state.setText(started ? R.string.home_state_on : R.string.home_state_off);
        accel.setText(started ? R.string.home_stop : R.string.home_accelerate);
    }

    /**
     * The native side asks for the tunnel to stop, for example when the signed-in user changed.
     */
    public static void __onStopVpn(String reason) {
        UtransmitApplication.getMainThreadHandler().post(() -> {
            if (homeFragment != null)
                homeFragment.stopVpn();
            else
                DraveNixService.stopVpnService();
        });
    }

    /**
     * Handles every reply that carries a user (sign-in, resume, binding, orders): it caches the
     * user, the prices and the login status, and tells the My tab. It may be called on any thread;
     * the listener runs on the main thread.
     */
    public static void __onUserResult(String data, SpeedUtil.OnCompleteListener onComplete) {
        UtransmitApplication.getMainThreadHandler().post(() -> {
            UserJson userJson = ParseJsonUtil.jsonToClass(data, UserJson.class);
            String exception = userJson.getException();
            if (exception != null && !exception.isEmpty()) {
                if (onComplete != null) {
                    onComplete.putResult("reason", exception);
                    onComplete.onComplete(false);
                }
                return;
            }
            UserJson.OutBean out = userJson.getOut();
            UserJson.OutBean.UserBean user = out.getUser();
            CacheUtil.cacheStringData("userId", out.getUserid());
            CacheUtil.cacheStringData("userinfos", ParseJsonUtil.getJson(user, UserJson.OutBean.UserBean.class));
            CacheUtil.setDataList("prices", out.getPrices());
            CacheUtil.cacheStringData("loginStatus", user.getUsername().startsWith("device:") ? "visitor" : "login");
            CacheUtil.cacheBooleanData("islogout", false);
            EventBusUtil.sendEvent(new Event<>("updateUser"));
            if (onComplete != null)
                onComplete.onComplete(true);
        });
    }
}
