/*
 * Follows a first run from the splash screen through the language choice and the agreement to the
 * main screen. The agreement must be stored as the user param agree_protocol = 1, and all three
 * tab labels must show.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.SpeedDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstRunGoesThroughLanguageAndAgreementToTheThreeTabs() {
        AppHost host = new AppHost();
        host.launch(StartActivity.class);
        // The language choice is clicked only after 1600 ms of clock time pass on the splash
        // screen.
        host.advance(1600);
        host.click("ll_lan_cn");
        host.click("info_yes");

        assertEquals(1, SpeedDriver.getUserParamLong("agree_protocol", 0));
        assertTrue(host.top() instanceof MainActivity);
        String screen = host.texts();
        assertTrue(screen, screen.contains("首页") && screen.contains("商店") && screen.contains("我的"));
    }
}
