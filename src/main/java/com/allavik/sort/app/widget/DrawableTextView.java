/*
 * A TextView that draws its compound drawables at a fixed pixel size, taken from the
 * dtvDrawableWidth and dtvDrawableHeight attributes. The constructor reads both sizes and then
 * passes the drawables already set back through the overridden setCompoundDrawables, which sets
 * their bounds before the TextView lays them out.
 */
package com.allavik.sort.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.allavik.sort.app.R;

public class DrawableTextView extends TextView {
    private int mDrawableWidth;
    private int mDrawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mDrawableWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_dtvDrawableWidth, -1);
        mDrawableHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_dtvDrawableHeight, -1);
        // The drawables set during the super constructor went through setDrawable while both sizes
        // were still 0, so they are applied again now that the sizes are known.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        // Every attribute is read before this point, and the array must not be used after recycle.
        ta.recycle();
    }

    private void setDrawable(Drawable d) {
        // -1 means the attribute was absent, and 0 that the super constructor runs before the
        // fields are read. Both sizes must be set, otherwise the drawable keeps its existing bounds.
        if (d != null && mDrawableWidth > 0 && mDrawableHeight > 0) {
            d.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setDrawable(left);
        setDrawable(top);
        setDrawable(right);
        setDrawable(bottom);
        // Bounds are set first because the TextView sizes its drawable areas from each drawable's
        // bounds.
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
