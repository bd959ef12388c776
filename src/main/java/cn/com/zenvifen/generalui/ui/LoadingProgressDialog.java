/*
 * Loading dialog sized to its content, whose image grows from zero to the full height of a loading
 * bitmap over 4000 ms and then repeats. The animation is rebuilt on each window focus change and
 * ended in dismiss, so at most one runs at a time. show is the factory that builds, configures and
 * displays the dialog.
 */
package cn.com.zenvifen.generalui.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.zenvifen.generalui.R;

import java.util.Objects;

public class LoadingProgressDialog extends Dialog {

    private ValueAnimator animator;


    /**
     * Package-private, so code outside this package gets an instance through show.
     */
    LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        // requireNonNull throws a NullPointerException if the dialog has no window.
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView loadingImage = findViewById(R.id.image);
        final FrameLayout frame = findViewById(R.id.frame);
        // The bitmap is decoded on every focus change only to read its width and height.
        final Bitmap mRegularBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.ic_loading);
        FrameLayout.LayoutParams fillEdgeParams = (FrameLayout.LayoutParams) frame.getLayoutParams();
        // The frame is fixed to the bitmap size, so the image grows inside a box of constant size;
        // for a 120×120 bitmap the frame stays 120×120 while the image height runs from 0 to 120.
        fillEdgeParams.width = mRegularBitmap.getWidth();
        fillEdgeParams.height = mRegularBitmap.getHeight();
        frame.setLayoutParams(fillEdgeParams);

        // keep only one running animation so dismiss() can stop it
        if (animator != null) {
            animator.end();
        }
        // Animated values run from 0 up to the bitmap height; each update writes the current value
        // into the image height and keeps its width at the bitmap width.
        animator = ValueAnimator.ofInt(0, mRegularBitmap.getHeight());
        animator.setTarget(loadingImage);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams fillEdgeParams = (FrameLayout.LayoutParams) loadingImage.getLayoutParams();
                fillEdgeParams.width = mRegularBitmap.getWidth();
                fillEdgeParams.height = (Integer) valueAnimator.getAnimatedValue();
                loadingImage.setLayoutParams(fillEdgeParams);
            }
        });
        // Repeats forever. Only end(), called here or in dismiss, stops it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(4000).start();
    }

    @Override
    public void dismiss() {
        // The window is dismissed first and the animator is ended afterwards, so no later update
        // resizes the image.
        super.dismiss();
        if (animator != null) {
            animator.end();
        }
    }

    /**
     * @param dialogCancelable 是否点击取消关闭
     * @param cancelListener   取消的监听
     */
    public static LoadingProgressDialog show(Context context, boolean dialogCancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(context, R.style.LoadingProgress);
        dialog.setTitle("");
        dialog.setCancelable(dialogCancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // Gravity is changed on the window attributes, and the next two lines write those
        // attributes back so the centring applies.
        Objects.requireNonNull(dialog.getWindow()).getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        // show() triggers onCreate, which sets the layout, so the dialog is fully built before it
        // is returned.
        dialog.show();
        return dialog;
    }

}
