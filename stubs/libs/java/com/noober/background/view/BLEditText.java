// Stand-in for BackgroundLibrary's BLEditText (com.noober.background.view): a plain AppCompat EditText.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class BLEditText extends AppCompatEditText {

    /**
     * No bl_* attributes are read, unlike BackgroundLibrary's BLEditText.
     */
    public BLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
