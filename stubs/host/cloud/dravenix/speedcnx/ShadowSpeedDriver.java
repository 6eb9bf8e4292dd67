// Stand-in for the native SpeedDriverJNI library and its SpeedEX server: a Robolectric shadow of
// SpeedDriver that answers the natives the app calls, in memory (the server side is SpeedExServer);
// it never contacts an outside address. The encoded configuration given to startup is kept unread.
package cloud.dravenix.speedcnx;

import android.net.VpnService;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library's side: the session (signed-in user, user params), the VPN tunnel and the speed
 * test. Replies come on one background thread, as the native library's do; the app posts to the
 * main thread itself. The tunnel and the speed test measure real time, so they keep the wall clock.
 */
@DoNotInstrument
@Implements(SpeedDriver.class)
public class ShadowSpeedDriver {
    private static final String TAG = "SpeedDriverJNI";
    private static final int TEST_STEPS = 16;
    private static final int TEST_STEP_BYTES = 256 * 1024;

    private static volatile ExecutorService executor = newExecutor();
    private static final AtomicInteger pending = new AtomicInteger();
    private static SpeedExServer server = new SpeedExServer();
    private static String conf, account, gateAddr;
    private static String[] games;
    private static SpeedDriver.SpeedCallback callback;
    private static String userid = "";
    // The device-local user params: Long, String or String[] per key.
    private static final Map<String, Object> params = new HashMap<>();
    private static Tunnel tunnel;

    /**
     * Clears the session, the server's data and the queue (between tests). Robolectric runs a
     * @Resetter only for shadows that its annotation processor listed in a ShadowProvider; without
     * that, tests call this themselves (in @Before).
     */
    @Resetter
    public static synchronized void reset() {
        // Requests that never ran are dropped; a running one still counts itself down.
        pending.addAndGet(-executor.shutdownNow().size());
        executor = newExecutor();
        if (tunnel != null)
            tunnel.stop();
        tunnel = null;
        server.close();
        server = new SpeedExServer();
        conf = account = gateAddr = null;
        games = null;
        callback = null;
        userid = "";
        params.clear();
    }

