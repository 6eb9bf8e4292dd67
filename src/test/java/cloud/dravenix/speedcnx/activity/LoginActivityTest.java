/*
 * Checks logout and phone sign-in from the UI. Logout clears the cached session and opens login. A
 * wrong code keeps the user there with the code-error tip. The code written to the log signs in
 * and shows the masked number. A malformed number is refused before anything is logged. logout()
 * is the shared path through settings.
 */
package cloud.dravenix.speedcnx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final AppHost host = new AppHost();

    /** Settings → logout, as a signed-in visitor does. */
    private void logout() {
        // Launching MainActivity directly signs in a visitor, so there is a session to clear.
        host.launch(MainActivity.class);
        host.click("menu_my");
        host.click("my_setting");
        host.click("tv_logout");
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        logout();

        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("", CacheUtil.getStringData("userId", ""));
        assertEquals("", CacheUtil.getStringData("loginStatus", ""));
        assertTrue(CacheUtil.getBooleanData("islogout", false));
    }

    @Test
    public void phoneSignInTakesTheLoggedCodeAndRefusesAWrongOne() {
        logout();
        host.type("et_phone_number", "13800138000");
        host.click("login_getcode");
        // The sent code is only known from the log. The wrong code is built to differ from it:
        // 000000, or 111111 when the real code is 000000.
        String code = AppHost.loggedCode();

        host.type("login_phone_code", code.equals("000000") ? "111111" : "000000");
        host.click("ib_login_go");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.code_error),
                ((TextView) host.view("tv_tip")).getText().toString());

        host.type("login_phone_code", code);
        host.click("ib_login_go");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("login", CacheUtil.getStringData("loginStatus", ""));
        host.click("menu_my");
        // The profile masks the middle four digits: 13800138000 shows as +86138****8000.
        assertTrue(host.texts(), host.texts().contains("+86138****8000"));
    }

    @Test
    public void anInvalidNumberIsRefusedBeforeAnyCodeIsSent() {
        logout();
        host.type("et_phone_number", "12345");
        host.click("login_getcode");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_valid_phone_name),
                ((TextView) host.view("tv_tip")).getText().toString());
        // An empty SpeedEX log means no code request was made.
        assertTrue(ShadowLog.getLogsForTag("SpeedEX").isEmpty());
    }
}
