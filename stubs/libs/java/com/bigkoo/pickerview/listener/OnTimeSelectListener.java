// Stand-in for Android-PickerView 4.x (not served here): only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * @param date the date on the wheels
     * @param v    the view that confirmed it, or null when the custom layout's own button did
     */
    void onTimeSelect(Date date, View v);
}
