/*
 * Shows a list of image URLs as thumbnails and opens a full-screen Transferee viewer when one is
 * tapped. The constructor builds one viewer config over the same list the adapter renders and
 * binds it to the RecyclerView and to the image view id inside each item. convert loads each
 * thumbnail with Glide and, on click, points the shared config at the tapped position before
 * showing the viewer, so the thumbnails and the viewer work from the same list.
 */
package com.allavik.sort.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.allavik.sort.app.R;
import com.vansz.glideimageloader.GlideImageLoader;

import java.util.List;

/**
 * 物网称重图片适配器
 */
public class NetWeightPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Shared by every item's click handler; each click overwrites its current index before the
     * viewer is shown.
     */
    protected TransferConfig config;
    protected Transferee transferee;

    public NetWeightPicAdapter(int layoutResId, List<String> list, RecyclerView rv, int imageId, Context context) {
        super(layoutResId, list);

        transferee = Transferee.getDefault(context);
        config = TransferConfig.build()
                .setSourceImageList(list)//设置原始地址
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setImageLoader(GlideImageLoader.with(context.getApplicationContext()))
                .setJustLoadHitImage(true)
                .bindRecyclerView(rv, imageId);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageView imageView = holder.getView(R.id.img_net_weight_pic);
        Glide.with(imageView.getContext())//设置缩略图路径
                .load(item)
                .into(imageView);
        imageView.setOnClickListener(v -> {
            // The position is read when the click happens, not when the row is bound, so the index
            // follows the item even if rows shift after binding; tapping the third row opens the
            // viewer at index 2.
            config.setNowThumbnailIndex(holder.getAdapterPosition());//设置所要点击图片的位置
            transferee.apply(config).show();
        });
    }
}
