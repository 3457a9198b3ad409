package com.lornelor.xwzx.pysh;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson in one place. Reading gives null for a null or empty string and throws JsonSyntaxException
 * for text that is not the expected JSON: callers test for null, and catch to drop a bad cache.
 */
public class GSON {
    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * For generic types, e.g. new TypeToken&lt;BaseEntity&lt;FileBean&gt;&gt;(){}.getType().
     */
    public static <T> T toObject(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * type is the list type, e.g. new TypeToken&lt;List&lt;String&gt;&gt;(){}.getType().
     */
    public static <T> List<T> toList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
