/*
 * Shows a long toast for the given text.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
