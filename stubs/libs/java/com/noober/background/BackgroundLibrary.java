// Stand-in for BackgroundLibrary (com.noober.background): the library reads bl_* attributes while layouts inflate;
// no layout of the app carries one, so there is nothing to read and inject leaves the inflater as it is.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {

    public static void inject(Context context) {
    }
}
