/*
 * Reads the logged-in doctor's id from the app's settings under SpConstant.USEID.
 */
package com.selbetor.swmbudoctor.utils;

import android.content.Context;

import com.selbetor.swmbudoctor.common.SpConstant;

/**
 * The logged-in doctor's saved details.
 */
public class UserSp {

    public static String getUserId(Context context) {
        return SPUtils.get(SpConstant.USEID);
    }
}
