// Stand-in for Transferee's ImageLoader (com.hitomi.tilibrary.loader): loads the viewer's image.
package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    /** Loads imageUrl into imageView, showing placeholder (may be null) meanwhile; then tells callback on the main thread. */
    void showImage(String imageUrl, ImageView imageView, Drawable placeholder, SourceCallback callback);

    interface SourceCallback {
        void onDelivered(boolean success);
    }
}
