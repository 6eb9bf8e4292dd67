package cloud.dravenix.speedcnx.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * The app's files dir, ending in "/": callers append bare file names such as "banner01.png".
     */
    public static String getInnerFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * The app's cache dir, without a trailing "/": callers append "/" + name.
     */
    public static String getInnerCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteAllFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFile(child);
            }
        }
        file.delete();
    }
}
