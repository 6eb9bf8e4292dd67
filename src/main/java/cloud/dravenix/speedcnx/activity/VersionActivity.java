/*
 * About screen that shows the app's version name and two links, each opening
 * PrivateServiceActivity with a different actionType.
 */
package cloud.dravenix.speedcnx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.SystemUtils;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;

public class VersionActivity extends BaseComActivity implements View.OnClickListener {
    private ImageView ivlogo;
    private TextView tvversion;
    private TitleAcionBar title;
    private TextView cy_pro;
    private TextView cy_pra;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_version);
        title = $$(R.id.bar_version);
        ivlogo = $$(R.id.app_logo);
        tvversion = $$(R.id.version_tv);
        cy_pro = $$(R.id.cy_pro);
        cy_pra = $$(R.id.cy_pra);

        cy_pro.setOnClickListener(this);
        cy_pra.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title.setTitle(getString(R.string.about), "13");
        // The version name is appended straight after the label text, with no separator added
        // here.
        tvversion.setText(getString(R.string.version) + SystemUtils.getVerName(this));
    }

    /*
    隐私政策和用户协议
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both links open the same activity and differ only in the actionType text: the
            // user-agreement label for cy_pro and the privacy-policy label for cy_pra.
            case R.id.cy_pro:
                Intent intent = new Intent(this, PrivateServiceActivity.class);
                intent.putExtra("actionType", "用户协议");
                startActivity(intent);
                break;
            case R.id.cy_pra:
                Intent intent1 = new Intent(this, PrivateServiceActivity.class);
                intent1.putExtra("actionType", "隐私政策");
                startActivity(intent1);
                break;
        }

    }
}
