/*
 * Binds the lowest-level goods entries, each showing category name with count, quantity times
 * price, and the actual amount, with its own checkbox. Ticking a checkbox flips three_selected.
 * The adapter then tells the registered GoodsCheckBack whether every entry in this list is now
 * ticked and rebinds the list. The parent adapter supplies both the callback and the flag that
 * hides the checkboxes.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.ClearGoodsResponse
import com.allavik.sort.app.network.utils.setTextForeColorAndFont

class ClearGoodsSmallestAdapter(layoutId: Int) :
    BaseQuickAdapter<ClearGoodsResponse.ListBean.FirstBean.SecondBean.ThreeBean, BaseViewHolder>(layoutId) {

    interface GoodsCheckBack {
        fun goodsAllCheck()
        fun goodsNotAllCheck()
    }

    private var mGoodsCheckBack: GoodsCheckBack? = null

    fun setGoodsCheckBack(goodsCheckBack: GoodsCheckBack) {
        mGoodsCheckBack = goodsCheckBack
    }

    private var flag = false

    fun setFlag(f: Boolean) {
        flag = f
    }

    override fun convert(
        helper: BaseViewHolder,
        item: ClearGoodsResponse.ListBean.FirstBean.SecondBean.ThreeBean
    ) {

        // The range passed runs from the end of the name to the end of the string, so it covers
        // "(number)"; e.g. name "Copper" with number 3 gives "Copper(3)" and a range of 6 to 9.
        val cateName = "${item.category_name}(${item.number})"
        helper.setText(
            R.id.second_category_tv,
            setTextForeColorAndFont(
                cateName,
                item.category_name.length,
                cateName.length,
                mContext.resources.getColor(R.color.color_666666),
                12
            )
        )
        // Charge type "0" builds "<weight>公斤x<price>" and the range covers the three characters
        // 公斤x; any other type uses 件x, which is two characters, hence +2 in the else branch. E.g.
        // weight_amount "12.5" gives a range of 4 to 7 here.
        if (item.charge_type == "0") {
            val kgAndPrice = "${item.weight_amount}公斤x${item.price}"
            helper.setText(
                R.id.count_and_price,
                setTextForeColorAndFont(
                    kgAndPrice,
                    item.weight_amount.length,
                    item.weight_amount.length + 3,
                    mContext.resources.getColor(R.color.color_666666),
                    12
                )
            )
        } else {
            val kgAndPrice = "${item.weight_amount}件x${item.price}"
            helper.setText(
                R.id.count_and_price,
                setTextForeColorAndFont(
                    kgAndPrice,
                    item.weight_amount.length,
                    item.weight_amount.length + 2,
                    mContext.resources.getColor(R.color.color_666666),
                    12
                )
            )
        }

        helper.setText(R.id.amount_tv, item.actual_amount)

        // tab_ll becomes a child click that the parent ClearGoodsSunAdapter handles by opening the
        // detail screen.
        helper.addOnClickListener(R.id.tab_ll)

        val checkBox = helper.getView<View>(R.id.checkBox)
        checkBox.isSelected = item.three_selected
        if (flag) {
            checkBox.visibility = View.GONE
        } else {
            checkBox.visibility = View.VISIBLE
        }

        checkBox.setOnClickListener {
            item.three_selected = !item.three_selected
            if (isAllSelected()) {
                mGoodsCheckBack?.goodsAllCheck()
            } else {
                mGoodsCheckBack?.goodsNotAllCheck()
            }
            notifyDataSetChanged()
        }
    }

    /**
     * True only when every entry has three_selected; an empty list yields true, so the callback
     * would report all-checked.
     */
    private fun isAllSelected(): Boolean {
        var allSelected = true
        mData.forEach {
            if (!it.three_selected) {
                allSelected = false
            }
        }
        return allSelected
    }
}
