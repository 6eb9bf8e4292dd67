/*
 * Base for the app's fragments: onCreateView inflates the subclass's layout, keeps the root so $$
 * can look up child views, then runs initView before initData. Visibility changes reported through
 * setUserVisibleHint call lazyLoad or stopLoad. A subclass whose isRegisterEventBus returns true
 * is registered with EventBusUtil in onCreate and unregistered in onDestroy, and Event posts reach
 * receiveEvent or receiveStickyEvent on the main thread. fastClick and the two start helpers are
 * small shared utilities.
 */
package cloud.dravenix.speedcnx.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import cloud.dravenix.speedcnx.utils.DialogUtil;
import cloud.dravenix.speedcnx.utils.eventbus.Event;
import cloud.dravenix.speedcnx.utils.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    public LayoutInflater maininflater;//布局
    /**
     * Set only from setUserVisibleHint, so it stays false until that is first called.
     */
    protected boolean isVisible; //需用它来判断当前是否可见
    protected void initView() {} //绑定控件，如果view中没有控件的绑定，可不写此方法
    protected void initData() {} //操作数据，修改控件属性，注册监听事件等
    protected abstract void lazyLoad(); //数据的加在写在此方法
    protected abstract void stopLoad(); //停止加载及所有耗时操作
    protected abstract int setLayoutResourceID(); //绑定布局文件

    protected boolean isRegisterEventBus() { //默认不需要注册EventBus 需要,子类重写这个方法
        return false;
    }

    private Context mContext;
    private View mainView;

    /**
     * Works only after onCreateView has set mainView; the return type is inferred from the
     * assignment target, so callers need no cast.
     */
    protected <T extends View> T $$(int id) {
        return mainView.findViewById(id);
    }

    public View getMainView() {
        return mainView;
    }

    public Context getmContext() {
        return mContext;
    }

    long lastClick = 0;

    /**
     * Returns true and records the time when more than 1000 ms have passed since the last accepted
     * click, false otherwise; rejected clicks don't move lastClick. Example: accepted at 5000,
     * rejected at 5800 (800 ms), accepted at 6100 (1100 ms).
     */
    protected boolean fastClick() {
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This AppCompat switch is process-wide, not limited to this fragment.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(setLayoutResourceID(), container, false);
        mContext = getContext();
        maininflater = inflater;
        // initView runs first so the views found with $$ exist when initData wires adapters and
        // listeners to them.
        initView();
        initData();
        return mainView;
    }

    //销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogUtil.closeDialog();
        //注销EventBus
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    // 接收粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(Event event) {
        // Null events are dropped before the subclass hook; a sticky Event posted before
        // registration is also delivered here when the fragment registers.
        if (event == null)
            return;

        receiveStickyEvent(event);
    }

    //接收非粘性事件,子类重写这个
    protected void receiveEvent(Event event) {
    }

    // 接收粘性事件，子类重写这个
    protected void receiveStickyEvent(Event event) {
    }

    /**
     * Non-sticky events arrive only while registered, that is between onCreate and onDestroy when
     * isRegisterEventBus is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event == null)
            return;
        receiveEvent(event);
    }

    /**
     * Every call runs one of the hooks, even before onCreateView, so lazyLoad and stopLoad must
     * cope with views and adapters not yet created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
        stopLoad();
    }

    protected void startWithExtras(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(extras);
        startActivity(intent);
    }

    protected void startWithoutExtras(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }
}
