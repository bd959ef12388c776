/*
 * A title bar made of left, center and right TextViews inflated from a layout. init reads the
 * texts, icons, background and right-enabled state from attributes, with the myTitleBar style as
 * the default. It hides each side that has neither text nor icon. A left icon turns the left view
 * into a back button that finishes the hosting Activity. The public methods change the views after
 * construction; only setRightText(String) also makes the right view visible.
 */
package com.allavik.sort.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.sort.app.R;

public class TitleBar extends RelativeLayout {

    private TextView mLeftText;
    private TextView mTitleText;
    /**
     * This is the right-hand view. mRightText keeps the last string passed to
     * setRightText(String).
     */
    private TextView mRigntText;

    private String mRightText;

    public TitleBar(Context context) {
        super(context);
        init(null, -1);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The layout must be inflated into this view before the findViewById calls below can find
        // the three children.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_layout, this);
        mLeftText = findViewById(R.id.title_bar_left);
        mTitleText = findViewById(R.id.title_bar_center);
        mRigntText = findViewById(R.id.title_bar_right);
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyle, R.style.myTitleBar);
        String mLeftStr = a.getString(R.styleable.TitleBar_tbLeftText);
        // The background is used only when it is a resource reference; a literal color has no
        // resource id and is ignored.
        int resId = a.getResourceId(R.styleable.TitleBar_tbBackground, -1);
        if (resId != -1) {
            Drawable drawable = a.getDrawable(R.styleable.TitleBar_tbBackground);
            if (drawable != null) {
                this.setBackgroundDrawable(drawable);
                // -1 is 0xFFFFFFFF, opaque white, so a white value counts as absent and the
                // drawable background stays. A drawable file (an image or a shape) is no color
                // and is not read as one.
                int type = a.peekValue(R.styleable.TitleBar_tbBackground).type;
                int color = type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT ? a.getColor(R.styleable.TitleBar_tbBackground, -1) : -1;
                if (color != -1) {
                    this.setBackgroundColor(color);
                }
            }
        }
        String mTitleStr = a.getString(R.styleable.TitleBar_tbTitle);
        String mRigntStr = a.getString(R.styleable.TitleBar_tbRightTitle);
        int mRightId = a.getResourceId(R.styleable.TitleBar_tbRightIcon, -1);
        int mLeftId = a.getResourceId(R.styleable.TitleBar_tbLeftIcon, -1);
        // The right view is enabled unless the attribute turns it off.
        boolean rightViewEnable = a.getBoolean(R.styleable.TitleBar_tbRightTextEnable, true);
        mRigntText.setEnabled(rightViewEnable);
        if (!TextUtils.isEmpty(mLeftStr)) {
            mLeftText.setText(mLeftStr);
        }
        if (!TextUtils.isEmpty(mTitleStr)) {
            mTitleText.setText(mTitleStr);
        }
        if (!TextUtils.isEmpty(mRigntStr)) {
            mRigntText.setText(mRigntStr);
        }
        if (mRightId != -1) {
            Drawable drawable = getResources().getDrawable(mRightId);
            /** 这一步必须要做,否则不会显示. */
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon is placed to the right of the text, at its minimum size.
            mRigntText.setCompoundDrawables(null, null, drawable, null);
        }
        if (mLeftId != -1) {
            Drawable drawable = getResources().getDrawable(mLeftId);
            /** 这一步必须要做,否则不会显示. */
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLeftText.setCompoundDrawables(drawable, null, null, null);
            // The finish only happens when the view's context is the Activity itself; any other
            // context makes the click do nothing.
            mLeftText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
        else {
            // With no left icon the left view gets no drawables and is not clickable.
            // setBackOnClickListener makes it clickable again.
            mLeftText.setCompoundDrawables(null, null, null, null);
            mLeftText.setClickable(false);
        }
        if (TextUtils.isEmpty(mRigntStr) && mRightId == -1) {
            // The right view stays hidden until setRightText(String) shows it. The int overload
            // does not change visibility.
            mRigntText.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(mLeftStr) && mLeftId == -1) {
            mLeftText.setVisibility(GONE);
        }
        a.recycle();
    }

    /**
     * 标题兼容要设置的字符串
     */
    public void setTitle(String str) {
        mTitleText.setText(str);
    }

    /**
     * 供外界设置标题
     */
    public void setTitle(int resId) {
        mTitleText.setText(resId);
    }

    /**
     * 设置左边标题
     */
    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setLeftText(int res) {
        mLeftText.setText(res);
    }

    /**
     * 获取Title
     */
    public TextView getTitleText() {
        return mTitleText;
    }

    /**
     * 设置右边文字并显示
     */
    public void setRightText(String str) {
        // Shows the right view even if init hid it because it had no text and no icon.
        mRightText = str;
        mRigntText.setText(mRightText);
        mRigntText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置mRigntTextView的颜色
     */
    public void setRigntTextViewColor(ColorStateList colorStateList) {
        mRigntText.setTextColor(colorStateList);
    }

    /**
     * 设置rightView可用
     */
    public void setRightTextViewEnabled(boolean enabled) {
        mRigntText.setEnabled(enabled);
    }

    /**
     * 设置右边文字
     */
    public void setRightText(int resId) {
        // Sets the text only, so a right view hidden by init stays GONE.
        mRigntText.setText(resId);
    }

    /**
     * 获取leftView
     */
    public TextView getLeftText() {
        return mLeftText;
    }

    /**
     * 获取rightView
     */
    public TextView getRightText() {
        return mRigntText;
    }

    public void setTitleTextColor() {

    }

    /**
     * 设置右边按钮点击事件
     */
    public void setRigntOnClickListener(View.OnClickListener listener) {
        mRigntText.setOnClickListener(listener);
    }

    /**
     * 设置左边按钮点击事件
     */
    public void setBackOnClickListener(View.OnClickListener listener) {
        // Replaces the finish-activity listener that init sets when a left icon is present.
        mLeftText.setOnClickListener(listener);
    }

    /**
     * Only the icon is removed; the click listener and visibility stay as they are.
     */
    public void setLeftDrawableInvisibility() {
        mLeftText.setCompoundDrawables(null, null, null, null);
    }

    public void setRightDrawableInvisibility() {
        mRigntText.setCompoundDrawables(null, null, null, null);
    }
}
