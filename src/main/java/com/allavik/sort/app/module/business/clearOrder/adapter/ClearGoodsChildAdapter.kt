/*
 * Binds one group row: a block header, two column headers with a grey bracketed unit, and a nested
 * ClearGoodsSunAdapter listing the group's second entries. Selection flows upward. The nested
 * adapter reports all-checked or not-all-checked, this adapter stores that on item.first_selected,
 * and it then rescans its own data to tell its own GoodsCheckBack whether every group is selected.
 * flag is passed to each nested adapter and decides whether the group total row shows. Clicking
 * the row or a nested main_click_rv child opens ClearGoodsDetailActivity with the group's rco_id.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.view.ClearGoodsDetailActivity
import com.allavik.sort.app.network.model.ClearGoodsResponse
import com.allavik.sort.app.network.utils.setTextForeColorAndFont

class ClearGoodsChildAdapter(layoutId: Int) : BaseQuickAdapter<ClearGoodsResponse.ListBean.FirstBean, BaseViewHolder>(layoutId) {
    private var mGoodsCheckBack: GoodsCheckBack? = null
    /**
     * Read at bind time only, so setFlag must come before the data is bound or be followed by a
     * refresh.
     */
    private var flag = false

    interface GoodsCheckBack {
        fun goodsAllCheck()
        fun goodsNotAllCheck()
    }

    fun setGoodsCheckBack(goodsCheckBack: GoodsCheckBack) {
        mGoodsCheckBack = goodsCheckBack
    }

    fun setFlag(flag: Boolean) {
        this.flag = flag

    }

    override fun convert(helper: BaseViewHolder, item: ClearGoodsResponse.ListBean.FirstBean) {
        helper.setText(R.id.block, item.block)
        val priceHeadData = "重量|件x单价(元/公斤)"
        helper.setText(
            R.id.price_text, setTextForeColorAndFont(
                priceHeadData,
                7,
                13,
                mContext.resources.getColor(R.color.color_999999),
                9
            )
        )
        val weightHeadData = "小计(元)"
        helper.setText(
            R.id.weight_text, setTextForeColorAndFont(
                weightHeadData,
                2,
                5,
                mContext.resources.getColor(R.color.color_999999),
                9
            )
        )
        // A fresh nested adapter is built on every bind, so no child list or listener carries over
        // when the row is recycled.
        val mAdapter = ClearGoodsSunAdapter(R.layout.clear_goods_sun_list_item)
        val recyclerView = helper.getView<RecyclerView>(R.id.child_recyclerView)
        // Each child gets the group's rco_id before the list is handed to the nested adapter.
        item.second.forEach {
            it.rco_id = item.rco_id
        }
        mAdapter.setNewData(item.second)

        mAdapter.setFlag(flag)
        // Turning off nested scrolling leaves scrolling to the outer list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        // The total row is visible and filled with total_money only when flag is true.
        if (flag) {
            helper.setGone(R.id.total_ll, true)
            helper.setText(R.id.all_price_tv, item.total_money)
        } else {
            helper.setGone(R.id.total_ll, false)
        }
        helper.itemView.setOnClickListener {
            val intent = Intent(mContext, ClearGoodsDetailActivity::class.java)
            intent.putExtra("rco_id", item.rco_id)
            mContext.startActivity(intent)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.main_click_rv -> {
                    val intent = Intent(mContext, ClearGoodsDetailActivity::class.java)
                    intent.putExtra("rco_id", item.rco_id)
                    mContext.startActivity(intent)
                }
            }
        }

        mAdapter.setGoodsCheckBack(object : ClearGoodsSunAdapter.GoodsCheckBack {
            override fun goodsAllCheck() {
                item.first_selected = true
                // The group is marked selected first, so the scan below already counts it.
                if (isAllSelected()) {
                    mGoodsCheckBack?.goodsAllCheck()
                } else {
                    mGoodsCheckBack?.goodsNotAllCheck()
                }
            }

            override fun goodsNotAllCheck() {
                item.first_selected = false
                mGoodsCheckBack?.goodsNotAllCheck()
            }

        })

    }

    /**
     * Scans every group for first_selected. An empty list returns true.
     */
    private fun isAllSelected(): Boolean {
        var allSelected = true
        data.forEach {
            if (!it.first_selected) {
                allSelected = false
            }
        }
        return allSelected
    }
}
