/*
 * Binds stock summary rows showing parent category, category, order weight and order count, and
 * alternates the row background by adapter position.
 */
package com.allavik.sort.app.module.business.outStockOrder.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.StockSummaryResponse

class StockSummaryAdapter(layoutId: Int) : BaseQuickAdapter<StockSummaryResponse.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: StockSummaryResponse.ListBean) {
        val view = helper.getView<View>(R.id.tab_rv)
        // Even positions get white and odd positions get bg_color, so rows 0, 1 and 2 become
        // white, bg_color and white.
        if ((helper.adapterPosition?.mod(2))?.equals(0) == true) {
            view.setBackgroundResource(R.color.white)
        } else {
            view.setBackgroundResource(R.color.bg_color)
        }
        helper.setText(R.id.baseWeight, item.parent_category_name)
        helper.setText(R.id.secWeight, item.category_name)
        helper.setText(R.id.devay_tv, item.order_weight)
        helper.setText(R.id.stock_once, item.order_num)
    }
}
