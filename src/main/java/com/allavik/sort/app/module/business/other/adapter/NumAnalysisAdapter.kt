/*
 * Binds one shipment-statistics entry to a list row, copying the parent category name, the
 * category name, the shipped weight and the order count straight into four text views with no
 * conversion.
 */
package com.allavik.sort.app.module.business.other.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.NumAnalysisResponse

/**
 * 出货量统计列表adapter
 */
class NumAnalysisAdapter(layoutId: Int) : BaseQuickAdapter<NumAnalysisResponse.OutWareHouseBean.ListBean, BaseViewHolder>(
    layoutId
) {

    override fun convert(helper: BaseViewHolder, item: NumAnalysisResponse.OutWareHouseBean.ListBean) {
        helper.setText(R.id.top_category,item.parent_category_name)
        helper.setText(R.id.category_name,item.category_name)
        helper.setText(R.id.total_shipment,item.order_weight)
        helper.setText(R.id.out_number,item.order_num)
    }
}
