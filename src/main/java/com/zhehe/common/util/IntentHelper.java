package com.zhehe.common.util;

import android.app.Activity;
import android.content.Intent;

public class IntentHelper {

    /**
     * Shows the home screen and leaves the app's task in the background, as the home key does.
     */
    public static void backMain(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
