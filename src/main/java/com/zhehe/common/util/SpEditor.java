package com.zhehe.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's key-value settings (one SharedPreferences file). Absent values read as "", false or
 * an empty set.
 */
public class SpEditor {

    private static final String SP_NAME = "sp_editor";
    private static SpEditor instance;

    private final Context context;
    private final SharedPreferences sp;

    private SpEditor(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context, so any context may be passed. A new application (a new
     * process) gets a new instance.
     */
    public static synchronized SpEditor getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new SpEditor(appContext);
        }
        return instance;
    }

    public String loadStringInfo(String key) {
        return sp.getString(key, "");
    }

    public void saveStringInfo(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean loadBooleanInfo(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveBooleanInfo(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveIntInfo(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * A copy: SharedPreferences must not see changes made to the set it returned.
     */
    public HashSet<String> loadStringSet(String key) {
        return new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
    }

    public void saveStringSet(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }
}
