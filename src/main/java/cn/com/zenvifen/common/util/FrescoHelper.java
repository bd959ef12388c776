package cn.com.zenvifen.common.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into Fresco views. Fresco must have been initialized (FrescoUtil.initFresco).
 */
public class FrescoHelper {

    /**
     * Shows the picture at url; the view keeps its placeholder while it loads or if it fails.
     */
    public static void loadResPic(Context context, SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url), context);
    }
}
