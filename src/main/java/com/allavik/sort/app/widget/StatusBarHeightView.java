/*
 * A RelativeLayout that sets its top padding to the system status bar height, so its content
 * starts below the status bar. The XML constructors apply this; the one-argument constructor
 * leaves the padding as it is.
 */
package com.allavik.sort.app.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StatusBarHeightView extends RelativeLayout {
    private int statusBarHeight;

    public StatusBarHeightView(Context context) {
        super(context);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The platform dimension is looked up by name. If it is missing the id is 0 and the height
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        else {
            // Before KitKat no space is reserved.
            statusBarHeight = 0;
        }
        // Only the top padding is replaced; left, right and bottom keep their values.
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }
}
