/*
 * Sends the user's feedback text and contact entry, with the cached user id, through
 * SpeedDriver.feedback. The activity closes right after sending, without waiting for the reply.
 * With no network it shows a tip and stays open.
 */
package cloud.dravenix.speedcnx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.NetUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;
import cloud.dravenix.speedcnx.utils.UserUtils;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;

public class FeedBackActivity extends BaseComActivity {
    private TitleAcionBar title;
    private EditText content;
    private GridView gv;
    private EditText etphone;
    private String contentText;
    private String contact;
    private String userid;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        title = $$(R.id.bar_feedback);
        content = $$(R.id.feedback_content);
        gv = $$(R.id.feedback_gv);
        etphone = $$(R.id.feedback_et);

        title.setTitle(getString(R.string.feedback), "12");
        // The title bar's right-hand text becomes the submit action, wired up in initData.
        title.tvsetting.setText(getString(R.string.submit));

    }

    @Override
    protected void initData() {
        super.initData();
        title.tvsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userFeedback();
            }
        });
    }

    private void userFeedback() {

        contentText = content.getText().toString().trim();
        contact = etphone.getText().toString().trim();

        // Taken from the cache, defaulting to an empty string when no id is stored.
        userid = CacheUtil.getStringData("userId", "");

        SpeedDriver.logInfo("提交反馈：" + UserUtils.feedUserStr());
        if (NetUtils.isNetworkConnected(UIUtils.getContext())) {
            // The receiver ignores the reply, and finish() runs right after the call rather than
            // inside the callback, so the outcome never reaches the user.
            SpeedDriver.feedback(userid, contentText, contact, new SpeedDriver.ResultReceiver() {
                @Override
                public void onResult(String arg) {

                }
            });
            finish();
        } else {
            SpeedUtil.showTips(getString(R.string.ts_no_net));
        }
    }
}
