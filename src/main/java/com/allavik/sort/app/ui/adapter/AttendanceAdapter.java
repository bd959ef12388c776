/*
 * Raw-typed adapter that inflates item_attendance rows for the list given to its constructor and
 * inherits the empty-view toggling of AppBaseQuickAdapter.
 */
package com.allavik.sort.app.ui.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allavik.sort.app.R;

import java.util.List;

public class AttendanceAdapter extends AppBaseQuickAdapter{
    public AttendanceAdapter(@Nullable List data) {
        super(R.layout.item_attendance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {



    }
}
