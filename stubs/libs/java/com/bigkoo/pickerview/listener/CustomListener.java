// Stand-in for Android-PickerView 4.x (not served here): only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /**
     * Called once with the inflated custom layout, to bind its own buttons.
     */
    void customLayout(View v);
}
