// Stand-in for PictureSelector v2 (com.luck.picture.lib): the camera and the gallery are a device, so the picker
// (PicturePickActivity) hands back the images put in the app's files folder "pictures".
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Takes one photo: here the newest image of the folder. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    /** Starts the preview chain; the theme only styles a picker screen, which is not here. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity, false);
    }

    /** The images the picker handed back to onActivityResult, empty when none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(PicturePickActivity.EXTRA_PATHS);
        boolean compress = data.getBooleanExtra(PicturePickActivity.EXTRA_COMPRESS, false);
        if (paths != null) {
            for (String path : paths) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                // No compression here: the picked file itself stands as the compressed one.
                if (compress) {
                    media.setCompressPath(path);
                }
                result.add(media);
            }
        }
        return result;
    }
}
