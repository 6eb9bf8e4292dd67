/*
 * Static helpers that connect the app's cached user state with SpeedDriver calls, event-bus
 * notifications and screen changes. Most values are read from and written to CacheUtil under
 * string keys, so these methods talk to each other and to other screens through those keys rather
 * than through return values. For example, setVipData resets the stage flags that showParamsData
 * later sets, and customCouponList builds the list that showParamsData stores under "actcoupon".
 * Uploads and downloads return at once and handle their outcome in a ResultReceiver callback,
 * which usually updates the cache and posts an Event. The logout paths clear the cache, stop the
 * VPN through HomeFragment and route the user to LoginActivity.
 */
package cloud.dravenix.speedcnx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.LoginActivity;
import cloud.dravenix.speedcnx.activity.PromotionActivity;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.fragment.HomeFragment;
import cloud.dravenix.speedcnx.fragment.MyInfoFragment;
import cloud.dravenix.speedcnx.jsonbean.CouponJson;
import cloud.dravenix.speedcnx.jsonbean.UserJson;
import cloud.dravenix.speedcnx.utils.cache.AppCache;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.utils.eventbus.Event;
import cloud.dravenix.speedcnx.utils.eventbus.EventBusUtil;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加速模块请直接调用
 * <p>
 */

public class UserUtils {
    /**
     * 提交反馈
     *
     * @param content 反馈内容
     */
    public static void commitFeedback(String content) {
        // Sends the cached user ID and the content, with an empty third argument; the server reply
        // is only logged, so callers get no success or failure signal.
        SpeedDriver.feedback(CacheUtil.getStringData("userId", ""), content, "", new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String result) {
                KLog.e("反馈的内容" + result);
            }
        });
    }

    /**
     * 设置网关地址
     */
    public static void setGateData() {
        //设置网关
        String host = CacheUtil.getStringData("normalhost", "");
        // When no host is cached under "normalhost", the fixed address below is used, so
        // SpeedDriver always receives a non-empty gate address.
        if (host.isEmpty())
            host = "192.168.8.8";

        SpeedDriver.setGateAddr(host);
    }

    /**
     * 上传crash文件路径
     */
    public static void uploadCrashFile(String pathName) {
        String userId = CacheUtil.getStringData("userId", "");
        // The name follows versionCode_android_userId_time.txt: version code 12 and user "u1" give
        // "12_android_u1_", then the time in yyyy_MM_dd_HH_mm form, then ".txt". An empty userId
        // leaves two underscores side by side.
        String fileName = SystemUtils.getVersionCode(UIUtils.getContext()) + "_android_" + userId
                + "_" + CrashHandler.getAssignTime("yyyy_MM_dd_HH_mm") + ".txt";
        SpeedDriver.uploadFile(pathName, fileName, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String result) {
                KLog.d("正在上传crash文件……………………" + result);
                // Only an exact "ok" reply clears the cached crash file path and deletes the crash
                // folder under the app files directory; any other reply leaves both in place, and
                // an exception during cleanup is only printed.
                if (result.equals("ok")) {
                    //上传成功删除文件
                    try {
                        CrashHandler.cacheCrashFile("");
                        FileUtils.deleteAllFile(new File(UIUtils.getContext().getFilesDir()
                                + File.separator + "crash" + File.separator));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 上传用户头像
     *
     * @param path 头像路径
     */
    public static void uploadUserPhoto(String path) {
        SpeedDriver.uploadIcon(path, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(String result) {
                KLog.e(result + "");
                // An empty reply is only logged and then falls through, so "serviceicon" is cached
                // as empty and "updateUser" still fires.
                if (StringUtils.isEmpty(result)) {
                    SpeedDriver.logInfo("***头像为空");
                } else if (result.contains("file-too-large")) {
                    SpeedUtil.showTips(BaseComActivity.comActivity.getString(R.string.avatar_large));
                    CacheUtil.cacheStringData("serviceicon", "");
                    EventBusUtil.sendEvent(new Event<>("updateUser"));
                    SpeedDriver.logInfo("***头像太大上传失败~");
                    return;
                } else {
                    SpeedDriver.logInfo("***头像上传成功");
                }
                // For any non-empty reply other than the too-large case, the reply text itself is
                // cached as the server icon and listeners are told to refresh.
                CacheUtil.cacheStringData("serviceicon", result);
                EventBusUtil.sendEvent(new Event<>("updateUser"));
            }
        });
    }

    //美化手机号
    public static String maskPhone(String tel) {
        // Null, empty and short input of six characters or fewer returns an empty string. Longer
        // input keeps every character except indices 6 to 9, which become '*': "13812345678"
        // becomes "138123****8", and a seven-character input masks only its last character.
        String phone = "";
        if (!TextUtils.isEmpty(tel)) {
            StringBuilder phoneStr = new StringBuilder();
            if (tel.length() > 6) {
                for (int i = 0; i < tel.length(); i++) {
                    char ch = tel.charAt(i);
                    if (i >= 6 && i <= 9) {
                        phoneStr.append('*');
                    } else {
                        phoneStr.append(ch);
                    }
                }
                phone = phoneStr.toString();
            }
        }
        KLog.e("号码显示**" + phone);
        return phone;
    }

    //去掉无聊的0
    public static String reZeroStr(String key) {
        // key must be non-empty because charAt(0) is read first. If it starts with '0', every '0'
        // in it is removed, not only the leading ones: "0705" becomes "75", while "10" is returned
        // unchanged because it starts with '1'.
        String result = "" + key.charAt(0);
        if (result.equals("0")) {
            result = key.replace("0", "");
        } else {
            result = key;
        }
        return result;
    }

    /**
     * 路由状态设置
     */
    public static void setVipData() {
        // Resets the stage and coupon keys to their defaults. showParamsData only writes the keys
        // for the stage it matches, so without this reset a flag set for an earlier stage would
        // stay in the cache.
        CacheUtil.cacheBooleanData("isshow1", false);
        CacheUtil.cacheBooleanData("isshow2", false);
        CacheUtil.cacheBooleanData("showcouponuse", false);
        CacheUtil.cacheStringData("actcoupon", "");
        CacheUtil.cacheBooleanData("freevip", false);
        CacheUtil.cacheBooleanData("showlower", false);
        CacheUtil.cacheBooleanData("abandon", false);
        CacheUtil.cacheBooleanData("isnormal", false);
        CacheUtil.cacheBooleanData("istipshow", false);
        CacheUtil.cacheBooleanData("isoneshow", false);
        CacheUtil.cacheStringData("userperiod", "");
    }

    //用户信息获取
    public static UserJson.OutBean.UserBean getInitUser() {
        // Starts from an empty bean, so an empty "userinfos" cache returns a blank user rather
        // than null; if ParseJsonUtil returns null, that null is what the method returns.
        UserJson.OutBean.UserBean userBean = new UserJson.OutBean.UserBean();
        String jsonUser = CacheUtil.getStringData("userinfos", "");
        if (!StringUtils.isEmpty(jsonUser)) {
            userBean = ParseJsonUtil.jsonToClass(jsonUser, UserJson.OutBean.UserBean.class);
            if (userBean != null) {
                String userVip = userBean.getMemberid();
                // The per-user key, made of the user ID plus "oldvip", is only written for a
                // non-empty member ID, while "oldmemberid" is overwritten every time, even with an
                // empty value.
                if (!StringUtils.isEmpty(userVip))
                    CacheUtil.cacheStringData(CacheUtil.getStringData("userId", "") + "oldvip", userBean.getMemberid());
                CacheUtil.cacheStringData("oldmemberid", userVip);
            }
        }
        return userBean;
    }

    /**
     * 设置用户优惠券
     *
     * @param paramsBean
     */
    public static List<CouponJson.OutBean.CouponsBean> customCouponList(UserJson.OutBean.UserBean.ParamsBean paramsBean) {
        // Prices are read by position: entry 0 for month, 1 for quarter and 2 for year. The list
        // from VipUtils.showMemberData must therefore hold an entry at each index whose discount
        // field is set.
        List<UserJson.OutBean.PricesBean> newMemberLst = VipUtils.showMemberData(paramsBean.getDiscountMemberid());
        List<CouponJson.OutBean.CouponsBean> couponList = new ArrayList<>();
        CouponJson.OutBean.CouponsBean fristCoupon;
        // Each non-empty discount field adds one coupon with a fixed ID (actber1, actber2 or
        // actber3). The field is a count of days turned into hours, so a month value of "30" gives
        // 720. Each set field and discountExpire must parse as an integer, or
        // NumberFormatException is thrown.
        if (!StringUtils.isEmpty(paramsBean.getDiscountMonth())) {//月
            fristCoupon = new CouponJson.OutBean.CouponsBean();
            fristCoupon.setCouponid("actber1");
            fristCoupon.setMemberid(paramsBean.getDiscountMemberid());
            fristCoupon.setCardtype("month");
            fristCoupon.setPriceCNY(newMemberLst.get(0).getPriceCNY());
            fristCoupon.setPriceUSD(newMemberLst.get(0).getPriceUSD());
            fristCoupon.setHours(Integer.parseInt(paramsBean.getDiscountMonth()) * 24);
            fristCoupon.setExpire(Integer.parseInt(paramsBean.getDiscountExpire()));
            couponList.add(fristCoupon);
        }
        if (!StringUtils.isEmpty(paramsBean.getDiscountQuarter())) {//季
            fristCoupon = new CouponJson.OutBean.CouponsBean();
            fristCoupon.setCouponid("actber2");
            fristCoupon.setMemberid(paramsBean.getDiscountMemberid());
            fristCoupon.setCardtype("quarter");
            fristCoupon.setPriceCNY(newMemberLst.get(1).getPriceCNY());
            fristCoupon.setPriceUSD(newMemberLst.get(1).getPriceUSD());
            fristCoupon.setHours(Integer.parseInt(paramsBean.getDiscountQuarter()) * 24);
            fristCoupon.setExpire(Integer.parseInt(paramsBean.getDiscountExpire()));
            couponList.add(fristCoupon);
        }
        if (!StringUtils.isEmpty(paramsBean.getDiscountYear())) {//年
            fristCoupon = new CouponJson.OutBean.CouponsBean();
            fristCoupon.setCouponid("actber3");
            fristCoupon.setMemberid(paramsBean.getDiscountMemberid());
            fristCoupon.setCardtype("year");
            fristCoupon.setPriceCNY(newMemberLst.get(2).getPriceCNY());
            fristCoupon.setPriceUSD(newMemberLst.get(2).getPriceUSD());
            fristCoupon.setHours(Integer.parseInt(paramsBean.getDiscountYear()) * 24);
            fristCoupon.setExpire(Integer.parseInt(paramsBean.getDiscountExpire()));
            couponList.add(fristCoupon);
        }
        return couponList;
    }

    /**
     * 存储用户任务阶段
     *
     * @param paramsBean
     */
    public static void showParamsData(UserJson.OutBean.UserBean.ParamsBean paramsBean) {
        // A null bean or an empty free state leaves the cache untouched. Otherwise "userperiod"
        // becomes the state plus 阶段, for example "vip阶段", and the matching branch below sets its
        // flags; an unknown state only updates "userperiod".
        if (paramsBean != null) {
            String freeState = paramsBean.getFreeState();
            if (!StringUtils.isEmpty(freeState)) {
                CacheUtil.cacheStringData("userperiod", freeState + "阶段");
                if (freeState.equals("vip")) {//续费,或人为设置自己的状态
                    CacheUtil.cacheStringData("actcoupon", "");
                    CacheUtil.cacheBooleanData("showcouponuse", false);
                    CacheUtil.cacheBooleanData("freevip", true);
                    CacheUtil.cacheBooleanData("isnextnormal", true);//最后一个阶段
                }
                if (freeState.equals("normal")) {
                    CacheUtil.cacheStringData("actcoupon", "");
                    CacheUtil.cacheBooleanData("showcouponuse", false);
                    CacheUtil.cacheBooleanData("freevip", false);
                    CacheUtil.cacheBooleanData("isnormal", true);
                    CacheUtil.cacheBooleanData("isoneshow", true);//longtime
                }
                if (freeState.equals("abandon")) {//shortTime  短期免费
                    CacheUtil.cacheStringData("actcoupon", "");
                    CacheUtil.cacheBooleanData("showcouponuse", false);
                    CacheUtil.cacheBooleanData("showlower", false);
                    CacheUtil.cacheBooleanData("isnormal", false);
                    CacheUtil.cacheBooleanData("abandon", true);//过期的阶段在
                    CacheUtil.cacheBooleanData("istipshow", true);//maybeshow
                }
                // Both discount states store the list from customCouponList under "actcoupon", in
                // place of the empty string the other states write, and cache "lastuserdate"
                // derived from discountExpire.
                if (freeState.equals("discount1") || freeState.equals("discount2")) {//有没有一次性优惠券
                    List<CouponJson.OutBean.CouponsBean> showCouponList = customCouponList(paramsBean);//套餐优惠劵
                    CacheUtil.setDataList("actcoupon", showCouponList);
                    CacheUtil.cacheBooleanData("showcouponuse", true);
                    CacheUtil.cacheBooleanData("isnormal", false);
                    CacheUtil.cacheBooleanData("istipshow", true);//maybeshow
                    CacheUtil.cacheBooleanData("isoneshow", false);//longtime bu用显示false
                    CacheUtil.cacheStringData("lastuserdate", DateUtil.getDatechuoStr(Integer.parseInt(paramsBean.getDiscountExpire())));
                }
                ////////////////////////显示优惠券如上、////////////////////////////////
                if (freeState.equals("discount2")) {//通知显示
                    CacheUtil.cacheBooleanData("showlower", true);//longtime
                } else if (freeState.equals("discount1")) {//longtime
                    EventBusUtil.sendEvent(new Event<>(""));
                }

            }
        }
    }

    /**
     * 存储头像
     *
     * @param downLoadPath
     */
    public static void downLoadUserIcon(final String downLoadPath, final String cacheFile) {
        // The reply "icon-not-found" posts "photoIcon"; any other reply posts "updateicon".
        SpeedDriver.downloadIcon(downLoadPath, cacheFile, new SpeedDriver.ResultReceiver() {
            @Override
            public void onResult(final String result) {
                if (result.equals("icon-not-found")) {
                    EventBusUtil.sendEvent(new Event<>("photoIcon"));
                } else {
                    EventBusUtil.sendEvent(new Event<>("updateicon"));
                }
            }
        });
    }

    /**
     * 反馈必传的用户信息
     *
     * @return
     */
    public static String feedUserStr() {
        String userId = CacheUtil.getStringData("userId", "");
        // Builds a block of labelled lines joined by newlines: user ID, versionCode-versionName,
        // brand-model, Android version and device ID.
        return "用户ID：" + userId + "\n" + "手机发布版本：" + SystemUtils.getVersionCode(UIUtils.getContext()) + "-"
                + SystemUtils.getVerName(UIUtils.getContext()) + "\n" + "手机品牌：" + SystemUtils.getDeviceBrand() + "-"
                + SystemUtils.getDeviceModel() + "\n" + "Android版本：" + SystemUtils.getOSVersion()
                + "\n" + "设备ID：" + DeviceIdUtil.getDeviceId(UIUtils.getContext());
    }

    /**
     * 判断VPN状态
     *
     * @param activity
     * @return
     */
    public static boolean isVPNtv(Activity activity) {
        // Returns true when the package com.android.vpndialogs is installed; a
        // NameNotFoundException from the lookup is the only path to false.
        boolean isTv = true;
        try {
            activity.getPackageManager().getPackageInfo("com.android.vpndialogs", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isTv = false;
            e.printStackTrace();
        }
        KLog.d("是否有VPN服务***" + isTv);
        return isTv;
    }

    /**
     * 不同阶段用户，不同点击事件下跳转事件
     *
     * @param activity
     * @param type     1,约朋友、其他跳转推广页
     */
    public static void userShareType(Activity activity, int type) {
        String userId = CacheUtil.getStringData("userId", "");
        // Without a cached user ID the user is logged out instead. Otherwise type 1 opens the
        // share dialog and any other value opens PromotionActivity.
        if (StringUtils.isEmpty(userId)) {
            userLogout(activity);
        } else {
            if (type == 1) {
                DialogAlertUtil.showShareDialog(activity);
            } else {
                Intent intent = new Intent(activity, PromotionActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 用户不是异常登陆，注销用户
     *
     * @param activity
     */
    public static void userLogout(Activity activity) {
        // The login screen is started first, then the cache is cleared, other activities are
        // closed and the VPN is stopped, and the calling activity is finished last. The timer is
        // set to null after cancel so the null check skips it next time.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        AppCache.setCancleData();
        CloseActivityWay.colseListActivity();
        if (HomeFragment.homeFragment != null)
            HomeFragment.homeFragment.stopVpn();
        Unicorn.logout();
        CacheUtil.cacheIntData("couponCounts", 0);
        if (MyInfoFragment.timer != null) {
            MyInfoFragment.timer.cancel();
            MyInfoFragment.timer = null;
        }
        CacheUtil.cacheBooleanData("islogout", true);
        activity.finish();
    }

    /**
     * 其他登陆
     */
    public static boolean isOtherLogin(String loginStyle) {
        // Plain substring checks that are case-sensitive apart from the two QQ spellings:
        // "facebook" matches but "Facebook" does not. A null loginStyle throws.
        return loginStyle.contains("weixin") || loginStyle.contains("facebook") ||
                loginStyle.contains("twitter") || loginStyle.contains("QQ") || loginStyle.contains("qq");
    }

    /**
     * 是否未设置手机地区
     *
     * @return
     */
    public static boolean getlocal() {
        String local = CacheUtil.getStringData("phonelocale", "");
        // True when no "phonelocale" value is cached.
        return StringUtils.isEmpty(local) ? true : false;
    }

    /**
     * 跨页面服务，强制登陆
     */

    public static void forceLogin(Activity cxt) {
        // Unlike userLogout, this clears the cache before starting LoginActivity and does not log
        // out of Unicorn, reset the coupon count, cancel the MyInfoFragment timer, set "islogout"
        // or finish the calling activity.
        AppCache.setCancleData();
        Intent i = new Intent(cxt, LoginActivity.class);
        cxt.startActivity(i);
        if (HomeFragment.homeFragment != null)
            HomeFragment.homeFragment.stopVpn();
        CloseActivityWay.colseListActivity();
    }

    /**
     * 去应用市场
     */
    public static void goToMarket(Activity context, int index) {
        // An index of 1 opens the rating dialog in mode 1; any other index, including 0 and
        // negatives, opens it in mode 0.
        if (index == 1) {
            DialogUtil.giveAMarkDialog(context, 1);
        } else {
            DialogUtil.giveAMarkDialog(context, 0);
        }
    }


    /**
     * Serialises user details into a JSON array of 12 objects, each with key, label, value and an
     * empty href. The first object carries key real_name, label 姓名 and the value "Android:" plus
     * the cached user ID. Field order inside each object follows HashMap iteration, not insertion
     * order.
     */
    public static String getQyJson(UserJson.OutBean.UserBean userBean) {
        // nameKey, labels and values are matched by index and must keep the same length
        // (12); a shorter labels or values array throws inside the loop.
        String[] nameKey = {"real_name", "mobile_phone", "email", "vip", "userperiod", "vipend",
                "platform", "couponid", "lastlogin", "versioncode", "phonetype", "androidcode"};
        String[] labels = {"姓名", "手机", "邮箱", "会员", "用户阶段", "会员日期", "平台", "优惠券", "登录日期", "版本号", "手机型号", "手机系统"};
        // Phone, email and coupon are sent as empty strings, and the member date is turned into
        // text by appending "".
        String[] values = {"Android:" + CacheUtil.getStringData("userId", ""),
                "", "", userBean.getMemberid(), CacheUtil.getStringData("userperiod", ""),
                userBean.getMemberdate() + "", "android", "",
                DateUtil.getPhoneDateStr(), SystemUtils.getVersionCode(UIUtils.getContext()) + "-"
                + SystemUtils.getVerName(UIUtils.getContext()),
                SystemUtils.getDeviceBrand() + "-" + SystemUtils.getDeviceModel(),
                SystemUtils.getOSVersion()
        };
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < nameKey.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("key", nameKey[i]);
            map.put("label", labels[i]);
            map.put("value", values[i]);
            map.put("href", "");
            list.add(map);
        }
        Gson gson = new Gson();
        String string = gson.toJson(list);
        KLog.e("转用户字符串" + string);
        return string;
    }

    /**
     * Scans the installed package list for the Alipay package name and returns true on the first
     * exact match; a null list gives false.
     */
    public static boolean isAliPayInstalled(Context context) {
        final String alipayPackageName = "com.eg.android.AlipayGphone";
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(alipayPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动界面下载文件
     */

    public static void downLoadFile(final String filename) {
        // A missing file is always downloaded. An existing file is deleted and downloaded again
        // only while "loadpic" is true; otherwise nothing happens.
        String pathFile = FileUtils.getInnerFileDir(UIUtils.getContext()) + filename;
        File file = new File(pathFile);
        if (!file.isFile() || !file.exists()) {
            SpeedDriver.downloadFile(filename, pathFile, new SpeedDriver.ResultReceiver() {
                @Override
                public void onResult(String result) {
                    // For names containing "03", "loadpic" is cleared whatever the reply, so later
                    // calls leave an existing copy of this file alone.
                    if (filename.contains("03"))
                        CacheUtil.cacheBooleanData("loadpic", false);
                    result.equals("ok");
                }
            });
        } else {
            if (CacheUtil.getBooleanData("loadpic", false)) {
                file.delete();
                SpeedDriver.downloadFile(filename, pathFile, new SpeedDriver.ResultReceiver() {
                    @Override
                    public void onResult(String result) {
                        if (filename.contains("03"))
                            CacheUtil.cacheBooleanData("loadpic", false);
                    }
                });
            }
        }
    }

    /**
     * 领取优惠劵
     */

    public static void downLoadCouponFile(final String filename, final int isHav) {
        // If the file is absent, the event is posted only after an "ok" download reply, and
        // nothing is posted on any other reply. If it is present, the event is posted at once.
        // isHav 0 posts "isShowCoupon"; any other value posts "isShowPic" unless "guidanceFrist"
        // is true.
        String pathFile = FileUtils.getInnerFileDir(UIUtils.getContext()) + filename;
        File file = new File(pathFile);
        if (!file.isFile() || !file.exists()) {
            SpeedDriver.downloadFile(filename, pathFile, new SpeedDriver.ResultReceiver() {
                @Override
                public void onResult(String result) {
                    if (result.equals("ok")) {
                        if (isHav == 0) {
                            EventBusUtil.sendEvent(new Event<>("isShowCoupon"));
                        } else {
                            if (!CacheUtil.getBooleanData("guidanceFrist", false)) {
                                EventBusUtil.sendEvent(new Event<>("isShowPic"));
                            }
                        }
                    }
                }
            });
        } else {
            if (isHav == 0) {
                EventBusUtil.sendEvent(new Event<>("isShowCoupon"));
            } else {
                KLog.e(CacheUtil.getBooleanData("guidanceFrist", false) + "**");
                if (!CacheUtil.getBooleanData("guidanceFrist", false)) {
                    EventBusUtil.sendEvent(new Event<>("isShowPic"));
                }
            }
        }
    }

}
