/*
 * Binds priced order items into list rows that show the category, gross weight, supplier and time.
 * Each labelled value is highlighted through setTcolor. item.status selects the state badge and
 * the order-type text. For status "5" it also fills and shows the price and impurity rows; for
 * status "1" it passes false for those rows and does not fill them. Other statuses leave the badge
 * and those rows as they were.
 */
package com.allavik.sort.app.module.business.deviceOrder.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.PriceResponse
import com.luck.picture.lib.tools.ScreenUtils
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView

class PriceListAdapter(layoutId: Int) :
    BaseQuickAdapter<PriceResponse.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: PriceResponse.ListBean) {
        // An empty or null sub-category shows only the parent. Otherwise, with parent "ab" and sub
        // "c", 品类：ab/c has length 7, so the span is 3 to 7.
        if (TextUtils.isEmpty(item.category_name)) {
            helper.setText(
                R.id.categoryTv,
                setTcolor(
                    "品类：${item.parent_category_name}",
                    "品类：".length,
                    "品类：${item.parent_category_name}".length,
                    Color.parseColor("#333333")
                )
            )
        } else {
            helper.setText(
                R.id.categoryTv,
                setTcolor(
                    "品类：${item.parent_category_name}/${item.category_name}",
                    "品类：".length,
                    "品类：${item.parent_category_name}/${item.category_name}".length,
                    Color.parseColor("#333333")
                )
            )
        }

        // The end is summed from the parts: total_weight "30" gives 2 + 3 + 2 = 7, the whole text.
        helper.setText(
            R.id.totalweightTv,
            setTcolor(
                "毛重：${item.total_weight}公斤",
                "毛重：".length, (item.total_weight?.length ?: 0) + "毛重：".length + "公斤".length, Color.parseColor("#333333")
            )
        )
        // The span covers the name alone: "ab" gives 4 to 6.
        helper.setText(
            R.id.order_phoneTv,
            setTcolor(
                "供货人：${item.recycling_name}",
                "供货人：".length, (item.recycling_name?.length ?: 0) + "供货人：".length, Color.parseColor("#333333")
            )
        )
        helper.setText(
            R.id.businessTimeTv,
            setTcolor("时间：${item.created_at}", "时间：".length, "时间：${item.created_at}".length, Color.parseColor("#333333"))
        )

        //1待定价  5 已经定价  3已结算
        if (item.status == "1") {  //待定价
            // Status "1" sets a red badge and passes false to setGone for the price and impurity
            // rows, leaving their text unset.
            helper.setText(R.id.order_type, "待定价订单")
            val stateTv = helper.getView<BLTextView>(R.id.stateTv)
            stateTv.text = "待定价"
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtils.dip2px(mContext, 15f).toFloat())
                .setSolidColor(Color.parseColor("#0fE51810"))
                .build()
            stateTv.setTextColor(mContext.resources.getColor(R.color.color_red))
            stateTv.background = drawable
            helper.setGone(R.id.unit_price, false)
            helper.setGone(R.id.click_num, false)

        } else if (item.status == "5") { //已经定价 显示
            helper.setText(R.id.order_type, "已定价订单")
            val stateTv = helper.getView<BLTextView>(R.id.stateTv)
            stateTv.text = "已定价"
            stateTv.setTextColor(mContext.resources.getColor(R.color.main_color))
            stateTv.background = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtils.dip2px(mContext, 15f).toFloat())
                .setSolidColor(Color.parseColor("#0f145FC7"))
                .build()
            // Status "5" passes true to setGone for both rows and then fills them, with each span
            // starting after its three-character label.
            helper.setGone(R.id.unit_price, true)
            helper.setGone(R.id.click_num, true)
            helper.setText(
                R.id.unit_price, setTcolor(
                    "单价：${item.price}元/kg", "单价：".length,
                    "单价：${item.price}元/kg".length, Color.parseColor("#333333")
                )
            )
            helper.setText(
                R.id.click_num, setTcolor(
                    "扣杂：${item.impurity_weight}公斤", "扣杂：".length,
                    "扣杂：${item.impurity_weight}公斤".length, Color.parseColor("#333333")
                )
            )
        }


    }

    /**
     * Wraps data in a SpannableString with a ForegroundColorSpan from start (inclusive) to end
     * (exclusive). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. start
     * and end must lie within 0..data.length with start ≤ end, or setSpan throws.
     */
    fun setTcolor(data: String, start: Int, end: Int, color: Int): SpannableString {
        val spannableString = SpannableString(data)
        spannableString.setSpan(
            ForegroundColorSpan(color),                         // 字体颜色
            start,                                 // 起始位置
            end,                                   // 结束位置
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }


}
