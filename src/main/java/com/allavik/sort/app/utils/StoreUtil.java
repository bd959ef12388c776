package com.allavik.sort.app.utils;

import android.content.Context;

import com.zhehe.common.util.SpEditor;

/**
 * Values that must outlive the process, kept in the app's SpEditor settings. init must run
 * first, from the Application.
 */
public class StoreUtil {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void put(String key, String value) {
        SpEditor.getInstance(context).saveStringInfo(key, value);
    }

    /**
     * "" when nothing is stored under key.
     */
    public static String get(String key) {
        return SpEditor.getInstance(context).loadStringInfo(key);
    }
}
