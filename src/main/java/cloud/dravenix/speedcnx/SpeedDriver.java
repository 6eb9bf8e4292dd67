/*
 * Java face of the native SpeedDriverJNI library. startup loads the library and passes a built-in
 * configuration, the account and a callback to the native startup; the native methods only link
 * once the library is loaded. Results that arrive later are delivered through the three nested
 * callback interfaces. DraveNixService drives the tunnel part through vpnstart, vpnstop,
 * isVpnStarted, getUserInfoLong and setAccelerateGames.
 */
package cloud.dravenix.speedcnx;

import android.net.VpnService;

public final class SpeedDriver {
    /**
     * Receives the string response of the upload, download, feedback and jsonRequest calls.
     */
    public static interface ResultReceiver {
        void onResult(String resp);
    }
    /**
     * Passed to testSpeed to receive speed and per-host latency reports, or a network error.
     */
    public static interface TestReceiver {
        void onSpeedInfo(int count, float avgCount);
        void onHostInfo(String host, int latency);
        void onNetworkError();
    }
    /**
     * Supplied to startup for events the driver raises: a changed session id, a request to stop
     * the VPN, and a query for screen state.
     */
    public interface SpeedCallback {
        void userChanged(String sessid);
        void needStopVpn(String protoinfo);
        boolean isScreenOn();
    }

    /**
     * Returns false without touching any native method when the library cannot be loaded, since
     * calling an unloaded native method would throw UnsatisfiedLinkError.
     */
    public static boolean startup(String account, SpeedCallback callback) {
        if (!loadLibrary("SpeedDriverJNI"))
            return false;

        // Built-in configuration handed unchanged to the native startup overload.
        String conf = "AwdkZWZhdWx0gQBAsGQp9L7FibhaT7icvuiJef3AdYAwAGX0pYbEM6tkUI+GTt/5qjUMfM20io8dNkbjjZAfQm3CdlY36Unyp+jjGNAgqrCECT53r/NoN1OyGMUOT7zdzJrjMD2/YrStuPWc6wx+myg1yptXkL0AljXgAqS3iTDGqLsYXiZC7UxZr8+3b4YKE5FzO5D7dHy9WOiq2D7R9mQvygOfYuQqq1wQjEvtKQQWSZjkQBI9+f1Mdyzn0apBQ/NEKwVmf4UOtK9ti6clt1ByDZcEl4vkhq8iC2yhiVRdWAtby0lle7IufU2wNb1LI4kF6wS10Ib598VTKxcAdkRX5RympU0qFITWBR9tcHAgLWggNTAuMTguMjIuMTggLXAgODAwMi80NDM7IW1wcCAtaCAxMjAuNzcuMTgxLjM0IC1wIDgwMDIvNDQzOyFtcHAgLWggMTUuMjM3LjY0LjEzMiAtcCA4MDAyLzQ0MzsibXBwIC1oIDEzLjI1MS4xMTAuMTY2IC1wIDgwMDIvNDQzOydtcHAgLWggZW50cnkuc3BlZWRjbi5jbG91ZCAtcCA4MDAyLzQ0Mzs=";
        return startup(conf, account, callback);
    }

    /**
     * Catches Throwable because a missing or incompatible library raises UnsatisfiedLinkError,
     * which is an Error rather than an Exception. The failure is printed to standard output and
     * reported as false.
     */
    public static boolean loadLibrary(String name)
    {
        try
        {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e)
        {
            System.out.print("LoadLibrary failed: " + e.toString() + "\r\n");
            return false;
        }
    }

    public static native boolean startup(String conf, String account, SpeedCallback callback);
    public static native void shutdown();
    public static native boolean isVpnStarted();
    public static native void setAutoDisconnect(boolean disconnect);
    public static native void startUpdateUserInfo();
    public static native void logout();
    /**
     * Called by DraveNixService with the descriptor number of the established tunnel and the
     * address assigned to its interface.
     */
    public static native boolean vpnstart(VpnService vpn, int fd, String ip);
    public static native void vpnstop();

    public static native void setMppMode(boolean mpp);
    public static native void log(boolean enable);
    public static native void logInfo(String info);
    public static native void setBackground();
    public static native void setForeground();
    /**
     * DraveNixService passes a one-element array to start acceleration and null to stop it.
     */
    public static native void setAccelerateGames(String game[]);
    public static native void setProxyMode(int proxy_mode);
    public static native String[] getSupportGames();
    public static native String[] getSupportGates();
    public static native String getGateDesc(String gate_name, String lang_name);
    public static native boolean isConnectReady();
    public static native boolean isVipTrialEnable();
    public static native boolean startVipTrial();
    public static native void testSpeed(TestReceiver receiver);
    public static native int getTrialRemainSecs();
    public static native void setUserParamLong(String key, long value);
    public static native long getUserParamLong(String key, long defval);
    public static native void setUserParamString(String key, String value);
    public static native String getUserParamString(String key, String defval);
    public static native void setUserParamArray(String key, String value[]);
    public static native String[] getUserParamArray(String key);

    /**
     * DraveNixService reads the limitkbps key here to choose its routes.
     */
    public static native long getUserInfoLong(String key);
    public static native String getUserInfoString(String key);

    public static native void uploadIcon(String image, ResultReceiver receiver);
    public static native void uploadFile(String name, String data, ResultReceiver receiver);
    public static native void downloadIcon(String image, String tag, ResultReceiver receiver);
    public static native void downloadFile(String image, String tag, ResultReceiver receiver);
    public static native void feedback(String name, String qq, String comments, ResultReceiver receiver);
    public static native void jsonRequest(String param, ResultReceiver receiver);
    public static native void setGateAddr(String gateaddr);

    public static native void confirmMark();
    public static native boolean requestMark();
}
