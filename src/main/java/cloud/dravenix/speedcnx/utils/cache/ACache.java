package cloud.dravenix.speedcnx.utils.cache;

import cloud.dravenix.speedcnx.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A small key/value file cache in the app's cache dir, one file per key. Each file holds the
 * expiry time in ms (0 for none), a newline and the value.
 */
public class ACache {
    private final File dir = new File(UIUtils.getContext().getCacheDir(), "ACache");

    public void put(String key, String value) {
        write(key, 0, value);
    }

    /**
     * The value is dropped saveTimeSeconds after this call.
     */
    public void put(String key, String value, int saveTimeSeconds) {
        write(key, System.currentTimeMillis() + saveTimeSeconds * 1000L, value);
    }

    /**
     * The value, or null when it was never put, has expired or cannot be read.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.isFile())
            return null;
        String text;
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                    off += n;
                }
                text = new String(data, 0, off, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int nl = text.indexOf('\n');
        long expiry = Long.parseLong(text.substring(0, nl));
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return text.substring(nl + 1);
    }

    private void write(String key, long expiry, String value) {
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write((expiry + "\n" + value).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys are URL-encoded so any key makes a valid file name.
     */
    private File file(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
