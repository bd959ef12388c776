// Stand-in for Stetho (com.facebook.stetho): a debugging bridge to desktop tools, a host program here; it does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
