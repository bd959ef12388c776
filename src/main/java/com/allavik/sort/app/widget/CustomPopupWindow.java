/*
 * A PopupWindow wrapper whose Builder collects layout, size, focus, outside-touch, dim level and
 * animation. The constructor inflates the layout and configures the PopupWindow once. Both show
 * methods dim the host window to the chosen alpha after showing. The dismiss listener resets it to
 * 1, so any dismissal restores the screen. Dimming and restoring only happen when the Builder's
 * context is an Activity.
 */
package com.allavik.sort.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * 自定义布局的 PopupWindow，用 Builder 创建；显示时按 setBackGroundAlpha 调暗界面，关闭时恢复
 */
public class CustomPopupWindow {

    private final Context mContext;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private final float mBackGroundAlpha;

    private CustomPopupWindow(Builder builder) {
        mContext = builder.context;
        mBackGroundAlpha = builder.backGroundAlpha;
        // Inflated here, so getItemView works before the window is shown.
        mContentView = LayoutInflater.from(mContext).inflate(builder.contentViewId, null);
        // Width and height default to WRAP_CONTENT unless the Builder set them; focus and
        // outside-touch default to false.
        mPopupWindow = new PopupWindow(mContentView, builder.width, builder.height, builder.focus);
        mPopupWindow.setOutsideTouchable(builder.outSideCancel);
        // A touch outside only reaches the window when it has a background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An animationStyle of 0 is left unset, so the PopupWindow keeps its default animation.
        if (builder.animationStyle != 0) {
            mPopupWindow.setAnimationStyle(builder.animationStyle);
        }
        mPopupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
    }

    public CustomPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        // With the default alpha of 1 this changes nothing visible.
        setWindowAlpha(mBackGroundAlpha);
        return this;
    }

    public CustomPopupWindow showAsDropDown(View anchor, int xoff, int yoff) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        setWindowAlpha(mBackGroundAlpha);
        return this;
    }

    /**
     * 弹窗布局里的控件
     */
    public View getItemView(@IdRes int viewId) {
        return mContentView.findViewById(viewId);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 设置界面透明度，1 为不透明
     */
    private void setWindowAlpha(float alpha) {
        // A non-Activity context has no window to dim, so both dimming and the restore on dismiss
        // are skipped.
        if (!(mContext instanceof Activity)) {
            return;
        }
        Window window = ((Activity) mContext).getWindow();
        // The attributes are read, changed and written back through setAttributes, since changing
        // the params object alone does not update the window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        /**
         * Has no default and must be set before builder(), since the constructor always inflates
         * it.
         */
        private int contentViewId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean outSideCancel;
        private boolean focus;
        /**
         * A value of 1 means no dimming; 0.5f shows the host window at half alpha while the popup
         * is up.
         */
        private float backGroundAlpha = 1f;
        private int animationStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(@LayoutRes int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 点击外部是否关闭
         */
        public Builder setOutSideCancel(boolean outSideCancel) {
            this.outSideCancel = outSideCancel;
            return this;
        }

        /**
         * 显示时界面的透明度 0~1.0
         */
        public Builder setBackGroundAlpha(float backGroundAlpha) {
            this.backGroundAlpha = backGroundAlpha;
            return this;
        }

        public Builder setAnimationStyle(@StyleRes int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * 是否获取焦点（弹窗里有输入框时需要）
         */
        public Builder setFouse(boolean focus) {
            this.focus = focus;
            return this;
        }

        /**
         * Each call makes a new popup with its own inflated view, so one Builder can build
         * several.
         */
        public CustomPopupWindow builder() {
            return new CustomPopupWindow(this);
        }
    }
}
