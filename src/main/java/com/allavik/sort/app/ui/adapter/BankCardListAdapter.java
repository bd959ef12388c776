/*
 * Lists bank names with icons and marks one row as selected. setSelectPosition stores a layout
 * position, -1 meaning none, and convert sets the selection indicator only on the row whose
 * position matches.
 */
package com.allavik.sort.app.ui.adapter;

import android.widget.ImageView;

import cn.com.zenvifen.httpclient.network.model.BankListReponse;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

public class BankCardListAdapter extends BaseQuickAdapter<BankListReponse.DataBean.ListBean, BaseViewHolder> {
    private int index = -1;

    public BankCardListAdapter() {
        super(R.layout.adapter_bankcard_item_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankListReponse.DataBean.ListBean item) {
        helper.setText(R.id.tv_bank_name, item.getName());
        ImageView imageView = helper.getView(R.id.img_driver_select);
        // Both branches run so a recycled row drops a mark left over from an earlier position.
        if (helper.getLayoutPosition() == index) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
        Glide.with(mContext).load(System.getProperty("server.url", "https://api.recyclehub.example") + item.getIcon()).into((ImageView) helper.getView(R.id.img_bank_pic));
    }

    /**
     * Only stores the index. Rows already on screen change only when they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void setSelectPosition(int index) {
        this.index = index;
    }
}
