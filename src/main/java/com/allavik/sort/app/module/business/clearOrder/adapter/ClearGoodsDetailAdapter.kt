/*
 * Binds one detail line per category. Each line shows the name with its count in brackets, the
 * quantity as weight or pieces times price depending on charge_type, the subtotal, and a paid or
 * unpaid label. The muted grey spans are positioned from the lengths of the interpolated values.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.ClearGoodsDetailResponse
import com.allavik.sort.app.network.utils.setTextForeColorAndFont

class ClearGoodsDetailAdapter(layoutId: Int) : BaseQuickAdapter<ClearGoodsDetailResponse.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: ClearGoodsDetailResponse.ListBean) {
        val categoryStr = "${item.category_name}(${item.num})"
        helper.setText(
            R.id.categoryTv,
            setTextForeColorAndFont(
                categoryStr,
                item.category_name.length,
                categoryStr.length,
                mContext.resources.getColor(R.color.color_666666),
                12
            )
        )
        // Only charge type "0" is shown by weight. Every other value is shown as a piece count.
        if (item.charge_type == "0") {
            val numStr = "${item.center_weight}公斤x${item.price}"
            helper.setText(
                R.id.numTv,
                setTextForeColorAndFont(
                    numStr,
                    item.center_weight.length,
                    item.center_weight.length + 3,
                    mContext.resources.getColor(R.color.color_666666), 12
                )
            )
        } else {
            val numStr = "${item.center_weight}件x${item.price}"
            helper.setText(
                R.id.numTv,
                setTextForeColorAndFont(
                    numStr,
                    item.center_weight.length,
                    item.center_weight.length + 2,
                    mContext.resources.getColor(R.color.color_666666), 12
                )
            )
        }
        helper.setText(R.id.subtotal_tv, item.actual_amount)
        val status = helper.getView<TextView>(R.id.category_status_tv)
        // Only status "6" counts as paid. Any other value, null included, shows "待支付" in red.
        if (item.status == "6") {
            status.text = "已支付"
            status.setTextColor(mContext.resources.getColor(R.color.main_color))
        } else {
            status.text = "待支付"
            status.setTextColor(mContext.resources.getColor(R.color.color_red))
        }
    }

}
