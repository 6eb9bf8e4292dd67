/*
 * Drives the home tab's acceleration and speed test through the UI, with the VPN, its builder and
 * the native layer shadowed. The accel button must start and stop the VPN. Refused consent or a
 * failed establish must leave it off, with a toast for the failure. The chosen apps must become
 * the tunnel's allowed list and survive a restart. The speed test must end with a full gauge and a
 * verdict matching its speed. home() gives a first-started host; text() reads a TextView by its id
 * name.
 */
package cloud.dravenix.speedcnx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.ShadowVpnServiceBuilder;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.activity.MainActivity;
import cloud.dravenix.speedcnx.activity.StartActivity;
import cloud.dravenix.speedcnx.adapter.AppAdapter;
import cloud.dravenix.speedcnx.utils.ServiceInterface;
import cloud.dravenix.speedcnx.widget.ArcProgressbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentAccelTest {

    private static AppHost home() {
        AppHost host = new AppHost();
        host.firstStart();
        return host;
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void theHomeButtonStartsAndStopsTheVpn() {
        AppHost host = home();
        host.click("home_accel_btn");
        host.answerSystem(Activity.RESULT_OK, null);   // Android's VPN consent
        assertTrue(SpeedDriver.isVpnStarted());
        assertEquals("加速中", text(host, "home_state"));
        assertEquals("停止加速", text(host, "home_accel_btn"));
        host.back();   // kept while the VPN runs
        assertTrue(host.top() instanceof MainActivity);

        host.click("home_accel_btn");
        assertFalse(SpeedDriver.isVpnStarted());
        assertEquals("未加速", text(host, "home_state"));
        assertEquals("一键加速", text(host, "home_accel_btn"));

        // Once agreed, Android asks no more.
        ShadowVpnService.setPrepareResult(null);
        // A null prepare result means consent is already given, so this click starts the VPN with
        // no answerSystem step.
        host.click("home_accel_btn");
        assertTrue(SpeedDriver.isVpnStarted());
        assertEquals("加速中", text(host, "home_state"));

        // Another user signs in: the stand-in asks for the stop (__onStopVpn).
        ServiceInterface.usernameStartup("weixin:other", "", null);
        // Lets the sign-in reply arrive. The tunnel belongs to a different user, so
        // ShadowSpeedDriver.signIn calls needStopVpn, and the home state turns back to off.
        host.pump();
        assertFalse(SpeedDriver.isVpnStarted());
        assertEquals("未加速", text(host, "home_state"));
    }

    @Test
    public void aRefusedStartReportsFailureAndStaysOff() {
        AppHost host = home();
        host.click("home_accel_btn");
        host.answerSystem(Activity.RESULT_CANCELED, null);
        assertFalse(SpeedDriver.isVpnStarted());

        // The next establish fails, so even with consent granted the start fails and the toast
        // reports it.
        ShadowVpnServiceBuilder.setEstablishResult(false);
        host.click("home_accel_btn");
        host.answerSystem(Activity.RESULT_OK, null);
        assertEquals("加速启动失败", ShadowToast.getTextOfLatestToast());
        assertFalse(SpeedDriver.isVpnStarted());
        assertEquals("未加速", text(host, "home_state"));
        assertEquals("一键加速", text(host, "home_accel_btn"));
    }

    @Test
    public void chosenAppsAreSummarisedAcceleratedAndRestored() {
        // Apps are installed before the first start so the home tab's app list includes them.
        AppHost.installApp("com.android.chrome", "Chrome");
        AppHost.installApp("com.google.android.youtube", "YouTube");
        AppHost.installApp("com.google.android.apps.maps", "Maps");
        AppHost host = home();
        assertEquals("全部应用", text(host, "home_apps_tv"));
        host.click("home_apps_ll");
        host.click("Chrome");
        host.click("Maps");
        host.back();
        // The chosen apps' names are joined by commas. Before any choice, the summary showed the
        // all-apps label.
        assertEquals("Chrome,Maps", text(host, "home_apps_tv"));

        ShadowVpnService.setPrepareResult(null);
        host.click("home_accel_btn");
        // Holds the packages the app passed to the builder's allowed list on this start.
        List<String> allowed = ShadowVpnServiceBuilder.getAllowedApplications();
        assertTrue(allowed.toString(), allowed.contains("com.android.chrome") && allowed.contains("com.google.android.apps.maps"));
        assertFalse(allowed.contains("com.google.android.youtube"));

        // The next start of the app checks the saved choice again.
        host.click("home_accel_btn");
        host.back();
        // Clearing the static list makes the restart rebuild it from the saved choice instead of
        // reusing the old objects.
        HomeFragment.appInfos = null;
        host.launch(StartActivity.class);
        host.advance(1600);
        for (AppAdapter.AppData app : HomeFragment.appInfos)
            assertEquals(app.appName, !app.appName.equals("YouTube"), app.checked);
        assertEquals("Chrome,Maps", text(host, "home_apps_tv"));
    }

    @Test
    public void theSpeedTestEndsAtFullGaugeWithTheVerdictOfItsSpeed() throws Exception {
        AppHost host = home();
        host.click("home_speed_btn");
        // The test connects over loopback, so the host shown is 127.0.0.1.
        assertTrue(text(host, "speed_result1").contains("127.0.0.1"));
        assertTrue(text(host, "speed_delay").endsWith(" ms"));
        // progress is a private field of ArcProgressbar, so it is read by reflection; 100 is a
        // full gauge.
        Field progress = ArcProgressbar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(100, progress.getInt(host.view("speed_pro")));
        float mbps = Float.parseFloat(text(host, "speed_mbps").replace(" Mbps", ""));
        // Expected verdict by band: 30 Mbps or more, 15 to under 30, 8 to under 15, and below 8.
        // For example, 20.5 Mbps expects the second band.
        String verdict = mbps >= 30 ? "飞起来" : mbps >= 15 ? "高清" : mbps >= 8 ? "流畅" : "不太理想";
        assertTrue(text(host, "speed_result2"), text(host, "speed_result2").contains(verdict));
    }
}
