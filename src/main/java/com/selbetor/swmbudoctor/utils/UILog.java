package com.selbetor.swmbudoctor.utils;

import android.util.Log;

/**
 * The app's debug log under one tag.
 */
public class UILog {

    private static final String TAG = "swmbudoctor";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
