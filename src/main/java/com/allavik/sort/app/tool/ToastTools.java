package com.allavik.sort.app.tool;

import android.text.TextUtils;
import android.widget.Toast;

import com.allavik.sort.app.MainApplication;

/**
 * Short toasts that need no context. Null or empty texts (e.g. a response without a message)
 * show nothing.
 */
public class ToastTools {

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg) || MainApplication.getApp() == null) {
            return;
        }
        Toast.makeText(MainApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
