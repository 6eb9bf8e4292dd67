package cloud.dravenix.speedcnx.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final String QRCODE_BASE = "https://dravenix.cloud/";

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Sets the hint in its own size (sp), so a small hint does not shrink the typed text.
     */
    public static void setHintTextSize(EditText editText, String hint, int sp) {
        SpannableString ss = new SpannableString(hint);
        ss.setSpan(new AbsoluteSizeSpan(sp, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannedString keeps the span; a plain String hint would drop it.
        editText.setHint(new SpannedString(ss));
    }

    /**
     * The share URL for the cached user: type 0 the promotion QR code, 1 the WeChat friend share,
     * 2 the WeChat Moments share. extra, when not empty, is appended as given.
     */
    public static String getQrcodeStr(int type, String extra) {
        return QRCODE_BASE + "share?uid=" + CacheUtil.getStringData("userId", "") + "&type=" + type + extra;
    }
}
