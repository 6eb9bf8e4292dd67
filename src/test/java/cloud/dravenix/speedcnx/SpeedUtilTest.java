package cloud.dravenix.speedcnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeedUtilTest {

    /** A first start, on the store with the diamond cards shown (the first, month, is chosen). */
    private static AppHost openStore() {
        AppHost host = new AppHost();
        host.firstStart();
        host.click("商店");
        host.swipe("viplevel_list", 1);
        return host;
    }

    @Test
    public void alipayEndsUnpaidInTheQueryDialogThenInTheServiceNotice() {
        AppHost host = openStore();
        host.click("立即开通");
        // The server has ended the review, so the start's checkExamine set examine to 0.
        host.click("支付宝");

        assertTrue(host.texts().contains("您本次支付是否成功"));
        host.click("支付成功");
        for (int query = 1; query <= 3; query++) {
            assertTrue(host.texts(), host.texts().contains("未能查询到您的订单，您可以尝试重新查询"));
            host.click("继续查询");
        }
        assertTrue(host.texts().contains("非常抱歉未能查询到您的订单，请联系人工客服处理"));
        assertEquals("", SpeedDriver.getUserInfoString("memberid"));
    }

    @Test
    public void googlePlayAndWeChatAbsentTellTheUser() {
        AppHost host = openStore();
        // While the store is under review (examine 1) only Google Play is offered.
        SpeedDriver.setUserParamLong("examine", 1);
        host.click("立即开通");
        assertFalse(host.texts().contains("微信支付"));
        host.click("Google Play");
        assertEquals("Google Play 支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(host.topDialog());

        SpeedDriver.setUserParamLong("examine", 0);
        host.click("立即开通");
        host.click("微信支付");
        // WeChat could not be asked, so the user is.
        host.click("支付成功");
        host.click("联系客服");
        assertNull(host.topDialog());
        assertTrue(ShadowLog.getLogsForTag("Unicorn").get(0).msg.contains("open service"));
    }
}
