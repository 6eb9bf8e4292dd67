/*
 * Checks how a start settles the session. A first launch signs in a visitor whose id is cached and
 * shown on the profile tab. A later launch resumes the cached id even after the server side
 * started another user. A device that signed in with a phone account and then logged out is sent
 * to login on its next first start.
 */
package cloud.dravenix.speedcnx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.activity.LoginActivity;
import cloud.dravenix.speedcnx.activity.MainActivity;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentSessionTest {
    private final AppHost host = new AppHost();

    @Test
    public void aFirstStartSignsInAVisitor() {
        host.launch(MainActivity.class);
        String userId = CacheUtil.getStringData("userId", "");

        assertFalse(userId.isEmpty());
        assertEquals(userId, SpeedDriver.getUserInfoString("userid"));
        assertEquals("visitor", CacheUtil.getStringData("loginStatus", ""));
        host.click("menu_my");
        assertTrue(host.texts(), host.texts().contains("ID: " + userId));
    }

    @Test
    public void theNextStartResumesTheCachedUser() {
        host.launch(MainActivity.class);
        // Another account signs in on the server side meanwhile; the next start must resume
        // the cached user, not start a visitor.
        String userId = CacheUtil.getStringData("userId", "");
        // Starts another user with an empty name. The cached id is then written back, so the next
        // launch finds the old user.
        ServiceInterface.usernameStartup("", "", null);
        CacheUtil.cacheStringData("userId", userId);
        // Finishing the screen and pumping closes it before the relaunch.
        host.top().finish();
        host.pump();
        host.launch(MainActivity.class);

        assertEquals(userId, CacheUtil.getStringData("userId", ""));
        assertEquals(userId, SpeedDriver.getUserInfoString("userid"));
    }

    @Test
    public void aDeviceThatSignedInWithABoundAccountAsksForLoginAtStart() {
        host.launch(MainActivity.class);
        host.click("menu_my");
        host.click("my_setting");
        host.click("tv_logout");
        host.type("et_phone_number", "13800138000");
        host.click("login_getcode");
        host.type("login_phone_code", AppHost.loggedCode());
        host.click("ib_login_go");
        // Logged out again: the cache is empty, the device knows the phone account. The
        // settings click is guarded by fastClick.
        host.advance(1100);
        host.click("my_setting");
        host.click("tv_logout");
        // Every open activity is closed so firstStart begins with no screens. The cache and the
        // driver's data stay as logout left them.
        for (android.app.Activity a : host.activities())
            a.finish();
        host.pump();

        host.firstStart();

        assertTrue(CacheUtil.getBooleanData("islogout", false));
        // With islogout set and a bound account known to the device, the start opens login instead
        // of signing in a visitor.
        assertTrue(host.top() instanceof LoginActivity);
    }
}