    /**
     * Blocks until every queued request has been answered (including requests that answers
     * queued). Returns true when nothing was waiting, so nothing new was answered.
     */
    public static boolean awaitIdle() {
        boolean idle = pending.get() == 0;
        try {
            do {
                executor.submit(() -> { }).get();
            } while (pending.get() > 0);
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        return idle;
    }

    private static ExecutorService newExecutor() {
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        });
    }

    private static void queue(Runnable work) {
        pending.incrementAndGet();
        executor.execute(() -> {
            try {
                work.run();
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    private static synchronized SpeedExServer server() {
        return server;
    }

    private static synchronized String user() {
        return userid;
    }

    /** The session now belongs to newUser; a running tunnel of another user has to stop. */
    private static void signIn(String newUser) {
        SpeedDriver.SpeedCallback cb;
        synchronized (ShadowSpeedDriver.class) {
            cb = tunnel != null && !tunnel.userid.equals(newUser) ? callback : null;
            userid = newUser;
        }
        if (cb != null)
            cb.needStopVpn("user-changed");
    }

    @Implementation
    protected static synchronized boolean startup(String conf, String account, SpeedDriver.SpeedCallback callback) {
        ShadowSpeedDriver.conf = conf;
        ShadowSpeedDriver.account = account;
        ShadowSpeedDriver.callback = callback;
        return true;
    }

    @Implementation
    protected static void jsonRequest(String param, SpeedDriver.ResultReceiver receiver) {
        queue(() -> {
            SpeedExServer.Reply reply = server().handle(param);
            if (reply.startedUserid != null)
                signIn(reply.startedUserid);
            receiver.onResult(reply.json);
        });
    }

    @Implementation
    protected static synchronized String getUserInfoString(String key) {
        switch (key) {
            case "userid":
                return userid;
            case "username":
                return server.username(userid);
            default:
                // memberid: no one is a member.
                return "";
        }
    }

    @Implementation
    protected static synchronized long getUserInfoLong(String key) {
        return key.equals("limitkbps") && !userid.isEmpty() ? 2048 : 0;
    }

    @Implementation
    protected static synchronized boolean isConnectReady() {
        return !userid.isEmpty();
    }

    @Implementation
    protected static synchronized void setUserParamLong(String key, long value) {
        params.put(key, value);
    }

    @Implementation
    protected static synchronized long getUserParamLong(String key, long defval) {
        Object v = params.get(key);
        return v instanceof Long ? (Long) v : defval;
    }

    @Implementation
    protected static synchronized void setUserParamString(String key, String value) {
        params.put(key, value);
    }

    @Implementation
    protected static synchronized String getUserParamString(String key, String defval) {
        Object v = params.get(key);
        return v instanceof String ? (String) v : defval;
    }

    @Implementation
    protected static synchronized void setUserParamArray(String key, String[] value) {
        params.put(key, value == null ? null : value.clone());
    }

    @Implementation
    protected static synchronized String[] getUserParamArray(String key) {
        Object v = params.get(key);
        return v instanceof String[] ? ((String[]) v).clone() : null;
    }

    @Implementation
    protected static void logInfo(String info) {
        Log.i(TAG, info);
    }

    @Implementation
    protected static synchronized void setAccelerateGames(String[] game) {
        games = game == null ? null : game.clone();
    }

    @Implementation
    protected static synchronized void setGateAddr(String gateaddr) {
        gateAddr = gateaddr;
    }

    // Files and feedback go to the server.

    @Implementation
    protected static void uploadIcon(String image, SpeedDriver.ResultReceiver receiver) {
        queue(() -> receiver.onResult(server().uploadIcon(user(), image)));
    }

    /** The local file's path and the name it is stored under (see UserUtils.uploadCrashFile). */
    @Implementation
    protected static void uploadFile(String path, String storedName, SpeedDriver.ResultReceiver receiver) {
        queue(() -> receiver.onResult(server().uploadFile(path, storedName)));
    }

    @Implementation
    protected static void downloadIcon(String image, String savePath, SpeedDriver.ResultReceiver receiver) {
        queue(() -> receiver.onResult(server().download(image, savePath, "icon-not-found")));
    }

    @Implementation
    protected static void downloadFile(String name, String savePath, SpeedDriver.ResultReceiver receiver) {
        queue(() -> receiver.onResult(server().download(name, savePath, "file-not-found")));
    }

    /** The callers pass (user id, content, contact). */
    @Implementation
    protected static void feedback(String name, String content, String contact, SpeedDriver.ResultReceiver receiver) {
        queue(() -> receiver.onResult(server().feedback(name, content, contact)));
    }

    // The tunnel: fd is a descriptor of the TUN stand-in (ShadowVpnServiceBuilder).

    @Implementation
    protected static synchronized boolean vpnstart(VpnService vpn, int fd, String ip) {
        if (userid.isEmpty())
            return false;
        ReadableByteChannel source = ShadowVpnServiceBuilder.openTunnel(fd);
        if (source == null)
            return false;
        if (tunnel != null)
            vpnstop();
        tunnel = new Tunnel(userid, source);
        return true;
    }

    @Implementation
    protected static synchronized void vpnstop() {
        if (tunnel == null)
            return;
        Tunnel t = tunnel;
        tunnel = null;
        t.stop();
        synchronized (t) {
            server.recordUsage(t.userid, t.bytes / 1024, t.maxBytesPerSecond * 8 / 1000);
        }
    }

    @Implementation
    protected static synchronized boolean isVpnStarted() {
        return tunnel != null;
    }

    /** A VPN session: a thread reads the packets the apps send into the tunnel and counts them. */
    @DoNotInstrument
    private static final class Tunnel implements Runnable {
        final String userid;
        final ReadableByteChannel source;
        final Thread thread;
        long bytes, second, secondBytes, maxBytesPerSecond;

        Tunnel(String userid, ReadableByteChannel source) {
            this.userid = userid;
            this.source = source;
            thread = new Thread(this, TAG + "-tunnel");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void run() {
            ByteBuffer buf = ByteBuffer.allocate(65536);
            try {
                int n;
                while ((n = source.read(buf)) >= 0) {
                    count(n);
                    buf.clear();
                }
            } catch (IOException e) {
                // Closed by stop: the session is over.
            }
        }

        private synchronized void count(int n) {
            long now = System.currentTimeMillis() / 1000;
            if (now != second) {
                second = now;
                secondBytes = 0;
            }
            secondBytes += n;
            bytes += n;
            maxBytesPerSecond = Math.max(maxBytesPerSecond, secondBytes);
        }

        void stop() {
            try {
                source.close();
                thread.join(1000);
            } catch (IOException | InterruptedException e) {
                // The reader is gone either way.
            }
        }
    }

    // The speed test: a real transfer over loopback.

    @Implementation
    protected static void testSpeed(SpeedDriver.TestReceiver receiver) {
        queue(() -> runTestSpeed(receiver));
    }

    private static void runTestSpeed(SpeedDriver.TestReceiver receiver) {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket listener = new ServerSocket(0, 1, loopback)) {
            listener.setSoTimeout(10000);
            Thread sender = new Thread(() -> {
                try (Socket s = listener.accept(); OutputStream out = s.getOutputStream()) {
                    byte[] chunk = new byte[TEST_STEP_BYTES];
                    for (int i = 0; i < TEST_STEPS; i++)
                        out.write(chunk);
                } catch (IOException e) {
                    // The reader sees the short transfer.
                }
            }, TAG + "-test");
            sender.setDaemon(true);
            sender.start();

            try (Socket s = new Socket()) {
                long t0 = System.nanoTime();
                s.connect(new InetSocketAddress(loopback, listener.getLocalPort()), 10000);
                s.setSoTimeout(10000);
                receiver.onHostInfo(loopback.getHostAddress(), (int) ((System.nanoTime() - t0) / 1000000));

                InputStream in = s.getInputStream();
                byte[] buf = new byte[65536];
                long total = 0, start = System.nanoTime();
                float maxMbps = 0;
                for (int step = 1; step <= TEST_STEPS; step++) {
                    for (int got = 0; got < TEST_STEP_BYTES; ) {
                        int n = in.read(buf, 0, Math.min(buf.length, TEST_STEP_BYTES - got));
                        if (n < 0)
                            throw new IOException("transfer cut short");
                        got += n;
                    }
                    total += TEST_STEP_BYTES;
                    // bits * 1000 / ns = Mbit/s so far; +1 ns keeps it from dividing by 0
                    float mbps = total * 8f * 1000 / (System.nanoTime() - start + 1);
                    maxMbps = Math.max(maxMbps, mbps);
                    receiver.onSpeedInfo(step * 100 / TEST_STEPS, mbps);
                }
                String user = user();
                if (!user.isEmpty())
                    server().recordUsage(user, total / 1024, (long) (maxMbps * 1000));
            }
        } catch (IOException e) {
            receiver.onNetworkError();
        }
    }
}
