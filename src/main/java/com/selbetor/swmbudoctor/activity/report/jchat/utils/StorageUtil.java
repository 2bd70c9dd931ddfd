package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import android.content.Context;

import java.io.File;

/** Where the chat writes its files (picked images, recorded voice). */
public class StorageUtil {

    private static File sRoot;

    /** A null root keeps the files in the app's private files folder. */
    public static void init(Context context, String root) {
        sRoot = root == null ? context.getFilesDir() : new File(root);
    }

    /** Path of a file named name in the folder of the type; the folder is created. */
    public static String getWritePath(String name, StorageType type) {
        File dir = new File(sRoot, type.dir);
        dir.mkdirs();
        return new File(dir, name).getPath();
    }
}
