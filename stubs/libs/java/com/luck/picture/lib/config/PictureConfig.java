// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config): the selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** One image at most. */
    public static final int SINGLE = 1;
    /** Up to maxSelectNum images (the default). */
    public static final int MULTIPLE = 2;
}
