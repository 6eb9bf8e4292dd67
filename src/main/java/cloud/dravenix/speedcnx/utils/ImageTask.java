package cloud.dravenix.speedcnx.utils;

import android.os.AsyncTask;

import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the signed-in user's avatar to the file MyInfoFragment shows,
 * getInnerFileDir + "/crop_" + userId + ".png", and reports on the main thread whether it worked.
 */
public class ImageTask extends AsyncTask<Void, Void, Boolean> {
    private final String url;
    private final SpeedUtil.OnCompleteListener onComplete;
    private final String path;

    public ImageTask(String url, SpeedUtil.OnCompleteListener onComplete) {
        this.url = url;
        this.onComplete = onComplete;
        // The user id is read now, on the caller's thread, for the user who just signed in.
        this.path = FileUtils.getInnerFileDir(UIUtils.getContext()) + "/" + "crop_"
                + CacheUtil.getStringData("userId", "") + ".png";
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The bytes are kept as served (BitmapFactory reads any format whatever the name says).
        // They go to a temporary file first so a broken download never replaces a good avatar.
        File tmp = new File(path + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        onComplete.onComplete(ok);
    }
}
