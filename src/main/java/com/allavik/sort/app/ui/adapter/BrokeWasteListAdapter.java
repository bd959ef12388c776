/*
 * Lists waste types with icon, name and an optional reference price. It marks the row whose layout
 * position matches the one given to setSelectPosition, where -1 selects nothing.
 */
package com.allavik.sort.app.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.zenvifen.httpclient.network.model.BrokeWasteListResponse;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

public class BrokeWasteListAdapter extends BaseQuickAdapter<BrokeWasteListResponse.DataBean, BaseViewHolder> {
    private int index = -1;

    public BrokeWasteListAdapter() {
        super(R.layout.adapter_waste_item_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrokeWasteListResponse.DataBean item) {
        helper.setText(R.id.tv_waste_name, item.getName());
        // With an empty or null price the price view is left untouched.
        if (!TextUtils.isEmpty(item.getPrice())) {
            helper.setText(R.id.tv_waste_price, String.format(mContext.getResources().getString(R.string.reference_price), item.getPrice()));
        }

        ImageView imageView = helper.getView(R.id.img_driver_select);
        // Both branches run so a recycled row drops a mark left over from an earlier position.
        if (helper.getLayoutPosition() == index) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
        Glide.with(mContext).load(System.getProperty("server.url", "https://api.recyclehub.example") + item.getIcon()).into((ImageView) helper.getView(R.id.img_waste_pic));
    }

    /**
     * Only stores the index; visible rows reflect it once they are bound again.
     */
    public void setSelectPosition(int index) {
        this.index = index;
    }
}
