/*
 * Measures and empties the app's cache directories. The internal cache is always included, and the
 * external cache only when storage is mounted and that directory exists. Both the size count and
 * the deletion walk the tree recursively.
 */
package com.allavik.sort.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its cache directory and, when external storage is mounted, its external one.
 */
public class DataCleanManager {

    /**
     * The size of the cache, e.g. "0.00MB" or "1.25MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (hasExternalCache(context)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // The byte count is divided by 1024 twice: for example, 1,310,720 bytes gives "1.25MB".
        // Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (hasExternalCache(context)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean hasExternalCache(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or when access is denied, and such a subtree then
        // counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir; dir itself stays.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory is emptied first because File.delete removes only empty directories.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
