/*
 * Replaces the server's answer to a QR-code scan with two notifications: one body without the bar
 * and one of the form Title|Body. The profile tab must show only the second, as a dialog with
 * title, body and confirm button, and the dialog must close on confirm. Every other request falls
 * through to ShadowSpeedDriver.
 */
package cloud.dravenix.speedcnx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cloud.dravenix.speedcnx.AppHost;
import cloud.dravenix.speedcnx.ShadowSpeedDriver;
import cloud.dravenix.speedcnx.SpeedDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyInfoFragmentTest.ShadowNotifyingServer.class)
public class MyInfoFragmentTest {

    /** The server answers a scan with a notification that has no "title|body" bar, then a proper one. */
    @Implements(SpeedDriver.class)
    public static class ShadowNotifyingServer extends ShadowSpeedDriver {
        @Implementation
        protected static void jsonRequest(String param, SpeedDriver.ResultReceiver receiver) {
            // Only the scan command is matched, by its quoted command name inside the request
            // JSON.
            if (param.contains("\"qrcode.SpeedEX.DraveNix\""))
                receiver.onResult("{\"ret\":true,\"tid\":13,\"out\":{\"notifys\":["
                        + "{\"type\":\"txt\",\"body\":\"no bar\"},{\"type\":\"txt\",\"body\":\"Title|Body\"}]}}");
            else
                ShadowSpeedDriver.jsonRequest(param, receiver);
        }
    }

    @Test
    public void notificationQueueSkipsABodyWithoutBar() {
        AppHost host = new AppHost();
        host.firstStart();
        host.click("我的");
        // Calls qrcode on the fragment's static myinfoFragmet field directly, skipping the scanner
        // screen.
        MyInfoFragment.myinfoFragmet.qrcode("https://dravenix.cloud/x");
        host.pump();

        // The whole screen text is the one dialog, split at the bar, so no dialog was made for the
        // body without a bar.
        assertEquals("Title\nBody\n确定\n", host.texts());
        host.click("确定");
        assertNull(host.topDialog());
    }
}
