/*
 * Binds clear-order rows in one of two layouts chosen by the status string given to setStatus. For
 * "6" it shows finish_rv, hides confirm_rv and fills coloured prefix/value lines through
 * setTextForeColor. For "12" it does the reverse and shows old values beside new values and their
 * differences for category, weight, price and money. Any other status binds nothing, so a recycled
 * row keeps whatever it showed before. setStatus only stores the value, so it must be set before
 * rows are bound or followed by a refresh.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.ClearOrderResponse
import com.allavik.sort.app.network.utils.setTextForeColor

class ClearConfirmListAdapter(layoutId: Int) : BaseQuickAdapter<ClearOrderResponse.ListBean, BaseViewHolder>(layoutId) {
    /**
     * Empty by default, which matches neither branch in convert.
     */
    private var status = ""

    fun setStatus(status: String) {
        this.status = status
    }

    override fun convert(helper: BaseViewHolder, item: ClearOrderResponse.ListBean) {
        // setGone(id, true) makes the view visible and false makes it gone, so here finish_rv is
        // shown and confirm_rv hidden.
        if (status == "6") {
            helper.setGone(R.id.finish_rv, true)
            helper.setGone(R.id.confirm_rv, false)
            helper.setText(R.id.label_code2, "标签码：${item.package_code}")
            if (TextUtils.isEmpty(item.second_name)) {
                val categoryStr = "品类：${item.parent_name}"
                helper.setText(
                    R.id.categoryTv,
                    setTextForeColor(
                        categoryStr,
                        3,
                        3 + (item.parent_name?.length ?: 0),
                        Color.parseColor("#333333")
                    )
                )
            } else {
                val categoryStr =
                    "品类：${item.parent_name}" + "/" + "${item.second_name}"
                helper.setText(
                    R.id.categoryTv,
                    setTextForeColor(
                        categoryStr,
                        3,
                        4 + (item.parent_name?.length?.plus(item.second_name.length) ?: 0),
                        Color.parseColor("#333333")
                    )
                )
            }


            val weightStr = "重量：${item.weight_amount}公斤"
            helper.setText(
                R.id.weight_tv, setTextForeColor(
                    weightStr,
                    3,
                    3 + (item.weight_amount?.length ?: 0) + 2,
                    Color.parseColor("#333333")
                )
            )

            val priceStr = "单价：${item.price}元/kg"
            helper.setText(
                R.id.unit_price, setTextForeColor(
                    priceStr,
                    3,
                    3 + (item.price?.length ?: 0) + 4,
                    Color.parseColor("#333333")
                )
            )

            val detailStr = "总额：${item.actual_money}元"
            helper.setText(
                R.id.money_tv, setTextForeColor(
                    detailStr,
                    3,
                    3 + (item.actual_money?.length ?: 0) + 1,
                    Color.parseColor("#333333")
                )
            )

            val point = "清运点位：${item.block}"
            helper.setText(
                R.id.block_tv,
                setTextForeColor(
                    point, 5, 5 + (item.block?.length ?: 0),
                    Color.parseColor("#333333")
                )
            )

            val time = "时间：${item.updated_at}"
            helper.setText(
                R.id.time_tv,
                setTextForeColor(
                    time, 3, 3 + (item.updated_at?.length ?: 0),
                    Color.parseColor("#333333")
                )
            )

            val car = "车牌号码：${item.car_number}"
            helper.setText(
                R.id.carTv,
                setTextForeColor(
                    car, 5, 5 + (item.car_number?.length ?: 0),
                    Color.parseColor("#333333")
                )
            )
        } else if (status == "12") {
            // The visibility is swapped relative to status "6": finish_rv is hidden and confirm_rv
            // shown.
            helper.setGone(R.id.finish_rv, false)
            helper.setGone(R.id.confirm_rv, true)
            // This layout writes the label code to lable_tv, while status "6" uses label_code2.
            helper.setText(R.id.lable_tv, "标签码：${item.package_code}")

            // Each group puts the old value in a name view and the new value, plus a difference
            // where there is one, in child_name views.
            helper.setText(R.id.name, item.old_category)
            helper.setText(R.id.child_name, item.second_name)

            // Weight appears as old, new, then difference, and price and money follow the same
            // three-column order.
            helper.setText(R.id.name2, item.old_weight)
            helper.setText(R.id.child_name2, item.weight_amount)
            helper.setText(R.id.child_name3, item.difference_weight)

            helper.setText(R.id.name3, item.old_price)
            helper.setText(R.id.child_name4, item.price)
            helper.setText(R.id.child_name5, item.difference_price)

            helper.setText(R.id.name4, item.old_money)
            helper.setText(R.id.child_name6, item.actual_money)
            helper.setText(R.id.child_name7, item.difference_money)

        }


    }
}
