/*
 * Tests the change-binding screen. A user already bound with a phone opens it again from Settings
 * and sees the masked number. Requesting a code logs one new message. A wrong code shows a toast
 * and keeps the screen, and the right code leads to BindActivity for a new number. The helpers
 * come from BindActivityTest.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cloud.dravenix.speedcnx.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeActivityTest {

    @Test
    public void phoneUserPassesTheCodeCheckToBind() {
        AppHost host = new AppHost();
        BindActivityTest.openBind(host);
        BindActivityTest.bind(host, "13800138000");
        host.click("set_help");
        // The +86 number is shown with its middle four digits masked.
        assertTrue(host.texts(), host.texts().contains("+86138****8000"));
        // Counting before the click proves the click logs exactly one new message.
        int sent = ShadowLog.getLogsForTag("SpeedEX").size();
        host.click("login_getcode");
        assertEquals(sent + 1, ShadowLog.getLogsForTag("SpeedEX").size());
        // Kept before the wrong attempt so the correct code can be typed afterwards.
        String code = BindActivityTest.loggedCode();
        host.type("login_phone_code", BindActivityTest.wrongCode());
        host.click("next_step");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ChangeActivity);
        host.type("login_phone_code", code);
        host.click("next_step");
        assertTrue(host.top() instanceof BindActivity);
        assertTrue(host.texts(), host.texts().contains("更换绑定账号"));
    }
}
