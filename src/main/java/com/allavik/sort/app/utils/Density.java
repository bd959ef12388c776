/*
 * setDensity records the system density once and registers lifecycle callbacks that rewrite each
 * new activity's DisplayMetrics, and the application's, so that widthPixels divided by the design
 * width becomes the density. The static fields hold this shared state. setDensity must run before
 * any activity is created, or setDefault finds appDisplayMetrics null.
 */
package com.allavik.sort.app.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: every activity's density is set so that the screen is exactly the design
 * width in dp wide, and layouts in dp scale with the screen. The user's font scale is kept.
 */
public class Density {

    private static float appDensity;
    private static float appScaledDensity;
    private static DisplayMetrics appDisplayMetrics;
    private static float designWidth;

    /**
     * @param designWidthDp the width of the design drafts, in dp (e.g. 375)
     */
    public static void setDensity(final Application application, float designWidthDp) {
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        designWidth = designWidthDp;
        // Only the first call captures the untouched density and font scale; later calls would
        // otherwise read values already overwritten by setDefault.
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // the user changed the font size
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Reads the new system scaled density so that later activities follow the
                        // user's font size.
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setDefault(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void setDefault(Activity activity) {
        // For example, a screen 1080 pixels wide with a design width of 360 gives a density of
        // 3.0.
        float targetDensity = appDisplayMetrics.widthPixels / designWidth;
        // Keeps the ratio of scaled density to density: a system density of 2.75 with a scaled
        // density of 3.025 (font scale 1.1) gives 3.0 × 1.1 = 3.3.
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        // DENSITY_DEFAULT is 160, so a density of 3.0 gives 480 dpi.
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // The activity's own resources carry separate metrics, so they are set as well.
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
