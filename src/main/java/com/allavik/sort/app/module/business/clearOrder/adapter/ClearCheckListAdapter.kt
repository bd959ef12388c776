/*
 * Binds each clear-order row to text lines for label code, category, weight, unit price, total,
 * collection point, time and plate number. In each line the value after the fixed prefix is
 * coloured through setTcolor. Each row has a checkbox that mirrors item.isSelected. A click writes
 * the new state back onto the item, then rescans the whole data list to total the weight and money
 * of the selected rows and count them. It then reports whether every row is selected through the
 * AllSelectCallBack given to the constructor.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.ClearOrderResponse
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ClearCheckListAdapter(layoutId: Int, allSelectCallBack:AllSelectCallBack) : BaseQuickAdapter<ClearOrderResponse.ListBean, BaseViewHolder>(layoutId) {
    /**
     * 创建一个全选接口
     */
    interface AllSelectCallBack{
        fun allSelect(check:Boolean,weight:String,money:String,num:Int)
    }

    /**
     * Filled from the constructor argument in init and invoked with ?. so a null callback simply
     * skips the report.
     */
    var callBack:AllSelectCallBack?=null

    init {
        callBack=allSelectCallBack
    }
    override fun convert(helper: BaseViewHolder, item: ClearOrderResponse.ListBean) {
        helper.setText(R.id.lable_tv, "标签码：${item.package_code}")
        if (TextUtils.isEmpty(item.second_name)) {
            val categoryStr = "品类：${item.parent_name}"
            helper.setText(
                R.id.categoryTv,
                setTcolor(categoryStr, 3, 3 + (item.parent_name?.length ?: 0),
                    Color.parseColor("#333333")
                ))
        } else {
            val categoryStr = "品类：${item.parent_name}" + "/" + "${item.second_name}"
            helper.setText(
                R.id.categoryTv,
                setTcolor(categoryStr, 3, 4 + (item.parent_name?.length?.plus(item.second_name.length) ?: 0),
                    Color.parseColor("#333333")
                )
            )
        }

        val weightStr = "重量：${item.weight_amount}公斤"
        helper.setText(
            R.id.weight_tv,
            setTcolor(weightStr, 3, 3 + (item.weight_amount?.length ?: 0) + 2, Color.parseColor("#333333")))

        val priceStr = "单价：${item.price}元/kg"
        helper.setText(
            R.id.unit_price, setTcolor(priceStr, 3, 3 + (item.price?.length ?: 0) + 4, Color.parseColor("#333333")))

        val detailStr = "总额：${item.actual_money}元"
        helper.setText(
            R.id.money_tv,
            setTcolor(detailStr, 3, 3 + (item.actual_money?.length ?: 0) + 1, Color.parseColor("#333333")))

        val point = "清运点位：${item.block}"
        helper.setText(
            R.id.block_tv,
            setTcolor(point, 5, 5 + (item.block?.length ?: 0), Color.parseColor("#333333"))
        )

        val time = "时间：${item.updated_at}"
        helper.setText(
            R.id.time_tv,
            setTcolor(time, 3, 3 + (item.updated_at?.length ?: 0), Color.parseColor("#333333"))
        )

        val car = "车牌号码：${item.car_number}"
        helper.setText(
            R.id.carTv,
            setTcolor(car, 5, 5 + (item.car_number?.length ?: 0), Color.parseColor("#333333"))
        )
        helper.setText(R.id.type_tv,"待复核")
        // Registers body_rv as a child view whose clicks reach the adapter's item child click
        // listener.
        helper.addOnClickListener(R.id.body_rv)

        val checkBox=helper.getView<CheckBox>(R.id.checkBox)
        // Rows are recycled, so the checked state is restored from the model on every bind instead
        // of being left from the previous item.
        checkBox.isChecked=item.isSelected
        checkBox.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                item.isSelected=checkBox.isChecked
                // Starts true and flips to false on the first unselected row. Because the clicked
                // item belongs to data, the loop never runs over an empty list here.
                var isSelect=true
                var weight=0.00f
                var money=0.00f
                var selectCount=0
                data.forEach{
                    if (it.isSelected){
                        // A weight or money string that is not a number makes toFloat throw; only
                        // a null value counts as 0.
                        weight += it.weight_amount?.toFloat()?:0f
                        money += it.actual_money?.toFloat()?:0f
                        selectCount++
                    }else{
                        isSelect=false
                    }
                }
                // Round the total amount to two decimals
                val realMoney = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US)).format(money).toFloat()
                // Locale.US keeps the decimal separator a dot so toFloat can parse the result. For
                // example 3.456 becomes "3.46" and then 3.46, while 0 formats as ".00" and reports
                // "0.0".
                callBack?.allSelect(isSelect, weight.toString(), realMoney.toString(), selectCount)
            }
        })


    }

    /**
     * Colours characters start up to end, excluding end. An end beyond data.length makes setSpan
     * throw, which is why callers size it from the same values they interpolated.
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
     */
    fun setTcolor(data: String, start:Int,end: Int, color: Int): SpannableString {
        val sp = SpannableString(data)
        sp.setSpan(
            ForegroundColorSpan(color), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sp
    }

}
