package cloud.dravenix.speedcnx.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import cloud.dravenix.speedcnx.fragment.HomeFragment;
import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import java.util.Locale;

/**
 * The app language, cached as int "languageApp": 0 Chinese (values/), 1 English (values-en/).
 */
public class LanguageUtil {

    /**
     * Saves the choice and applies it at once.
     */
    public static void saveSelectLanguage(Context context, int language) {
        CacheUtil.cacheIntData(context, "languageApp", language);
        applyLanguage(context);
    }

    /**
     * Applies the cached language to the context, to the application (whose resources UIUtils
     * reads) and to Locale's default, and keeps HomeFragment.langChinese in step.
     */
    public static void applyLanguage(Context context) {
        int language = CacheUtil.getIntData(context, "languageApp", 0);
        Locale locale = language == 1 ? Locale.ENGLISH : Locale.CHINESE;
        Locale.setDefault(locale);
        setLocale(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context)
            setLocale(app.getResources(), locale);
        HomeFragment.langChinese = language != 1;
    }

    private static void setLocale(Resources res, Locale locale) {
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
