/*
 * Checks through the UI that a new visitor who opens the coupon entry from the profile tab sees
 * the empty-list text.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertTrue;

import cloud.dravenix.speedcnx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Test
    public void anEmptyCouponListShowsTheEmptyPage() {
        AppHost host = new AppHost();
        host.firstStart();
        host.click("我的");
        host.click("my_coupon_ll");

        assertTrue(host.texts().contains("暂无优惠券"));
    }
}
