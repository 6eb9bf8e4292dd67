/*
 * Builds a device identifier by joining the value from DeviceID.DevicecID() twice and a UUID
 * derived from it, with "|" separators. The joined string is hashed with SHA-1 and returned as 40
 * uppercase hex characters. Each helper catches its own exceptions and returns an empty value
 * instead, so getDeviceId checks every part's length before using it. When no hash can be made, it
 * falls back to a random dashless UUID, which differs on every call.
 */
package cloud.dravenix.speedcnx.utils;

import android.content.Context;
import android.os.Build;

import com.ghost.gocmod.ghostkiller.DeviceID;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {

    private static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps a negative byte to 0..255, and the zero padding below keeps
            // each byte at exactly two characters, for example 0x0A becoming "0A".
            int tempInt = bytes[i] & 0xff;
            String tempStr = Integer.toHexString(tempInt);
            if (tempStr.length() == 1) {
                stringBuilder.append("0").append(tempStr);
            } else {
                stringBuilder.append(tempStr);
            }
        }
        return stringBuilder.toString().toUpperCase(Locale.CHINA);
    }

    private static String getAndroidId(Context context) {
        String value = "";
        try {
            // The context is only touched through this call; the value itself comes from
            // DevicecID.
            context.getContentResolver();
            value = DeviceID.DevicecID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        String androidId = getAndroidId(context);
        String serial = getSERIAL();
        // getDeviceUUID returns "" on failure rather than null, so the replace never runs on a
        // null value.
        String uuid = getDeviceUUID().replace("-", "");

        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId).append("|");
        }

        if (serial != null && serial.length() > 0) {
            deviceId.append(serial).append("|");
        }

        if (uuid != null && uuid.length() > 0) {
            deviceId.append(uuid);
        }

        if (deviceId.length() > 0) {
            try {
                byte[] hashKey = getHashByString(deviceId.toString());

                String realKey = bytesToHex(hashKey);

                if (realKey != null && realKey.length() > 0) {
                    return realKey;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String getDeviceUUID() {
        String dev;
        String uuid;
        try {
            // The string is a fixed prefix followed by eight single digits, each a length taken
            // modulo 10.
            dev = "3883756" + DeviceID.DevicecID().length() % 10 + DeviceID.DevicecID().length() % 10 + DeviceID.DevicecID().length() % 10 +
                    Build.HARDWARE.length() % 10 + Build.ID.length() % 10 + DeviceID.DevicecID().length() % 10 +
                    DeviceID.DevicecID().length() % 10 + DeviceID.DevicecID().length() % 10;
            // The prefix string's hashCode becomes the UUID's high 64 bits, widened from int, and
            // DevicecID's hashCode becomes the low 64 bits.
            uuid = new UUID(dev.hashCode(), DeviceID.DevicecID().hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            uuid = "";
        }
        return uuid;
    }


    /**
     * 获取设备SERIAL
     */
    private static String getSERIAL() {
        String serial = "";
        try {
            serial = DeviceID.DevicecID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    private static byte[] getHashByString(String info) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.reset();
            byte[] utf8Bytes = info.getBytes("UTF-8");
            return sha1.digest(utf8Bytes);
        } catch (Exception e) {
            // An empty array makes bytesToHex return "", so getDeviceId skips it and falls back to
            // the random UUID.
            return "".getBytes();
        }
    }
}
