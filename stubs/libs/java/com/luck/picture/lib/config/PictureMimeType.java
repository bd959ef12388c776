// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): the picker here only hands back images.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
