/*
 * Fills one row of the summary table per category. Each value is shown as the bean gives it, and
 * rows alternate between two background colours.
 */
package com.allavik.sort.app.module.business.deviceOrder.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.OrderSummaryResponse

/**
 * 汇总清单
 */
class OrderSummaryAdapter(layoutId: Int) :
    BaseQuickAdapter<OrderSummaryResponse.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: OrderSummaryResponse.ListBean) {

        // Even adapter positions (0, 2, …) get white and odd ones get bg_color. Positions count
        // any header views, so the stripes follow the adapter position, not the data index.
        val ll_root: View = helper.getView(R.id.tab_rv)
        //处理背景色
        if (helper.adapterPosition % 2 == 0) {
            ll_root.setBackgroundResource(R.color.white)
        } else {
            ll_root.setBackgroundResource(R.color.bg_color)
        }
        // Strings are set unformatted; weight, amount and average are shown exactly as the
        // response gives them.
        helper.setText(R.id.cateNameTv, item.parent_category_name)
        helper.setText(R.id.subcateNameTv, item.category_name)
        helper.setText(R.id.weightTv, item.weight)
        helper.setText(R.id.allPriceTv, item.amount)
        helper.setText(R.id.averageTv, item.average)
    }


}
