/*
 * Persists small values and JSON snapshots in two stores: a private SharedPreferences file held in
 * one static field, and an ACache instance the caller passes in. The preferences field is opened
 * lazily by whichever method runs first and then reused by every later call. Lists and beans are
 * turned into JSON with Gson before storage and parsed back through ParseJsonUtil, and the ACache
 * writers give non-empty JSON a seven-day lifetime.
 */
package cloud.dravenix.speedcnx.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.utils.ParseJsonUtil;
import cloud.dravenix.speedcnx.utils.StringUtils;
import cloud.dravenix.speedcnx.utils.UIUtils;

import com.google.gson.Gson;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存使用,基于SharedPreferences和ACache
 */
public class CacheUtil {
    /**
     * Name of the preferences file every SharedPreferences method here reads and writes; changing
     * it points all keys at a fresh, empty file.
     */
    public static final String CACHE_FILE_NAME = "config";
    /**
     * Shared by all methods and never reset once set; the Context overloads use their argument
     * only while this is still null, and ignore it afterwards.
     */
    private static SharedPreferences mSharedPreferences;


    /**
     * 从自定义的SP中读取数据，获取int数据
     */
    public static int getIntData(String key, int defValue) {
        if (null == mSharedPreferences) {
            // Prefers the context from UIUtils and falls back to BaseComActivity.comActivity only
            // when that returns null; the same opening block repeats in each no-context method and
            // in initPreferences.
            if (UIUtils.getContext() == null) {
                mSharedPreferences = BaseComActivity.comActivity.getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            } else {
                mSharedPreferences = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            }
        }
        // getInt returns defValue when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * 从自定义的SP中读取数据，获取int数据
     */
    public static int getIntData(Context context, String key, int defValue) {
        if (null == mSharedPreferences) {
            // The passed context matters only on the very first access; after that the stored
            // instance is used whatever context is given.
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * 保存int数据得自定义的SP
     */
    public static void cacheIntData(String key, int values) {
        if (null == mSharedPreferences) {
            if (UIUtils.getContext() == null) {
                mSharedPreferences = BaseComActivity.comActivity.getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            } else {
                mSharedPreferences = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            }
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, values);
        // commit writes to disk before returning; its boolean result is not checked here.
        editor.commit();
    }

    /**
     * 保存int数据得自定义的SP
     */
    public static void cacheIntData(Context context, String key, int values) {
        if (null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, values);
        editor.commit();
    }

    /**
     * 保存String数据得自定义的SP
     */
    public static void cacheStringData(String key, String values) {
        if (null == mSharedPreferences) {
            if (UIUtils.getContext() == null) {
                mSharedPreferences = BaseComActivity.comActivity.getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            } else {
                mSharedPreferences = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            }
        }
        // Each call opens its own editor and commits, so writing several keys costs one disk write
        // per key, nine for AppCache.setCancleData.
        mSharedPreferences.edit().putString(key, values).commit();
    }


    /**
     * 保存String数据得自定义的SP
     */
    public static void cacheStringData(Context context, String key, String values) {
        if (null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putString(key, values).commit();
    }

    /**
     * 保存boolean数据得自定义的SP
     */
    public static void cacheBooleanData(String key, Boolean values) {
        if (null == mSharedPreferences) {
            if (UIUtils.getContext() == null) {
                mSharedPreferences = BaseComActivity.comActivity.getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            } else {
                mSharedPreferences = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            }
        }
        // values is a Boolean object unboxed for putBoolean, so passing null throws
        // NullPointerException.
        mSharedPreferences.edit().putBoolean(key, values).commit();
    }

    /**
     * 保存boolean数据得自定义的SP
     */
    public static void cacheBooleanData(Context context, String key, Boolean values) {
        if (null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putBoolean(key, values).commit();
    }

    /**
     * 根据key读取自定义配置文件上String数据
     */
    public static String getStringData(String key, String defValues) {
        if (null == mSharedPreferences) {
            if (UIUtils.getContext() == null) {
                mSharedPreferences = BaseComActivity.comActivity.getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            } else {
                mSharedPreferences = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            }
        }
        // defValues comes back only when the key is absent; a key blanked to an empty string
        // returns that empty string instead.
        return mSharedPreferences.getString(key, defValues);
    }

    /**
     * 根据key读取自定义配置文件上String数据
     */
    public static String getStringData(Context context, String key, String defValues) {
        if (null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getString(key, defValues);
    }

    /**
     * 根据key读取自定义配置文件上，boolean数据
     */
    public static Boolean getBooleanData(String key, Boolean defValues) {
        if (null == mSharedPreferences) {
            if (UIUtils.getContext() == null) {
                mSharedPreferences = BaseComActivity.comActivity.getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            } else {
                mSharedPreferences = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            }
        }
        // defValues is unboxed at this call, so a null default throws even when the key exists.
        return mSharedPreferences.getBoolean(key, defValues);
    }

    /**
     * 根据key读取自定义配置文件上，boolean数据
     */
    public static Boolean getBooleanData(Context context, String key, Boolean defValues) {
        if (null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getBoolean(key, defValues);
    }

    /**
     * 根据key从自定义的SP删除一个键值对的缓存的记录
     */
    public static void remove(String key) {
        if (null == mSharedPreferences) {
            if (UIUtils.getContext() == null) {
                mSharedPreferences = BaseComActivity.comActivity.getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            } else {
                mSharedPreferences = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            }
        }
        // Deletes the key outright, unlike writing an empty string, so later reads fall back to
        // their default values.
        mSharedPreferences.edit().remove(key).commit();

    }

    /**
     * Replaced with a fresh Gson on every setDataList call.
     */
    public static Gson gsonlist;

    /**
     * Opens the SP on first use, as each method above does, for the list and bean methods below.
     */
    private static void initPreferences() {
        if (null == mSharedPreferences) {
            if (UIUtils.getContext() == null) {
                mSharedPreferences = BaseComActivity.comActivity.getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            } else {
                mSharedPreferences = UIUtils.getContext().getSharedPreferences(CACHE_FILE_NAME,
                        Context.MODE_PRIVATE);
            }
        }
    }


    /**
     * 将list集合缓存为json字符串
     */
    public static <T> void setDataList(String tag, List<T> datalist) {

        // A null list returns without writing, so an earlier value under tag stays; an empty list
        // is still written, as the JSON text [].
        if (null == datalist || datalist.size() < 0) {
            return;
        }

        gsonlist = new Gson();
        // Serialised by Gson reflection, so T's fields become the JSON keys that parseListJson
        // must read back in getDataList.
        String strJson = gsonlist.toJson(datalist);
        initPreferences();
        mSharedPreferences.edit().putString(tag, strJson).commit();
    }

    /**
     * 获取json字符串，并转为list集合
     */
    public static <T> List<T> getDataList(String tag, Class<T> gsonClass) {
        String Json;
        List<T> list = new ArrayList<>();

        initPreferences();
        if (mSharedPreferences != null) {

            // An absent tag reads as the empty string, which the next check turns into an empty
            // list.
            Json = mSharedPreferences.getString(tag, "");

            if (Json == null || Json.isEmpty()) {
                return list;
            }

            try {
                // Parse failures are caught below and yield the empty list, so callers cannot tell
                // bad JSON from a missing entry.
                list = ParseJsonUtil.parseListJson(Json, gsonClass);
            } catch (Exception e) {
                e.printStackTrace();
                return list;

            }

        } else {
            // Logs and returns an empty list when the preferences are still unset.
            SpeedDriver.logInfo("缓存的上下文是空的");
            return list;
        }

        return list;
    }


    /**
     * 将实体Bean缓存为一个Json字符串
     */
    public static <T> void setBeanData(String tag, T Bean) {

        // A null bean returns without writing, keeping any previous JSON under tag.
        if (null == Bean) {
            return;
        }
        Gson gson = new Gson();
        String strJson = gson.toJson(Bean);
        initPreferences();
        mSharedPreferences.edit().putString(tag, strJson).commit();
    }

    /**
     * 获取json字符串，并转为实体Bean
     */
    public static <T> T getBeanData(String tag, Class<T> gsonClass) {

        String Json;
        T bean = null;
        initPreferences();
        // The default is null here, unlike getDataList, so an absent tag returns null; an empty
        // string is passed on to parseMoreJson.
        Json = mSharedPreferences.getString(tag, null);

        if (Json == null) {
            return bean;
        }

        try {
            // A parse exception is caught and printed, and the method then returns null.
            bean = ParseJsonUtil.parseMoreJson(Json, gsonClass);
        } catch (Exception e) {
            e.printStackTrace();
            return bean;
        }

        return bean;
    }

    /**
     * 缓存非空字符串，保存7天
     */
    public static void putCache(ACache acache, String tag, String acacheJson) {
        // Only non-empty text is stored, with a lifetime of 86400 * 7 = 604800 seconds, seven days
        // of 86400 seconds; empty text leaves any existing entry untouched.
        if (!StringUtils.isEmpty(acacheJson)) {
            acache.put(tag, acacheJson, 86400 * 7);
        }
    }

    /**
     * 缓存数组字符串
     *
     * @param datalist
     */

    public static void putCache(ACache acache, String tag, List<?> datalist) {


        String acacheJson = "";

        // Null or empty lists keep acacheJson as the empty string, which the else branch stores
        // under tag with no lifetime argument, replacing any earlier list.
        if (null != datalist && datalist.size() > 0) {

            acacheJson = new Gson().toJson(datalist);

        }

        if (!StringUtils.isEmpty(acacheJson)) {
            acache.put(tag, acacheJson, 86400 * 7);
        } else {
            acache.put(tag, "");
        }

    }

    /**
     * 获取数组字符串
     *
     * @param gsonClass
     */

    public static <T> List<T> getCache(ACache acache, String tag, Class<T> gsonClass) {
        List<T> list = new ArrayList<>();
        String acacheJson = null;

        // A missing or empty entry gives the empty list and an error log; otherwise parsing goes
        // through getCacheData.
        acacheJson = acache.getAsString(tag);
        if (!StringUtils.isEmpty(acacheJson)) {
            list = getCacheData(acacheJson, gsonClass);
        } else {
            KLog.e("获取的缓存解字符串为空**" + acacheJson);
        }


        return list;

    }

    /**
     * 缓存数组字符串
     *
     * @param datalist
     * @param type
     */
    public static void putCache(ACache acache, String tag, List<?> datalist, String type) {
        String acacheJson = "";

        if (null != datalist && datalist.size() > 0) {

            acacheJson = new Gson().toJson(datalist);

        }

        if (!StringUtils.isEmpty(acacheJson)) {
            // The key is type followed by tag, so type "order" and tag "42" give "order42"; the
            // typed getCache must build the same key to read it back.
            acache.put(type + tag, acacheJson, 86400 * 7);
        } else {
            // acacheJson is empty here, so this writes the empty string under the combined key,
            // like the untyped overload.
            acache.put(type + tag, acacheJson);
        }

    }

    /**
     * Reads the list written by the typed putCache through the same type + tag key; an absent or
     * empty entry logs and returns an empty list.
     */
    public static <T> List<T> getCache(ACache acache, String tag, Class<T> gsonClass, String type) {

        List<T> list = new ArrayList<>();
        String acacheJson = null;

        acacheJson = acache.getAsString(type + tag);
        if (!StringUtils.isEmpty(acacheJson)) {
            list = getCacheData(acacheJson, gsonClass);
        } else {
            KLog.e("获取的缓存解字符串为空**" + acacheJson);
        }
        return list;
    }

    /**
     * 获取数组的实体Bean数据
     */
    public static <T> List<T> getCacheData(String Json, Class<T> gsonClass) {
        List<T> detalist = new ArrayList<>();
        // Text of two characters or fewer skips parsing: an empty JSON array [] has length 2, so
        // it returns the empty list directly.
        if (null == Json || StringUtils.isEmpty(Json) || Json.length() <= 2) {
            return detalist;
        }

        try {
            // Any parse exception is caught and printed, leaving the empty list as the result.
            detalist = ParseJsonUtil.parseListJson(Json, gsonClass);
        } catch (Exception e) {
            e.printStackTrace();
            return detalist;
        }
        return detalist;
    }

    /**
     * 获取实体Bean
     */
    public static <T> T getJsonCache(ACache acache, String tag, Class<T> gsonClass) {

        String acacheJson;
        T detailbean = null;


        acacheJson = acache.getAsString(tag);

        // An absent or empty entry returns null; exceptions from jsonToClass are not caught in
        // this method.
        if (!StringUtils.isEmpty(acacheJson)) {
            detailbean = ParseJsonUtil.jsonToClass(acacheJson, gsonClass);
        }
        return detailbean;

    }






}
