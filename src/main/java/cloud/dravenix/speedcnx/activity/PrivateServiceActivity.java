package cloud.dravenix.speedcnx.activity;

import android.widget.TextView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;

/**
 * Shows the user agreement, the privacy policy or the FAQ, chosen by the "actionType" extra
 * ("用户协议", "隐私政策" or "FAQ"), from the app's own text resources.
 */
public class PrivateServiceActivity extends BaseComActivity {
    private TitleAcionBar title;
    private TextView content;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_private_service);
        title = $$(R.id.bar_private);
        content = $$(R.id.private_text);
    }

    @Override
    protected void initData() {
        String actionType = getIntent().getStringExtra("actionType");
        if ("用户协议".equals(actionType)) {
            title.setTitle(getString(R.string.user_agreement), "13");
            content.setText(R.string.user_agreement_text);
        } else if ("隐私政策".equals(actionType)) {
            title.setTitle(getString(R.string.privacy_policy), "13");
            content.setText(R.string.privacy_policy_text);
        } else {
            title.setTitle(getString(R.string.faq), "13");
            content.setText(R.string.faq_text);
        }
    }
}
