/*
 * Submits feedback twice, first offline and then online. The offline submit must be refused with
 * the no-network toast and keep the typed content. The online submit must return to the main
 * screen and leave a log line under the SpeedEX tag.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cloud.dravenix.speedcnx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackWaitsForTheNetworkThenReachesTheServer() {
        AppHost host = new AppHost();
        host.firstStart();
        host.click("我的");
        host.click("意见反馈");
        host.type("feedback_content", "slow at night");
        host.type("feedback_et", "me@example.com");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same object can be put back. Setting null makes
        // the connectivity check see no network.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.click("提交");
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // texts() renders an edit field as [id: text], so this shows the content survived the
        // refused submit.
        assertTrue(host.texts().contains("[feedback_content: slow at night]"));

        shadowOf(cm).setActiveNetworkInfo(network);
        host.click("提交");

        assertTrue(host.top() instanceof MainActivity);
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SpeedEX");
        // Only the latest entry under the tag is compared. It holds the signed-in user's id, then
        // the contact, then the content.
        assertEquals("feedback from 10001 (me@example.com): slow at night", log.get(log.size() - 1).msg);
    }
}
