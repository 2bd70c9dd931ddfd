package com.selbetor.swmbudoctor.activity.report.jchat.utils;

/** Sub-folders of the StorageUtil root. */
public enum StorageType {
    TYPE_TEMP("temp"),
    TYPE_AUDIO("audio");

    final String dir;

    StorageType(String dir) {
        this.dir = dir;
    }
}
