package cloud.dravenix.speedcnx.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 功能：Json与实体类互转 (Gson)
 */
public class ParseJsonUtil {
    /**
     * Stands in for a null, empty or unparsable reply: reply classes read it as a failure through
     * their exception field, other classes get a default instance.
     */
    private static final String INVALID_REPLY = "{\"exception\":\"invalid-reply\"}";

    /**
     * Never null, so callers may call getException or getOut on the result directly.
     */
    public static <T> T jsonToClass(String json, Class<T> cls) {
        Gson gson = new Gson();
        T bean = null;
        try {
            bean = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null)
            bean = gson.fromJson(INVALID_REPLY, cls);
        return bean;
    }

    public static <T> String getJson(T t, Class<T> cls) {
        return new Gson().toJson(t, cls);
    }

    /**
     * A JSON array into a list of cls; throws on malformed JSON.
     */
    public static <T> List<T> parseListJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * A JSON object into cls; null for empty input, throws on malformed JSON.
     */
    public static <T> T parseMoreJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
