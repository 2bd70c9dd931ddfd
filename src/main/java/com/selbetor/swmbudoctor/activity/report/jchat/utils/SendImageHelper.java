/*
 * Takes the result intent from PickImageActivity and turns each returned path into a File for the
 * caller's callback, in the order the picker gave them.
 */
package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import android.app.Activity;
import android.content.Intent;

import com.selbetor.swmbudoctor.activity.report.jchat.utils.activity.PickImageActivity;

import java.io.File;
import java.util.List;

public class SendImageHelper {

    public interface Callback {
        void sendImage(File image, boolean isOriginalImage);
    }

    /** Hands each image PickImageActivity returned in data to the callback. */
    public static void sendImageAfterSelfImagePicker(Activity activity, Intent data, Callback callback) {
        List<String> paths = data.getStringArrayListExtra(PickImageActivity.EXTRA_PATHS);
        // There are no paths when the picker returned nothing, so the callback is never called.
        if (paths == null) return;
        // The single original flag from the intent applies to every image in the batch.
        boolean original = data.getBooleanExtra(PickImageActivity.EXTRA_ORIGINAL, false);
        for (String path : paths) {
            callback.sendImage(new File(path), original);
        }
    }
}
