package cloud.dravenix.speedcnx;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app in its host (Robolectric) and lets a user drive it from
 * standard input (see HostSession). Robolectric leaves threads behind, so it ends with exit.
 */
public class HostMain {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null)
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(HostSession.class);
        for (Failure f : r.getFailures())
            System.out.println("FAIL: " + f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
