// Stand-in for PictureSelector's PictureMimeType (served only for AndroidX): the kinds of media to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
