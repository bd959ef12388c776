// Stand-in for BackgroundLibrary's BLCheckBox (com.noober.background.view): a plain AppCompat CheckBox.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class BLCheckBox extends AppCompatCheckBox {

    /**
     * No bl_* attributes are read, unlike BackgroundLibrary's BLCheckBox.
     */
    public BLCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
