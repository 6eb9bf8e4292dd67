package cloud.dravenix.speedcnx.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cloud.dravenix.speedcnx.utils.LanguageUtil;
import cloud.dravenix.speedcnx.utils.eventbus.Event;
import cloud.dravenix.speedcnx.utils.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity template, the twin of BaseFragment. onCreate calls initView and then initData; initData
 * is skipped when initView has already finished the activity.
 */
public abstract class BaseComActivity extends AppCompatActivity {

    /**
     * The activity created or resumed last, used where a context is needed and none is passed in.
     */
    public static BaseComActivity comActivity;

    protected void initView() {} //绑定控件
    protected void initData() {} //操作数据，修改控件属性，注册监听事件等

    protected boolean isRegisterEventBus() { //默认不需要注册EventBus 需要,子类重写这个方法
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comActivity = this;
        LanguageUtil.applyLanguage(this);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        initView();
        if (!isFinishing()) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        comActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    protected <T extends View> T $$(int id) {
        return findViewById(id);
    }

    long lastClick = 0;

    /**
     * Returns true when more than 1000 ms have passed since the last accepted click.
     */
    protected boolean fastClick() {
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    protected void startWithoutExtras(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    //接收非粘性事件,子类重写这个
    protected void receiveEvent(Event event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event == null)
            return;
        receiveEvent(event);
    }
}
