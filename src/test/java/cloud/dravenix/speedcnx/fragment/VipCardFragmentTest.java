/*
 * Checks that the store's card grid shows three prices for each VIP level and currency. The first
 * and second level show in yuan, then in dollars after the currency switch, with the level chosen
 * by swiping the level list.
 */
package cloud.dravenix.speedcnx.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipCardFragmentTest {

    @Test
    public void cardGridFollowsTheLevelAndTheCurrency() {
        AppHost host = new AppHost();
        host.firstStart();
        host.click("商店");

        // On a first start the prices come after the store loaded its grid; showing the page loads it.
        assertEquals("¥30.00 ¥80.00 ¥288.00", prices(host));
        // Swiping viplevel_list to page 1 shows the second level's cards; page 0 goes back to the
        // first.
        host.swipe("viplevel_list", 1);
        assertEquals("¥50.00 ¥138.00 ¥488.00", prices(host));
        host.click("美元");
        assertEquals("$7.99 $21.99 $77.99", prices(host));
        host.swipe("viplevel_list", 0);
        assertEquals("$4.99 $12.99 $45.99", prices(host));
    }

    /**
     * Joins each grid child's card_price text in order, one space apart, with no space at either
     * end.
     */
    private static String prices(AppHost host) {
        GridView grid = (GridView) host.view("vip_gridview");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++)
            sb.append(' ').append(((TextView) grid.getChildAt(i).findViewById(R.id.card_price)).getText());
        return sb.toString().trim();
    }
}
