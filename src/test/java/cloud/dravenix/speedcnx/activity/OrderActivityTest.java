package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertTrue;

import cloud.dravenix.speedcnx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void anOrderStartedShowsInTheOrdersList() {
        AppHost host = new AppHost();
        host.firstStart();
        host.click("商店");
        // The diamond cards.
        host.swipe("viplevel_list", 1);
        host.click("季卡");
        host.click("立即开通");
        host.click("Google Play");
        host.click("我的");
        host.click("my_order_ll");

        String screen = host.texts();
        assertTrue(screen, screen.contains("钻石VIP 季卡\n未支付\nGoogle Pay\n$21.99"));
    }
}
