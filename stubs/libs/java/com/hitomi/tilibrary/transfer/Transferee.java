// Stand-in for Transferee (com.hitomi.tilibrary.transfer): shows the tapped image of the list full screen in a
// dialog, with its index and a progress indicator; a tap closes it.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class Transferee {
    private final Context context;
    private TransferConfig config;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Only the tapped image is shown, with no swiping to the others in the list and no zoom from
     * the thumbnail, unlike the library's viewer.
     */
    public void show() {
        final TransferConfig config = this.config;
        int index = config.nowThumbnailIndex;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.BLACK);
        frame.setOnClickListener(v -> dialog.dismiss());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        config.progressIndicator.attach(frame);
        config.indexIndicator.attach(frame);
        config.indexIndicator.onShow(index, config.sourceImageList.size());
        dialog.setContentView(frame);
        dialog.show();
        config.imageLoader.showImage(config.sourceImageList.get(index), imageView, thumbnail(index),
                success -> config.progressIndicator.onFinish());
    }

    private Drawable thumbnail(int index) {
        if (config.recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = config.recyclerView.findViewHolderForAdapterPosition(index);
        View view = holder == null ? null : holder.itemView.findViewById(config.imageId);
        return view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
    }
}
