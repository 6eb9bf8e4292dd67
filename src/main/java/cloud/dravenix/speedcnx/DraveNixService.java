/*
 * Runs the device VPN tunnel for the speed driver. Static methods ask Android to start the
 * service, and the constructor builds the interface, routes and app list. It then hands the tunnel
 * descriptor to the native vpnstart and reports the outcome to a one-shot listener. One running
 * instance is kept in a static field shared by the start, stop and status methods. The app list
 * must be set with setAccelApps before the service is created, because it is read only while
 * building. Stopping, revoking, or a status check that finds the native tunnel down all close the
 * descriptor and drop the static reference.
 */
package cloud.dravenix.speedcnx;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

public class DraveNixService extends VpnService {
    private Builder builder;
    private ParcelFileDescriptor tunfile;
    private static DraveNixService dravenixService;
    private static SpeedUtil.OnCompleteListener startVpnService_onComplete;
    private static boolean accelWangzherongyao;
    private static String accelApps[];

    public DraveNixService()
    {
        // Only one instance is tracked, so a previously registered one is shut down before this
        // one builds its own tunnel.
        if (dravenixService != null)
            stopVpnService();

        boolean started = true;
        try {
            builder = new VpnService.Builder();
            builder.addAddress("192.168.255.253", 32)
                    .addDnsServer("8.8.8.8");
            if (SpeedDriver.getUserInfoLong("limitkbps") < 5 * 1024)
                builder.addRoute("0.0.0.0", 0);
            else {
                builder.addRoute("0.0.0.0", 1)
                        .addRoute("128.0.0.0", 2)
                        .addRoute("192.0.0.0", 3);
            }
            // With a null list no allowed applications are added, so every app is routed; once any
            // is added, only the listed packages use the tunnel. Each add has its own try, so an
            // unknown package name is logged and skipped instead of aborting the build.
            if (accelApps != null) {
                for (String app : accelApps) {
                    try {
                        builder.addAllowedApplication(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    builder.addAllowedApplication("cloud.dravenix.dravenix");
                    builder.addAllowedApplication(BuildConfig.APPLICATION_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    builder.addAllowedApplication("com.tencent.tmgp.sgame");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // establish returns null when the app has not been prepared for VPN use. In that case
            // the instance is not registered and the listener gets false.
            tunfile = builder.establish();
            if (tunfile != null) {
                started = SpeedDriver.vpnstart(this, tunfile.getFd(), "192.168.255.253");
                dravenixService = this;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is cleared before it is called so it fires once. It gets true only if
        // establish gave a descriptor and vpnstart reported the tunnel started.
        if (startVpnService_onComplete != null) {
            SpeedUtil.OnCompleteListener onComplete = startVpnService_onComplete;
            startVpnService_onComplete = null;
            onComplete.onComplete(dravenixService != null ? started : false);
        }
    }

    @Override
    public void onRevoke() {
        // This is cleared first so the static status check stops treating this instance as
        // running. The teardown is the same as stopService but without stopSelf.
        dravenixService = null;
        if (SpeedDriver.isVpnStarted())
            SpeedDriver.vpnstop();
        try {
            if (tunfile != null)
                tunfile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder = null;
        tunfile = null;
        super.onRevoke();
    }

    /**
     * Reports the native tunnel state. When the tunnel is down it also releases the descriptor and
     * stops the service, so a status query cleans up a tunnel that ended on its own.
     */
    private boolean isStarted() {
        if (SpeedDriver.isVpnStarted())
            return true;
        dravenixService = null;
        try {
            if (tunfile != null)
                tunfile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder = null;
        tunfile = null;
        stopSelf();
        return false;
    }

    private void stopService() {
        dravenixService = null;
        if (SpeedDriver.isVpnStarted())
            SpeedDriver.vpnstop();
        try {
            if (tunfile != null)
                tunfile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder = null;
        tunfile = null;
        stopSelf();
    }

    /**
     * With no instance, true means a start is pending: startVpnService has stored a listener that
     * the constructor has not yet consumed.
     */
    public static boolean isVpnStarted() {
        if (dravenixService == null)
            return startVpnService_onComplete != null;
        return dravenixService.isStarted();
    }

    /**
     * The result arrives later through onComplete from the constructor, not from this call.
     */
    public static void startVpnService(Activity activity, SpeedUtil.OnCompleteListener onComplete) {
        if (dravenixService != null) {
            dravenixService.stopService();
            dravenixService = null;
        }
        startVpnService_onComplete = onComplete;
        activity.startService(new Intent(activity, DraveNixService.class));
    }

    public static void stopVpnService() {
        if (dravenixService == null)
            return;
        dravenixService.stopService();
    }

    public static void setAccelApps(String apps[]) {
        accelApps = apps;
    }

    /**
     * The flag makes repeated calls no-ops. It tracks only what was sent to the native driver and
     * is independent of the tunnel state.
     */
    public static void startAccelWangzherongyao() {
        if (accelWangzherongyao)
            return;
        accelWangzherongyao = true;
        String apps[] = new String[1];
        apps[0] = "wangzherongyao";
        SpeedDriver.setAccelerateGames(apps);
    }

    public static void stopAccelWangzherongyao() {
        if (accelWangzherongyao == false)
            return;
        accelWangzherongyao = false;
        // Null clears the accelerated game list in the driver.
        SpeedDriver.setAccelerateGames(null);
    }
}
