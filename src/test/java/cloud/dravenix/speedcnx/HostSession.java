package cloud.dravenix.speedcnx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cloud.dravenix.speedcnx.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * One session of the app as a user drives it. After the launch and after each command it prints
 * the screen on top (activity, dialog or waiting system request), new tips (toasts), the server
 * stand-in's log (where verification codes arrive), the opened service chats and requests to other
 * apps. Commands, one per line:
 * click TEXT|ID, type ID TEXT, code ID, swipe ID PAGE, tap ID X Y, back, wait SECONDS, pick FILE
 * (answers a picker), allow (agrees to the system's VPN request), quit.
 * Run by HostMain, not by the test runner (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class HostSession {
    private int toasts, logs, systems;

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        // The device has a few apps besides this one, to choose from for acceleration.
        AppHost.installApp("com.android.chrome", "Chrome");
        AppHost.installApp("com.google.android.youtube", "YouTube");
        AppHost.installApp("com.google.android.apps.maps", "Maps");
        // What Android's VpnService.prepare asks for: its consent dialog.
        ShadowVpnService.setPrepareResult(new Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog"));
        host.launch(StartActivity.class);
        host.advance(2000);
        print(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            System.out.println("> " + line);
            String[] cmd = line.split("\\s+", 2);
            String arg = cmd.length > 1 ? cmd[1] : "";
            try {
                switch (cmd[0]) {
                    case "click":
                        host.click(arg);
                        break;
                    case "type":
                        String[] idAndText = arg.split("\\s+", 2);
                        host.type(idAndText[0], idAndText.length > 1 ? idAndText[1] : "");
                        break;
                    case "code":
                        // Types the verification code that the log delivered, as a user reads an SMS.
                        host.type(arg, AppHost.loggedCode());
                        break;
                    case "swipe":
                        String[] idAndPage = arg.split("\\s+");
                        host.swipe(idAndPage[0], Integer.parseInt(idAndPage[1]));
                        break;
                    case "tap":
                        String[] idAndPoint = arg.split("\\s+");
                        host.tap(idAndPoint[0], Float.parseFloat(idAndPoint[1]), Float.parseFloat(idAndPoint[2]));
                        break;
                    case "back":
                        host.back();
                        break;
                    case "wait":
                        host.advance((long) (Double.parseDouble(arg) * 1000));
                        break;
                    case "allow":
                        host.answerSystem(Activity.RESULT_OK, null);
                        // Android asks only until the user has agreed.
                        ShadowVpnService.setPrepareResult(null);
                        break;
                    case "pick":
                        host.answerSystem(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(arg))));
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("! commands: click TEXT|ID, type ID TEXT, code ID, swipe ID PAGE, tap ID X Y, back, wait SECONDS, pick FILE, allow, quit");
                        continue;
                }
                host.advance(1000);
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            print(host);
        }
    }

    private void print(AppHost host) {
        // The server stand-in's log and the customer-service stand-in's (tag Unicorn).
        List<ShadowLog.LogItem> log = ShadowLog.getLogs();
        for (; logs < log.size(); logs++)
            if ("SpeedEX".equals(log.get(logs).tag) || "Unicorn".equals(log.get(logs).tag))
                System.out.println("[log] " + log.get(logs).msg);
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++)
            System.out.println("[tip] " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        for (; systems < host.systemIntents.size(); systems++)
            System.out.println("[system] asked: " + host.systemIntents.get(systems));
        Activity top = host.top();
        if (top == null) {
            System.out.println("== (no screen: the app has closed)");
            return;
        }
        if (host.pendingRequest() != null) {
            System.out.println("== system request: " + host.pendingRequest() + " (allow or pick answers it, back refuses it)");
            return;
        }
        System.out.println("== " + top.getClass().getSimpleName() + (host.topDialog() != null ? " + dialog" : ""));
        System.out.print(host.texts());
    }
}
