/*
 * Binds one income record to a list row: a label chosen by type, the update time, the amount
 * coloured by its sign, and the balance with a currency prefix.
 */
package com.allavik.sort.app.module.business.other.adapter

import android.graphics.Color
import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.IncomeResponse

/**
 * 收入明细adapter
 */
class IncomeListAdapter(layoutId: Int) : BaseQuickAdapter<IncomeResponse.ListBean, BaseViewHolder>(
    layoutId
) {

    override fun convert(helper: BaseViewHolder, item: IncomeResponse.ListBean) {
        // Types other than "1", "3" and "23" get no label.
        if(item.type == "1") {
            //订单支付：1
            helper.setText(R.id.income_type,"订单支付")
        } else if(item.type == "3") {
            //清运支付：3
            helper.setText(R.id.income_type,"清运支付")
        } else if(item.type == "23") {
            //充值：23
            helper.setText(R.id.income_type,"充值")
        } else {
            // Clearing the label keeps a recycled row from showing the previous item's type.
            helper.setText(R.id.income_type,"")
        }

        helper.setText(R.id.income_time,item.updated_at)
        //金额转换float
        try {
            // Only a value above zero gets the first colour, so "12.5" gets it while "0" or "-3"
            // get the second. A non-numeric string throws, is logged, and leaves the colour
            // unchanged, but the amount text is still set below.
            if(item.deal_amount.toFloat()>0){
                helper.setTextColor(R.id.income_money, Color.parseColor("#E51810"))
            }else{
                helper.setTextColor(R.id.income_money, Color.parseColor("#145FC7"))
            }
        } catch (e: Exception) {
            Log.e("IncomeListAdapter","格式转换异常")
        }
        helper.setText(R.id.income_money,item.deal_amount)

        helper.setText(R.id.remaining,"余额：￥"+item.balance)


    }
}
