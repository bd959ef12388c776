/*
 * Binds message rows from the list given to its constructor and inherits AppBaseQuickAdapter's
 * empty-view toggling.
 */
package com.allavik.sort.app.ui.adapter;

import androidx.annotation.Nullable;

import cn.com.zenvifen.httpclient.network.model.MessageCenterResponse;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

import java.util.List;

/**
 * Raw-typed adapter: each row shows a message's title and content.
 */
public class MessageAdapter extends AppBaseQuickAdapter{
    public MessageAdapter(@Nullable List data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold MessageCenterResponse.DataBean.ListBean items; any other type makes
        // this cast throw ClassCastException.
        MessageCenterResponse.DataBean.ListBean message = (MessageCenterResponse.DataBean.ListBean) item;
        helper.setText(R.id.tv_message_title, message.getTitle());
        helper.setText(R.id.tv_message_content, message.getContent());
    }
}
