/*
 * Switches the language to English from settings and checks that the main screen comes back on top
 * with its three tab labels in English.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertTrue;

import cloud.dravenix.speedcnx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchingToEnglishRestartsTheMainScreenInEnglish() {
        AppHost host = new AppHost();
        host.firstStart();
        host.click("我的");
        host.click("my_setting");
        host.click("语言");
        host.click("English");

        assertTrue(host.top() instanceof MainActivity);
        String screen = host.texts();
        // The labels appear in this order, each followed by a newline in texts().
        assertTrue(screen, screen.contains("Home\nStore\nMe\n"));
    }
}
