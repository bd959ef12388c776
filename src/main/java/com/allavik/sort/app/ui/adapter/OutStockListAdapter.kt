/*
 * Fills each stock-out list row with its serial, category, gross weight and submit time, each
 * after a fixed Chinese label, and turns the status code into one of two status labels.
 */
package com.allavik.sort.app.ui.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.OutStockListResponse

/**
 * id is the row layout resource, passed straight to BaseQuickAdapter.
 */
class OutStockListAdapter(id:Int) : BaseQuickAdapter<OutStockListResponse.ListBean, BaseViewHolder>(id) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: OutStockListResponse.ListBean) {
        helper.setText(R.id.order_serial, "出库编号："+item.serial)
        helper.setText(R.id.parent_category_name, "废品大类："+item.parent_category_name)
        helper.setText(R.id.total_weight, "废品毛重："+item.total_weight)
        helper.setText(R.id.created_at, "提交时间："+item.created_at)
        // Only status "3" shows as completed; any other value, including null or an unknown code,
        // shows as awaiting stock-out.
        if (item.status == "3"){
            helper.setText(R.id.statusTv,"已完成")
        }else{
            helper.setText(R.id.statusTv,"待出库")
        }
    }

}
