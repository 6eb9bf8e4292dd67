/*
 * Settings screen with a bind row, a language row, an about row and a logout button, each routing
 * to another screen or dialog. The bind row's label and its click both follow the cached
 * loginStatus, which onResume reads again so the label is current after returning from binding.
 * initView registers the instance in a static field and in CloseActivityWay.partsList, and
 * onDestroy removes it from both.
 */
package cloud.dravenix.speedcnx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.CloseActivityWay;
import cloud.dravenix.speedcnx.utils.DialogUtil;
import cloud.dravenix.speedcnx.utils.UserUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.widget.LinearList;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;

public class SettingActivity extends BaseComActivity implements View.OnClickListener {
    private TitleAcionBar title;
    private LinearList bind;
    private LinearList language;
    private LinearList about;
    private TextView logout;
    /**
     * Set in initView and cleared in onDestroy only while it still points at that instance, so
     * destroying an older instance keeps a newer one's reference.
     */
    public static SettingActivity settingActivity;
    @Override
    protected void initView() {
        // A static reference to the current instance, also registered in
        // CloseActivityWay.partsList; onDestroy releases both.
        settingActivity=this;
        CloseActivityWay.partsList.add(this);
        setContentView(R.layout.activity_setting);
        title = $$(R.id.bar_setting);
        // The bind row lives at the layout's set_help id; onResume sets its label.
        bind = $$(R.id.set_help);
        language = $$(R.id.set_feedback);
        about = $$(R.id.set_about);
        title.setTitle(getString(R.string.setting), "13");
        logout = $$(R.id.tv_logout);

        bind.setOnClickListener(this);
        language.setOnClickListener(this);
        about.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bind.icon.setImageResource(R.drawable.ic_icon_help_black);
        // The language row sits at the layout's set_feedback id. Its click opens the language
        // dialog.
        language.setContent(3, getString(R.string.language), "");
        language.icon.setImageResource(R.drawable.ic_feed_back);
        about.setContent(3, getString(R.string.about), "");
        about.icon.setImageResource(R.drawable.ic_icon_about);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloseActivityWay.partsList.remove(this);
        if (settingActivity == this) {
            settingActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume, not initData, so the label changes after a bind: "login" shows the
        // update-bind text, and any other value, including "", shows bind.
        String loginstatus = CacheUtil.getStringData("loginStatus", "");
        if (loginstatus.equals("login")) {
            bind.setContent(3, getString(R.string.update_bind), "");
        } else {
            bind.setContent(3, getString(R.string.bind), "");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_help:
                // "login" opens ChangeActivity and "visitor" opens BindActivity with type "bind";
                // any other value, such as an empty string, does nothing.
                String loginstatus=CacheUtil.getStringData("loginStatus", "");
                if(loginstatus.equals("login")){
                    startActivity(new Intent(SettingActivity.this, ChangeActivity.class));
                }else if (loginstatus.equals("visitor")){
                    Intent intent=new Intent(SettingActivity.this,BindActivity.class);
                    intent.putExtra("type","bind");
                    startActivity(intent);
                }
                break;
            case R.id.set_feedback:
                DialogUtil.LanguageDialog(this, MainActivity.class);
                break;
            case R.id.set_about:
                // Opens the about screen only when fastClick returns true; logout below uses the
                // same guard.
                if(fastClick())
                  startWithoutExtras(VersionActivity.class);
                break;
            case R.id.tv_logout:
                if(fastClick())
                UserUtils.userLogout(this);
                break;
        }

    }
}
