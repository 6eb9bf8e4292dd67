/*
 * Serializes an object to a JSON string with Gson, using the given class as the declared type;
 * both static methods do exactly the same.
 */
package cloud.dravenix.speedcnx.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 功能：解析Json数据
 */

public class ParseStrToJson<T> {

    //class转json
    public static <T> String getJson(T t, Class<T> clazz) {
        Gson gson = new GsonBuilder().create();

        return gson.toJson(t, clazz);
    }


    //与getJson相同，class转json
    public static <T> String jsonToClass(T t, Class<T> clazz) {
        Gson gson = new GsonBuilder().create();

        return gson.toJson(t, clazz);
    }
}
