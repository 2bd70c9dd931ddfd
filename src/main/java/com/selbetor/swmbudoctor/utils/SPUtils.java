package com.selbetor.swmbudoctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbetor.swmbudoctor.MyApplication;

/**
 * The app's settings, all in one SharedPreferences file; keys are in SpConstant.
 */
public class SPUtils {

    private static final String FILE_NAME = "swmbu_doctor";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    /**
     * The saved text, or "" when nothing is saved under the key.
     */
    public static String get(String key) {
        return sp(MyApplication.getContext()).getString(key, "");
    }

    public static void put(String key, String value) {
        sp(MyApplication.getContext()).edit().putString(key, value).apply();
    }
}
