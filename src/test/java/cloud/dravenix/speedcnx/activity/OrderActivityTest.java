/*
 * Checks the orders list. An order begun from the store must list with its card, unpaid state,
 * payment method and price. A list first opened offline must show the network-error page until a
 * tap on its image retries online and shows the empty page.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
        // Picking the payment method is enough to start the order. Nothing pays it, so it lists as
        // unpaid.
        host.click("Google Play");
        host.click("我的");
        host.click("my_order_ll");

        String screen = host.texts();
        assertTrue(screen, screen.contains("钻石VIP 季卡\n未支付\nGoogle Pay\n$21.99"));
    }

    @Test
    public void aRetryOnceOnlineReplacesTheNetworkErrorWithTheEmptyPage() {
        AppHost host = new AppHost();
        host.firstStart();
        host.click("我的");
        ConnectivityManager cm = (ConnectivityManager) host.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.click("my_order_ll");
        assertTrue(host.texts(), host.texts().contains("网络异常"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // empty_iv is the tap target on the error page. The network is back by then, so the reload
        // finds no orders.
        host.click("empty_iv");
        String screen = host.texts();
        assertTrue(screen, screen.contains("暂无订单"));
        assertFalse(screen, screen.contains("网络异常"));
    }
}
