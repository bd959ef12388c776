package com.allavik.sort.app.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.allavik.sort.app.MainApplication;
import com.allavik.sort.app.R;

/**
 * A toast in the middle of the screen for results the user must notice; "\n" starts a new line.
 * Null or empty texts show nothing.
 */
public class CustomToast {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg) || MainApplication.getApp() == null) {
            return;
        }
        TextView view = (TextView) LayoutInflater.from(MainApplication.getApp()).inflate(R.layout.custom_toast, null);
        view.setText(msg);
        Toast toast = new Toast(MainApplication.getApp());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
