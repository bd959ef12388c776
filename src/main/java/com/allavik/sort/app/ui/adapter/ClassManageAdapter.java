/*
 * Raw-typed adapter that inflates item_class_manage rows for the list given to its constructor and
 * inherits AppBaseQuickAdapter's empty-view toggling.
 */
package com.allavik.sort.app.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

import java.util.List;

public class ClassManageAdapter extends AppBaseQuickAdapter{
    public ClassManageAdapter(@Nullable List data) {
        super(R.layout.item_class_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }
}
