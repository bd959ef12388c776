/*
 * Binds the middle level of the clear-goods tree: each second-level category shows its name and
 * image and hosts a fresh ClearGoodsSmallestAdapter over its three list. Selection moves both
 * ways. This row's checkbox pushes its new state down to every three entry, and the inner
 * adapter's callbacks set second_selected from below. Either way, the outer GoodsCheckBack then
 * learns whether every row in this list is selected. Tapping an inner tab_ll opens
 * ClearGoodsDetailActivity.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.view.ClearGoodsDetailActivity
import com.allavik.sort.app.network.model.ClearGoodsResponse

class ClearGoodsSunAdapter(layoutId: Int) :
    BaseQuickAdapter<ClearGoodsResponse.ListBean.FirstBean.SecondBean, BaseViewHolder>(layoutId) {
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
        item: ClearGoodsResponse.ListBean.FirstBean.SecondBean
    ) {
        helper.setText(R.id.category_tv, item.cate_name)

        // Pending or failed loads show the gray_e5 colour, so a recycled row does not keep showing
        // the previous row's image.
        Glide.with(mContext)
            .load(item.cateImage)
            .placeholder(R.color.gray_e5)
            .error(R.color.gray_e5)
            .into(helper.getView<ImageView>(R.id.category_iv))
        val rcvInfo = helper.getView<RecyclerView>(R.id.rcv_list)
        val threeAdapter = ClearGoodsSmallestAdapter(R.layout.clear_goods_smallest_list_item)
        threeAdapter.setNewData(item.three)
        threeAdapter.setFlag(flag)

        rcvInfo.isNestedScrollingEnabled = false
        rcvInfo.layoutManager = LinearLayoutManager(mContext)
        rcvInfo.adapter = threeAdapter

        helper.addOnClickListener(R.id.main_click_rv)
        threeAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.tab_ll -> {
                    val intent = Intent(mContext, ClearGoodsDetailActivity::class.java)
                    // The extra is the rco_id of this second-level item, not of the tapped three
                    // entry, so every inner row of one category opens the same detail.
                    intent.putExtra("rco_id", item.rco_id)
                    mContext.startActivity(intent)
                }
            }
        }

        val checkBox = helper.getView<View>(R.id.checkBox)
        checkBox.isSelected = item.second_selected
        if (flag) {
            checkBox.visibility = View.GONE
        } else {
            checkBox.visibility = View.VISIBLE
        }

        checkBox.setOnClickListener {
            // 当前状态是否是选择状态，true是需要改为false，false改为true
            item.second_selected = !checkBox.isSelected
            // All inner entries take the same new value, so the rebuilt inner list agrees with
            // this row after the rebind.
            item.three.forEach {
                it.three_selected = !checkBox.isSelected
            }
            if (isAllSelected()) {
                mGoodsCheckBack?.goodsAllCheck()
            } else {
                mGoodsCheckBack?.goodsNotAllCheck()
            }
            notifyDataSetChanged()
        }

        threeAdapter.setGoodsCheckBack(object : ClearGoodsSmallestAdapter.GoodsCheckBack {
            override fun goodsAllCheck() {
                item.second_selected = true
                notifyDataSetChanged()
                // This row has just become selected, so the parent hears all-checked only if every
                // sibling row is selected too.
                if (isAllSelected()) {
                    mGoodsCheckBack?.goodsAllCheck()
                } else {
                    mGoodsCheckBack?.goodsNotAllCheck()
                }
            }

            override fun goodsNotAllCheck() {
                item.second_selected = false
                notifyDataSetChanged()
                // With this row unselected the list cannot be fully selected, so not-all is
                // reported without checking the siblings.
                mGoodsCheckBack?.goodsNotAllCheck()
            }
        })
    }

    private fun isAllSelected(): Boolean {
        var allSelected = true
        mData.forEach {
            if (!it.second_selected) {
                allSelected = false
            }
        }
        return allSelected
    }
}
