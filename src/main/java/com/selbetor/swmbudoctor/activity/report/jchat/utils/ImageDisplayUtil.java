package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageDisplayUtil {

    /** Shows the image (url or local path) full screen; a tap closes it. */
    public static void displayByMyView(Activity activity, String path) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        Glide.with(activity).load(path).into(imageView);
        dialog.show();
    }
}
