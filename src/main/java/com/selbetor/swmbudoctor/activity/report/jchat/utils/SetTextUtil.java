package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import android.widget.TextView;

public class SetTextUtil {

    /** A null text shows as empty. */
    public static void setTextViewText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
