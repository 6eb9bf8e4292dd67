/*
 * Hosts the app's three main screens (home, VIP card and my-info fragments) in a pager with
 * swiping turned off, switched only through a three-item bottom menu. Each menu click sets the
 * pager page and calls ControlUtil.configMenuView with the same index, together with maps from
 * menu layout to icon and from icon to label. A static reference to the live instance lets
 * gotoHome, gotoStore and consultService act from other code. initView sets it and onDestroy
 * clears it, after which those helpers return without doing anything. The back key is consumed
 * while the VPN service reports started.
 */
package cloud.dravenix.speedcnx.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.DraveNixService;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.fragment.HomeFragment;
import cloud.dravenix.speedcnx.fragment.MyInfoFragment;
import cloud.dravenix.speedcnx.fragment.VipCardFragment;
import cloud.dravenix.speedcnx.jsonbean.UserJson;
import cloud.dravenix.speedcnx.utils.ControlUtil;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UserUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.widget.NoScrollViewPager;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseComActivity {

    LinearLayout llhome;
    LinearLayout llstore;
    LinearLayout llmy;

    /**
     * Set in initView and cleared in onDestroy; static callers must check it for null before use.
     */
    public static MainActivity      mainActivity;
    private   List<LinearLayout> barView;
    /**
     * Maps each menu layout to its icon, and checkMap maps each icon to its label; both maps go to
     * configMenuView with the selected index.
     */
    private Map<LinearLayout, ImageView> viewMap;
    private Map<ImageView, TextView> checkMap;

    public MyFragmentPager adapter;
    private List<Fragment> listFragment;

    @Override
    protected void initView() {
        mainActivity = this;
        SpeedUtil.checkSpeedDriver(this);

        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        NoScrollViewPager mainpager = $$(R.id.mainpager);

        // List order defines the page indices: 0 home, 1 VIP card, 2 my info, matching the indices
        // used by the click handlers below.
        listFragment = new ArrayList<>();
        listFragment.add(new HomeFragment());
        listFragment.add(new VipCardFragment());
        listFragment.add(new MyInfoFragment());
        adapter = new MyFragmentPager(getSupportFragmentManager());

        llhome = $$(R.id.menu_home);
        llstore = $$(R.id.menu_store);
        llmy = $$(R.id.menu_my);

        TextView tvhome = $$(R.id.menu_home_tv);
        TextView tvstore = $$(R.id.menu_store_tv);
        TextView tvmy = $$(R.id.menu_my_tv);


        ImageView ivhome = $$(R.id.menu_home_iv);
        ImageView ivstore = $$(R.id.menu_store_iv);
        ImageView ivmy = $$(R.id.menu_my_iv);

        barView = ControlUtil.getViewId(new LinearLayout[]{llhome, llstore, llmy});

        viewMap = new HashMap<>();
        viewMap.put(llhome, ivhome);
        viewMap.put(llstore, ivstore);
        viewMap.put(llmy, ivmy);

        checkMap = new HashMap<>();
        checkMap.put(ivhome, tvhome);
        checkMap.put(ivstore, tvstore);
        checkMap.put(ivmy, tvmy);

        mainpager.setAdapter(adapter);
        // With swiping off, pages change only through setCurrentItem from the menu clicks;
        // onPageScrolled still reruns configMenuView for the position being scrolled.
        mainpager.setNoScroll(true);
        mainpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ControlUtil.configMenuView(position, barView, viewMap, checkMap);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        llhome.setOnClickListener(view -> {
            mainpager.setCurrentItem(0);
            ControlUtil.configMenuView(0, barView, viewMap, checkMap);
        });
        llstore.setOnClickListener(view -> {
            mainpager.setCurrentItem(1);
            ControlUtil.configMenuView(1, barView, viewMap, checkMap);

        });
        llmy.setOnClickListener(view -> {
            mainpager.setCurrentItem(2);
            ControlUtil.configMenuView(2, barView, viewMap, checkMap);

        });
        // Applies the menu state for the initial page 0.
        ControlUtil.configMenuView(0, barView, viewMap, checkMap);

        // Banner images are downloaded only when the "examine" user parameter is set to something
        // other than 1; the default of 1 skips them.
        long isExamine = SpeedDriver.getUserParamLong("examine", 1);
        if (isExamine != 1) {
            UserUtils.downLoadFile("banner01.png");
            UserUtils.downLoadFile("banner02.png");
            UserUtils.downLoadFile("banner03.png");
        }
    }

    /**
     * performClick runs llhome's click listener, so the page and the menu state change together;
     * nothing happens when no instance is alive.
     */
    public static void gotoHome() {
        if(mainActivity==null){
            return;
        }
        mainActivity.llhome.performClick();
    }
    public static void gotoStore() {
        if(mainActivity==null){
            return;
        }
        mainActivity.llstore.performClick();
    }

    @Override
    protected void initData() {

    }

    /**
     * Serves fragments straight from listFragment, so the pager shows the instances created in
     * initView.
     */
    class MyFragmentPager extends FragmentPagerAdapter {

        public MyFragmentPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

    }

    /**
     * Opens the customer-service chat only when the cached "userinfos" string is neither empty nor
     * "[]"; otherwise it returns silently. The user id is the "userid" value prefixed with
     * "Android:", and the same JSON data goes into both the user info and the consult source.
     */
    public static void consultService(){
        if(mainActivity==null){
            return;
        }
        String content = CacheUtil.getStringData("userinfos", "");
        if (!StringUtils.isEmpty(content)&&!content.equals("[]")){
            UserJson.OutBean.UserBean initUser = UserUtils.getInitUser();
            YSFUserInfo ysfUserInfo=new YSFUserInfo();
            ysfUserInfo.userId="Android:" + SpeedDriver.getUserInfoString("userid");
            ysfUserInfo.data=UserUtils.getQyJson(initUser);
            Unicorn.setUserInfo(ysfUserInfo);
            ConsultSource consultSource = new ConsultSource("Android",mainActivity.getString(R.string.customer_service), ysfUserInfo.data);
            // 开启聊天界面
            Unicorn.openServiceActivity(mainActivity, "SpeedCN客服", consultSource);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the static helpers stop acting on a destroyed activity.
        mainActivity = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the down and up events of the back key while the VPN is
        // started, so back cannot close this activity then.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && DraveNixService.isVpnStarted()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
