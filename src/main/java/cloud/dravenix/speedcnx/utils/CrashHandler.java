package cloud.dravenix.speedcnx.utils;

import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Crash file helpers: the time stamp in crash file names and the cached path of the last crash
 * file.
 */
public class CrashHandler {

    /**
     * The current time in the given pattern, such as "yyyy_MM_dd_HH_mm".
     */
    public static String getAssignTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Caches the crash file path under "crashFile"; "" forgets it.
     */
    public static void cacheCrashFile(String path) {
        CacheUtil.cacheStringData("crashFile", path);
    }
}
