/*
 * Static helpers for Android UI work, most of which reach app-wide objects through the application
 * class: its context, its resources and its main-thread handler. Task posting goes through
 * getHandler, so runInMainThread, post, postDelayed and removeCallbacks all act on one main-thread
 * message queue. Two static fields hold shared state. lastClick gates isfastClick for every caller
 * at once. mDialog holds the loading dialog, which showPbLoading creates only when none is held
 * and closePbLoading releases. The other helpers attach listeners to views, query keyboard,
 * network and installed-package state, and resize the decimal digits of price text.
 */
package cloud.dravenix.speedcnx.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.UtransmitApplication;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.widget.ClearEditText;
import cloud.dravenix.speedcnx.widget.refreshview.PullToRefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @描述: 一些有关于ui操作的工具类
 */
public class UIUtils {
    /**
     * Time in milliseconds of the last click that isfastClick let through. It is shared by every
     * button that uses that check.
     */
    public static long lastClick;
    public static ActionBar actionBar = null;
    /**
     * The single loading dialog shared by showPbLoading and closePbLoading; null when none is
     * showing.
     */
    public static Dialog mDialog;

    /**
     * 在指定视图中查找子视图
     */
    public static <T extends View> T $$(View view, int id) {
        // The return type is inferred from the caller's assignment, so the cast happens there and
        // a wrong type fails at that point.
        return view.findViewById(id);
    }

    /**
     * @return 返回全局的Context
     */
    public static Context getContext() {
        return UtransmitApplication.getApplication();
    }

    public static Context getContext(Context context) {
        // Returns the argument unchanged; no application-wide context is substituted.
        return context;
    }

    /**
     * @return 返回全局的Handler
     */
    public static Handler getHandler() {
        return UtransmitApplication.getMainThreadHandler();
    }

    /**
     * @return 返回全局的主线程的Looper
     */
    public static Looper getMainThreadLooper() {
        return UtransmitApplication.getMainThreadLooper();
    }

    /**
     * @return 返回全局的主线程的id
     */
    public static long getMainThreadId() {
        return UtransmitApplication.getMainThreadId();
    }

    /**
     * @return 返回全局的主线程
     */
    public static Thread getMainThread() {
        return UtransmitApplication.getMainThread();
    }

    /**
     * 判断是否运用于主线程中
     */
    public static boolean isRunInMainThread() {
        // 当前线程的id和主线程id相等 就是运行在主线程中
        return android.os.Process.myTid() == getMainThreadId();
    }

    /**
     * 执行任务在主线程中
     *
     * @param task
     */
    public static void runInMainThread(Runnable task) {
        if (isRunInMainThread()) {
            // On the main thread the task runs synchronously, before this method returns;
            // otherwise it is queued and runs later.
            task.run();
        } else {
            post(task);
        }
    }

    /**
     * @return 返回全局的Resources
     */
    public static Resources getResources() {
        // Resources come from the application context rather than an activity, so activity themes
        // and overrides are not applied to the lookups below.
        return getContext().getResources();
    }

    /**
     * @param ResId color的资源Id
     * @return 设置颜色值
     */
    public static int getColor(int ResId) {
        return getResources().getColor(ResId);
    }

    public static ColorStateList getColorStateList(int ResId) {
        return getResources().getColorStateList(ResId);
    }

    /**
     * @param ResId dimens文件夹的资源Id
     * @return 设置尺寸
     */
    public static int getDimens(int ResId) {
        return getResources().getDimensionPixelSize(ResId);
    }

    /**
     * @param ResId string文件夹的资源Id
     * @return 设置String字符串
     */
    public static String getString(int ResId) {
        return getResources().getString(ResId);
    }

    /**
     * @param ResId 字符串数组的ID
     * @return 返回字符串数组
     */
    public static String[] getStringArray(int ResId) {
        return getResources().getStringArray(ResId);
    }

