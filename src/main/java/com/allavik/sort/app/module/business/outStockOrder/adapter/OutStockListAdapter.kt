/*
 * Binds outbound-order rows into a list and picks one of two row layouts by order status. Status
 * "4" (待出库) and status "3" (已出库) each fill their own set of views and style a rounded status
 * badge. Each field is built as a label plus a value, and setTcolor colours only the value part.
 * Rows with any other status only get the business name.
 */
package com.allavik.sort.app.module.business.outStockOrder.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.OutStockListResponse
import com.allavik.sort.app.network.utils.getBusinessName
import com.luck.picture.lib.tools.ScreenUtils
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView

class OutStockListAdapter(layoutId: Int) : BaseQuickAdapter<OutStockListResponse.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: OutStockListResponse.ListBean) {
        // This runs for every row before the status check, so it is the only field filled when the
        // status is neither "4" nor "3".
        helper.setText(R.id.unitTv, getBusinessName())
        if (item.orderstatus == "4") {//待出库
            // Shows the pending layout and hides the shipped one. The "3" branch does the reverse,
            // so each bound row shows one of the two.
            helper.setGone(R.id.will_out_rv, true)
            helper.setGone(R.id.outed_rv, false)
            val textView = helper.getView<BLTextView>(R.id.stockTv)
            textView.text = "待出库"
            // The badge background is rebuilt on every bind, with a 15dp corner radius converted
            // to pixels for the current screen.
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtils.dip2px(mContext, 15f).toFloat())
                .setSolidColor(Color.parseColor("#0fE51810"))
                .build()
            textView.setTextColor(mContext.resources.getColor(R.color.color_red))
            textView.setBackground(drawable)
            // With no sub-category the value is just the parent name, so the span runs from index
            // 3, after the three-character prefix, to the end of the string.
            if (TextUtils.isEmpty(item.category_name)) {
                helper.setText(R.id.categoryTv, setTcolor("品类：" + item.parent_category_name, 3, 3 + item.parent_category_name.length, Color.parseColor("#333333")))
            } else {
                // With a sub-category the value is parent + "/" + category, so the end adds 1 for
                // the slash. For example, parent "AB" and category "C" give a 7-character string,
                // and the end is 4 + 2 + 1 = 7.
                helper.setText(R.id.categoryTv, setTcolor("品类：" + item.parent_category_name + "/" + item.category_name,
                    3, 4 + item.parent_category_name.length + item.category_name.length, Color.parseColor("#333333")))
            }
            // The plate label prefix is four characters long, so the span starts at 4.
            helper.setText(R.id.lisenceTv, setTcolor("车牌号：" + item.drive_num, 4, 4 + item.drive_num.length, Color.parseColor("#333333")))
            helper.setText(R.id.dateTv, setTcolor("时间：" + item.created_at, 3, 3 + item.created_at.length, Color.parseColor("#333333")))
        } else if (item.orderstatus == "3") {//已出库
            // This mirrors the pending branch but shows the shipped layout, which has its own view
            // ids and an extra net-weight field.
            helper.setGone(R.id.will_out_rv, false)
            helper.setGone(R.id.outed_rv, true)
            val textView = helper.getView<BLTextView>(R.id.stockTv)
            textView.text = "已出库"
            textView.setTextColor(mContext.resources.getColor(R.color.main_color))
            var drawable = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtils.dip2px(mContext, 15f).toFloat())
                .setSolidColor(Color.parseColor("#0f145FC7"))
                .build()
            textView.setBackground(drawable)
            if (TextUtils.isEmpty(item.category_name)) {
                helper.setText(R.id.categoryTv1, setTcolor("品类：" + item.parent_category_name, 3, 3 + item.parent_category_name.length, Color.parseColor("#333333")))
            } else {
                helper.setText(R.id.categoryTv1, setTcolor("品类：" + item.parent_category_name + "/" + item.category_name,
                    3, 4 + item.parent_category_name.length + item.category_name.length, Color.parseColor("#333333")))
            }
            helper.setText(R.id.car_number_tv, setTcolor("车牌号：" + item.drive_num, 4, 4 + item.drive_num.length, Color.parseColor("#333333")))
            helper.setText(R.id.net_weight_tv, setTcolor("净重：" + item.real_weight, 3, 3 + item.real_weight.length, Color.parseColor("#333333")))
            helper.setText(R.id.date_tv, setTcolor("时间：" + item.created_at, 3, 3 + item.created_at.length, Color.parseColor("#333333")))
        }
    }

    /**
     * Wraps data with one foreground colour over [start, end), and end must not exceed data.length
     * or setSpan throws. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
     * uncoloured.
     */
    fun setTcolor(data: String, start: Int, end: Int, color: Int): SpannableString {
        val spannableString = SpannableString(data)
        spannableString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
