/*
 * Binds priced order items into selectable rows and reports selection totals. convert fills the
 * labelled fields and styles the state badge from item.status. It then attaches a checkbox click
 * handler that stores the checkbox state on the bean. The handler rescans the adapter's whole data
 * list and sends the selected count, weight and amount sums, and an all-selected flag to the
 * AllSelectCallBack given at construction. Selection lives on the beans, so it survives view
 * recycling.
 */
package com.allavik.sort.app.module.business.deviceOrder.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.PriceResponse
import com.allavik.sort.app.network.utils.setTextForeColor
import com.luck.picture.lib.tools.ScreenUtils
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class OrderPayListAdapter(layoutId: Int, callBack: AllSelectCallBack) :
    BaseQuickAdapter<PriceResponse.ListBean, BaseViewHolder>(layoutId) {

    /**
     * Nullable and reassignable; when it is null, clicks still update item.isSelected but no
     * totals are reported.
     */
    var callBack: AllSelectCallBack? = callBack

    override fun convert(helper: BaseViewHolder, item: PriceResponse.ListBean) {
        // An empty or null sub-category shows the parent name alone; otherwise the row reads
        // parent/sub.
        if (TextUtils.isEmpty(item.category_name)) {
            helper.setText(R.id.categoryTv, item.parent_category_name)
        } else {
            helper.setText(R.id.categoryTv, item.parent_category_name + "/" + item.category_name)

        }

        // Each field passes its full text and a range that starts after the label. For
        // actual_weight "12.5" the text 皮重：12.5公斤 has length 9, so the range is 3 to 9, covering
        // the value and unit.
        helper.setText(
            R.id.percentageTv,
            setTextForeColor(
                "皮重：${item.actual_weight}公斤",
                "皮重：".length, "皮重：${item.actual_weight}公斤".length, Color.parseColor("#333333")
            )
        )
        helper.setText(
            R.id.click_num,
            setTextForeColor(
                "扣杂：${item.impurity_weight}公斤",
                "扣杂：".length, "扣杂：${item.impurity_weight}公斤".length, Color.parseColor("#333333")
            )
        )
        helper.setText(
            R.id.order_totalWeightTv,
            setTextForeColor("净重：${item.real_weight}公斤", "净重：".length, "净重：${item.real_weight}公斤".length, Color.parseColor("#333333"))
        )
        helper.setText(
            R.id.unit_price,
            setTextForeColor("单价：${item.price}元/kg", "单价：".length, "单价：${item.price}元/kg".length, Color.parseColor("#333333"))
        )
        helper.setText(
            R.id.order_lastPriceTv,
            setTextForeColor("总额：${item.real_price}元", "总额：".length, "总额：${item.real_price}元".length, Color.parseColor("#333333"))
        )
        // This range covers only the name, without a unit: a name "ab" gives 4 to 6.
        helper.setText(
            R.id.order_phoneTv,
            setTextForeColor(
                "供货人：${item.recycling_name}",
                "供货人：".length, (item.recycling_name?.length ?: 0) + "供货人：".length, Color.parseColor("#333333")
            )
        )
        helper.setText(
            R.id.businessTimeTv,
            setTextForeColor("时间：${item.created_at}", "时间：".length, "时间：${item.created_at}".length, Color.parseColor("#333333"))
        )
        // The end is summed from the parts, not measured on the text: total_weight "30" gives 2 +
        // 3 + 2 = 7, the whole string.
        helper.setText(
            R.id.totalweightTv,
            setTextForeColor(
                "毛重：${item.total_weight}公斤",
                "毛重：".length, (item.total_weight?.length ?: 0) + "毛重：".length + "公斤".length, Color.parseColor("#333333")
            )
        )

        val checkBox = helper.getView<CheckBox>(R.id.checkBox)

        // Only statuses "3" and "4" change the checkbox, logo and badge. "3" hides the checkbox so
        // the row cannot be toggled, and "4" shows it.
        if (item.status == "3") { //已结算
            checkBox.visibility = View.GONE
            helper.setGone(R.id.price_logo, true)

            val stateTv = helper.getView<BLTextView>(R.id.stateTv)
            stateTv.text = "已结算"
            stateTv.setTextColor(mContext.resources.getColor(R.color.main_color))
            stateTv.background = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtils.dip2px(mContext, 15f).toFloat())
                .setSolidColor(Color.parseColor("#0f145FC7"))
                .build()
        } else if (item.status == "4") { //待支付
            checkBox.visibility = View.VISIBLE
            helper.setGone(R.id.price_logo, false)

            val stateTv = helper.getView<BLTextView>(R.id.stateTv)
            stateTv.text = "待支付"
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtils.dip2px(mContext, 15f).toFloat())
                .setSolidColor(Color.parseColor("#0fE51810"))
                .build()
            stateTv.setTextColor(mContext.resources.getColor(R.color.color_red))
            stateTv.background = drawable

        }


        //选择状态
        checkBox.isChecked = item.isSelected
        // A new listener is attached on each bind because holders are recycled. It fires only on
        // user clicks, so the isChecked assignment above does not trigger it.
        checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The bean is updated before the scan so that the scan counts this click.
                item.isSelected = checkBox.isChecked
                var count = 0
                var allWeight = 0.0f
                var allMoney = 0.0f
                var isAll = true
                // An empty list leaves isAll true and count 0. Any unselected item makes isAll
                // false.
                for (k in data.indices) {
                    if (data[k].isSelected) {
                        count++
                        allMoney += data[k].real_price.toFloat()
                        allWeight += data[k].real_weight.toFloat()
                    } else {
                        isAll = false
                    }
                }
                // Locale.US forces a dot separator so toFloat can parse the result. For example,
                // 7.5 formats as "7.50" and becomes 7.5, and 0 formats as ".00" and becomes 0.0.
                val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
                val s = df.format(allMoney)
                allMoney = s.toFloat()
                // Weight is sent unrounded. Money is sent as the rounded float's toString, so
                // trailing zeros are dropped.
                callBack?.allSelect(isAll, allWeight.toString(), allMoney.toString(), count)
            }
        })


        // Taps on body_rv go to the item-child click listener that the host sets on this adapter.
        helper.addOnClickListener(R.id.body_rv)
    }


    interface AllSelectCallBack {
        fun allSelect(check: Boolean, weight: String, money: String, num: Int)
    }
}