    /**
     * @param pxValue
     * @return (将px值转换为dip或dp值 保证尺寸大小不变)
     */
    public static int px2dip(int pxValue) {
        // Adding 0.5 before the int cast rounds to nearest: with density 3.0, 100 px gives 33.33 +
        // 0.5, which truncates to 33 dp.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @param dipValue
     * @return (将dip或dp值转换为px值 保证尺寸大小不变)
     */

    public static int dip2px(int dipValue) {
        // 获取当前手机的像素密度(1个dp对应几个px)
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28
        // px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * @param ResId (布局的id)
     * @描述 返回值View 返回视图对象(可直接进行实例化的布局)
     */
    public static View inflate(int ResId) {
        // With a null root the layout's own root layout_ attributes are not applied, so the caller
        // must set layout params when adding the view.
        return LayoutInflater.from(getContext()).inflate(ResId, null);
    }

    public static View inflate(Context context, int ResId) {
        return LayoutInflater.from(context).inflate(ResId, null);
    }

    public static Drawable getDrawable(int ResId) {
        return getResources().getDrawable(ResId);
    }

    /**
     * 功能描述：将日期字符串格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateString(String time) throws Exception {
        // Parsing and formatting use the same pattern, so the result is the input normalised. A
        // single-digit field such as a month of 1 comes back as 01, and unparseable text throws
        // ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(time);
        String sd = simpleDateFormat.format(date);
        return sd;
    }

    /**
     * 执行runable
     */
    public static boolean post(Runnable r) {
        // 封装成个消息投递到主线程的消息队列
        return getHandler().post(r);
    }

    /**
     * @param r
     * @param delayMillis 延时时间 
     */
    public static boolean postDelayed(Runnable r, long delayMillis) {
        // Like post, this returns false when the main looper is quitting and the task could not be
        // queued.
        return getHandler().postDelayed(r, delayMillis);
    }

    /**
     * 移除任务
     */

    public static void removeCallbacks(Runnable r) {
        // This removes only pending posts of this exact Runnable instance; a task that is already
        // running is not stopped.
        getHandler().removeCallbacks(r);
    }

    /**
     * 返回图片路径的方法
     *
     * @return ArrayList<String> 文件中的图片列表
     */
    public static ArrayList<String> getPicPath(String os) {
        ArrayList<String> list = new ArrayList<String>();
        // The folder name is resolved relative to the external storage root.
        File f = new File(Environment.getExternalStorageDirectory().getPath() + "/" + os);
        // A missing path or a plain file fails this check and yields an empty list.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // An unreadable folder lists as null.
            if (files == null) {
                return list;
            }
            // Only direct children are scanned, with no recursion into subfolders.
            for (File file : files) {
                String path = file.getAbsolutePath();
                // The extension match is case-sensitive, so a file ending in ".JPG" is not listed.
                if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                        || path.endsWith(".gif")) {
                    list.add(path);
                }
            }
        }
        return list;
    }

    /**
     * 功能描述 控制button点击事件触发一次
     */
    public static boolean isfastClick() {
        long currentTime = System.currentTimeMillis();
        // Returns false within 1500 ms of the last accepted click, without moving lastClick.
        // Clicks at 1000 and 2000 ms: the second gives 1000 <= 1500, so false. A click at 2600 ms
        // gives 1600, so true. The first call always passes because lastClick starts at 0.
        if ((currentTime - lastClick) <= 1500) {
            return false;
        }
        // Only accepted clicks restart the window, so a burst of rejected taps does not extend it.
        lastClick = currentTime;
        return true;
    }

    /**
     * 判断应用程序是否在后台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The loop stops at the first process whose name equals the package name. If no such entry
        // is found, the app is reported as not in the background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 改变显示会员的图片
     *
     * @params level 等级
     */

    public static void changIconView(String level, ImageView ivSell, TextView textViewVip) {
        // Checks run in order and use substring matching, so "member12" contains "ber1" and gets
        // the gold icon. A level matching none of the three leaves both views unchanged.
        if (level.contains("ber1")) {
            ivSell.setImageResource(R.drawable.ic_king_yellow);
            // The text view is optional; only the icon is required.
            if (textViewVip != null) {
                textViewVip.setText("黄金会员");
            }
        } else if (level.contains("ber2")) {
            ivSell.setImageResource(R.drawable.ic_king_blue);
            if (textViewVip != null) {
                textViewVip.setText("铂金会员");
            }
        } else if (level.contains("ber3")) {
            ivSell.setImageResource(R.drawable.ic_king_black);
            if (textViewVip != null) {
                textViewVip.setText("钻石会员");
            }
        }
    }

