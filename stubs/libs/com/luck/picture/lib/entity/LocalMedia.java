// Stand-in for PictureSelector's LocalMedia (served only for AndroidX): a picked file on local storage.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
