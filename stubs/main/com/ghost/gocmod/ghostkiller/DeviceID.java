// Stand-in for the vendor class com.ghost.gocmod.ghostkiller.DeviceID, which no registry serves:
// a stable device id made from the device's Build fields.
package com.ghost.gocmod.ghostkiller;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceID {
    private DeviceID() {
    }

    /**
     * 16 hex digits hashed from fields that stay the same across system updates (so no
     * FINGERPRINT or ID), the way an Android id looks.
     */
    public static String DevicecID() {
        String fields = Build.BOARD + "|" + Build.BRAND + "|" + Build.DEVICE + "|" + Build.HARDWARE + "|"
                + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 16);
    }
}