    /**
     * 检查软件是否安装
     *
     * @param context 上下文
     * @return boolean 存在
     */
    public static boolean isAppInstalledPackage(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Every installed package name is collected and then matched exactly and case-sensitively.
        // A null package list leaves names empty and gives false.
        List<String> names = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                names.add(packName);
            }
        }
        return names.contains(packageName);
    }


    /**
     * 将小数点后两位设置为指定字号
     */
    public static SpannableStringBuilder priceFormat(String price, float decimalSize) {
        // The span sizes up to two characters right after the first '.'. For "12.345", index 2
        // gives start 3 and end 5, covering "34". With no dot, index is -1 and the span covers the
        // first two characters.
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        // The size is given in sp and converted to pixels, because AbsoluteSizeSpan with one
        // argument takes pixels.
        AbsoluteSizeSpan sizeSpanBig = new AbsoluteSizeSpan(ScreenUtils.sp2px(UIUtils.getContext(),
                decimalSize));
        int index = price.indexOf(".");
        int start = index + 1;
        // Math.min keeps end within the string when fewer than two digits follow the dot, for
        // example "9.5".
        int end = Math.min(start + 2, price.length());
        // EXCLUSIVE_INCLUSIVE means text later inserted at the span's end takes the decimal size,
        // while text inserted at its start does not.
        builder.setSpan(sizeSpanBig, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }


    /**
     * 设置监听事件
     *
     * @param v 要监听的布局
     * @描述 搭建起view。实现收起键盘
     */
    public static void onTouch(final View v,final EditText search) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKey(v);
                // 去除焦点,收起软件盘
                search.clearFocus();
                // Returning false leaves the touch unconsumed, so the view's own click and scroll
                // handling still receive it.
                return false;
            }
        });
    }

    /**
     * 设置监听事件
     *
     * @param selectView 要监听的布局
     * @param childView  点击后切换显示状态的布局
     * @描述 点击切换子布局的显示状态并缓存
     */
    public static void toggleView(final View selectView, final View childView) {
        // The listener is created once per call, so calling this twice on the same view replaces
        // the earlier listener and its flag.
        selectView.setOnClickListener(new View.OnClickListener() {
            // Each view keeps its own state, cached under its id, which stays the same when the
            // screen is opened again.
            boolean flag = CacheUtil.getBooleanData("" + selectView.getId(), false);

            @Override
            public void onClick(View v) {
                // The cached value is written on every click, so the next screen that reads it
                // starts from the state shown last.
                if (!flag) {
                    CacheUtil.cacheBooleanData("" + selectView.getId(), true);
                    childView.setVisibility(View.VISIBLE);
                    flag = true;
                } else {//不需要下滑选项
                    CacheUtil.cacheBooleanData("" + selectView.getId(), false);
                    childView.setVisibility(View.GONE);
                    flag = false;
                }
            }
        });
    }

    /**
     * 关闭键盘
     *
     * @param v 输入框
     */
    public static void closeKey(View v) {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request uses the window token of the passed view, so the view must be attached
        // to a window.
        if (imm.isActive()) {
            //如果开启
            //关闭键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 判断键盘是否打开
     *
     * @return boolean
     */
    public static boolean isOpenKey() {
        boolean isFlag = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive only reports that the input method manager is active; no check of the
        // keyboard's visibility is made here.
        if (imm.isActive()) {
            isFlag = true;
            Log.e("键盘打开", "key**" + isFlag);
        }
        return isFlag;
    }

    /**
     * 判断键盘是否打开
     *
     * @param activity 事件所在函数的Activty
     * @return boolean
     */
    public static boolean isOpenKey(Activity activity) {
        // This compares the window's soft-input mode with SOFT_INPUT_STATE_UNSPECIFIED and returns
        // the result of that comparison.
        boolean isOpen = activity.getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
        Log.e("键盘打开", "key**" + isOpen);
        return isOpen;
    }


    /**
     * 打开键盘
     *
     * @param v 输入框
     */
    public static boolean openKey(View v) {
        // SHOW_FORCED asks for the keyboard even without an explicit user request. The boolean is
        // what showSoftInput reports.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换状态
        return imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);   //显示
    }

    /**
     * 获取当前网络类型
     *
     * @return 0 表示不能上网 1 表示移动网络 2 表示wifi
     */
    public static int isNetWork() {
        int netType =0;
        ConnectivityManager connectivityManager = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 23, capabilities of the active network are used; older releases fall back to
        // the deprecated NetworkInfo type.
        if (Build.VERSION.SDK_INT>=23) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                return 0;
            }
            // Wi-Fi is tested first, so a network that reports both transports gives 2. Transports
            // such as Ethernet or VPN alone fall through to 0.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 2;
            } else if (networkCapabilities.hasTransport( NetworkCapabilities.TRANSPORT_CELLULAR)) {
               return netType = 1;
            }

        }else {
            // A null active network means no connection, which gives 0. Types other than mobile
            // and Wi-Fi also end up returning 0.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return 0;
            }
            // 判断移动网络
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return netType = 1;

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // 判断wifi
                return 2;
            }
        }
        return netType;
    }


    /*
    * 获取软件是否安装
    * */
    public boolean isMobileAppExist(Activity activity) {
        // This is an instance method, unlike the rest of the class, so it needs a UIUtils object.
        // It compares each package name with one fixed name, ignoring case.
        final PackageManager packageManager = activity.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.android.qqdownloader"))
                return true;
        }
        return false;
    }



    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // A lookup by name avoids listing every package. NameNotFoundException is the signal
            // that the package is absent, and it maps to false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 显示进度条
     */
    public static void showPbLoading(Context context) {

        // The listener consumes the search and home keys by returning true. Other keys, including
        // back, pass through to the dialog's default handling.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            // 屏蔽搜索键和Home键
            @Override
            public boolean onKey(
                    DialogInterface dialog,
                    int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME) {
                    return true;
                }
                return false;
            }
        };
        // While a dialog is held, repeated calls create nothing, so nested loads share one dialog
        // and the context of later calls is ignored.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.setOnKeyListener(keylistener);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // The layout is set after show() because AlertDialog installs its own content when
            // first shown, which would replace a layout set earlier.
            mDialog.setContentView(R.layout.dialog_loading);
        }
    }

    /**
     * 关闭进度条
     */
    public static void closePbLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            // Clearing the field lets the next showPbLoading build a fresh dialog.
            mDialog = null;
        }
    }


    /**
     * 刷新完成
     *
     * @param state 1：成功 0：失败
     */
    public static void finshRefresh(PullToRefreshLayout view, int state) {
        // A null layout is ignored, and any state other than 1 or 0 matches no case, so nothing is
        // finished.
        if (view != null) {
            switch (state) {
                case 1:
                    // Both the load-more and the refresh indicators are finished, so the caller
                    // does not need to know which gesture started the load.
                    view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 0:
                    view.loadmoreFinish(PullToRefreshLayout.FAIL);
                    view.refreshFinish(PullToRefreshLayout.FAIL);
                    break;
            }

        }
    }


    /**
     * 改变视图
     *
     * @param pTextViewPosition 要显示文本
     * @param pImageViewPosition    要显示图片位置
     * @param pString 文本
     * @param pRid 图片id
     */
    public static void setVipView(TextView pTextViewPosition, ImageView pImageViewPosition, String pString, int pRid) {
        // The two characters "/n" in the text are turned into real line breaks.
        pTextViewPosition.setText(pString.replace("/n", "\n"));
        pImageViewPosition.setImageResource(pRid);
    }


    public static void toggleShowPsw(ToggleButton tbDisPsw, final ClearEditText etPsw) {

        tbDisPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the password as plain text, and unchecked masks it. The listener
                // only reacts to later changes, so the field's current mask is not updated when it
                // is attached.
                if (isChecked) {
                    //显示为普通text
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //显示密码格式
                    etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }


    /**
     *   设置文本并调整小数部分字号
     */
    
    public static void setTextView(TextView view,String text,int textSize){
        // The int size is widened to float and read as sp by priceFormat.
        view.setText(priceFormat(text,textSize));
    }

    /**
     * 设置对话框的字体样式
     */
    private static void setAlertDialog(AlertDialog alert) {
        // The font is loaded from the app's assets on every call.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/ARIAL.TTF");
        setAlertDialogTitle(alert, typeFace);
        setAlertDialogMessage(alert, typeFace);
        setAlertDialogBtnView(alert, typeFace);
    }

    private static void setAlertDialogBtnView(AlertDialog alert, Typeface typeFace) {
        // getButton and findViewById return these views only after the dialog has been shown, so
        // this styling must run after show().
        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(getContext().getResources().getColor(android.R.color.holo_blue_bright));
        positiveButton.setTextSize(20f);
        if (typeFace != null) {
            positiveButton.setTypeface(typeFace);
        }
        Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getContext().getResources().getColor(android.R.color.holo_blue_bright));
        negativeButton.setTextSize(20f);
        if (typeFace != null) {
            negativeButton.setTypeface(typeFace);
        }
    }

    private static void setAlertDialogMessage(AlertDialog alert, Typeface typeFace) {
        TextView messageView = alert.findViewById(android.R.id.message);
        messageView.setTextColor(getContext().getResources().getColor(android.R.color.white));
        messageView.setTextSize(20f);
        if (typeFace != null) {
            messageView.setTypeface(typeFace);
        }
    }

    private static void setAlertDialogTitle(AlertDialog alert, Typeface typeFace) {
        // The title view has no public R constant, so its id is looked up by name in the android
        // package at run time.
        TextView titleView = alert.findViewById(getContext().getResources()
                .getIdentifier("alertTitle", "id", "android"));
        titleView.setTextColor(getContext().getResources().getColor(android.R.color.holo_blue_bright));
        titleView.setTextSize(25f);
        if (typeFace != null) {
            titleView.setTypeface(typeFace);
        }
    }
}
