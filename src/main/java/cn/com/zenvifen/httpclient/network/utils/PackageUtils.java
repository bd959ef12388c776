package cn.com.zenvifen.httpclient.network.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads this app's own package info.
 */
public class PackageUtils {

    /**
     * The versionName of the installed app, e.g. "1.0.0"; "" if the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
