package com.allavik.sort.app.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

import java.util.List;

/**
 * Raw-typed adapter. convert binds nothing, so each row shows the bare message layout.
 */
public class MessageAdapter extends AppBaseQuickAdapter{
    public MessageAdapter(@Nullable List data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }
}
