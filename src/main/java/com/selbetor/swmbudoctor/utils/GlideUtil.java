package com.selbetor.swmbudoctor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image (url or file path) into an ImageView through Glide.
 */
public class GlideUtil {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The placeholder shows while loading, and stays when the url is empty or the load fails.
     */
    public static void loadImageView(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholder)).into(imageView);
    }
}
