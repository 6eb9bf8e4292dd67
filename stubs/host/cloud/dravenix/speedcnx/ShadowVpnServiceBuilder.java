// Part of the stand-in for the native SpeedDriverJNI library and its SpeedEX server: the device's
// TUN interface that the library reads. A Robolectric shadow of VpnService.Builder; the tunnel is an
// in-memory pipe, and nothing contacts an outside address.
package cloud.dravenix.speedcnx;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records what the service asks of the tunnel, and establish() hands out a descriptor of an
 * in-memory tunnel (or null when told to refuse). The real constructor needs no context (it only
 * fills the builder's own fields), so it runs as is, also from the service's constructor.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    @RealObject
    private VpnService.Builder realBuilder;
    private final List<String> addresses = new ArrayList<>();
    private final List<String> routes = new ArrayList<>();
    private final List<String> dnsServers = new ArrayList<>();
    private final List<String> allowedApps = new ArrayList<>();

    private static ShadowVpnServiceBuilder last;
    private static boolean establishResult = true;
    private static final Map<Integer, Pipe> tunnels = new HashMap<>();
    private static Pipe lastTunnel;
    private static int nextFd = 100;

    /** Clears the recordings and tunnels and allows establish() again (see ShadowSpeedDriver.reset). */
    @Resetter
    public static synchronized void reset() {
        last = null;
        establishResult = true;
        for (Integer fd : new ArrayList<>(tunnels.keySet()))
            closeTunnel(fd);
        lastTunnel = null;
    }

    /** false: establish() refuses (returns null), as when the VPN is not allowed. */
    public static synchronized void setEstablishResult(boolean ok) {
        establishResult = ok;
    }

    /** What the last used builder recorded ("address/prefix" for addresses and routes). */
    public static synchronized List<String> getAddresses() {
        return last == null ? new ArrayList<>() : new ArrayList<>(last.addresses);
    }

    public static synchronized List<String> getRoutes() {
        return last == null ? new ArrayList<>() : new ArrayList<>(last.routes);
    }

    public static synchronized List<String> getDnsServers() {
        return last == null ? new ArrayList<>() : new ArrayList<>(last.dnsServers);
    }

    public static synchronized List<String> getAllowedApplications() {
        return last == null ? new ArrayList<>() : new ArrayList<>(last.allowedApps);
    }

    /**
     * The apps' end of the last established tunnel (null when none): bytes written here are packets
     * the library reads while the VPN runs. The pipe holds about 64 KB unread.
     */
    public static synchronized OutputStream getTunnelPeer() {
        return lastTunnel == null ? null : Channels.newOutputStream(lastTunnel.sink());
    }

    /** The library's end of the tunnel behind descriptor fd, or null when there is none. */
    static synchronized ReadableByteChannel openTunnel(int fd) {
        Pipe pipe = tunnels.get(fd);
        return pipe == null ? null : pipe.source();
    }

    private static synchronized void closeTunnel(int fd) {
        Pipe pipe = tunnels.remove(fd);
        if (pipe == null)
            return;
        try {
            pipe.sink().close();
            pipe.source().close();
        } catch (IOException e) {
            // Closed either way.
        }
    }

    private ShadowVpnServiceBuilder used() {
        synchronized (ShadowVpnServiceBuilder.class) {
            last = this;
        }
        return this;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        used().addresses.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        used().routes.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        used().dnsServers.add(address);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        used().allowedApps.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        synchronized (ShadowVpnServiceBuilder.class) {
            used();
            if (!establishResult)
                return null;
            try {
                Pipe pipe = Pipe.open();
                int fd = nextFd++;
                tunnels.put(fd, pipe);
                lastTunnel = pipe;
                return new TunDescriptor(fd);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The descriptor the service holds. Its number names the tunnel for the library stand-in
     * (SpeedDriver.vpnstart(vpn, fd, ip)); closing it takes the tunnel down. It has no file behind
     * it, and answers getFd and close itself: Robolectric's own reach java.io.FileDescriptor's
     * private field, which Java 17 refuses without --add-opens.
     */
    static final class TunDescriptor extends ParcelFileDescriptor {
        private final int fd;

        TunDescriptor(int fd) {
            // Nothing wrapped: the descriptor starts out with no file and nothing to close.
            super((ParcelFileDescriptor) null);
            this.fd = fd;
        }

        @Override
        public int getFd() {
            return fd;
        }

        @Override
        public void close() {
            closeTunnel(fd);
        }
    }
}
