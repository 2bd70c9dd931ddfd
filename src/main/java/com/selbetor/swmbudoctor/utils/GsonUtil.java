package com.selbetor.swmbudoctor.utils;

import com.google.gson.Gson;

/**
 * JSON to and from beans through one Gson instance.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
