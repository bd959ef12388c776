/*
 * Binds each top-level clear-goods row, showing car number, the driver name in parentheses and
 * creation time, and nests a fresh ClearGoodsChildAdapter over the row's first list in an inner
 * RecyclerView. Selection flows both ways: the row checkbox writes its new state down through
 * first, second and three, and the child adapter's callbacks set this row's is_selected from
 * below. After every change, a SelectCheckEvent saying whether all rows are selected goes on the
 * EventBus. The whole list is then rebound, which rebuilds the nested adapters from the updated
 * flags.
 */
package com.allavik.sort.app.module.business.clearOrder.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allavik.sort.app.R
import com.allavik.sort.app.event.SelectCheckEvent
import com.allavik.sort.app.network.model.ClearGoodsResponse

import org.greenrobot.eventbus.EventBus

class ClearGoodsListAdapter(layoutId: Int) :
    BaseQuickAdapter<ClearGoodsResponse.ListBean, BaseViewHolder>(layoutId) {

    /**
     * When true, checkboxes at this level and in the nested adapter are hidden; setFlag does not
     * rebind, so call it before the data is shown or refresh afterwards.
     */
    private var flag = false

    fun setFlag(f: Boolean) {
        flag = f
    }

    override fun convert(helper: BaseViewHolder, item: ClearGoodsResponse.ListBean) {
        helper.setText(R.id.car_number_tv, item.car_number)
        helper.setText(R.id.car_driver_tv, "(${item.name})")
        helper.setText(R.id.date_tv, item.create_time)

        val rcvInfo = helper.getView<RecyclerView>(R.id.rcv_list)
        val firstAdapter = ClearGoodsChildAdapter(R.layout.clear_goods_list_child_item)
        firstAdapter.setNewData(item.first)
        firstAdapter.setFlag(flag)

        rcvInfo.isNestedScrollingEnabled = false
        rcvInfo.layoutManager = LinearLayoutManager(mContext)
        rcvInfo.adapter = firstAdapter
        firstAdapter.notifyDataSetChanged()

        val checkBox = helper.getView<View>(R.id.checkBox)
        checkBox.isSelected = item.is_selected
        if (flag) {
            checkBox.visibility = View.GONE
        } else {
            checkBox.visibility = View.VISIBLE
        }

        checkBox.setOnClickListener {
            // 当前状态是否是选择状态，true是需要改为false，false改为true
            item.is_selected = !checkBox.isSelected
            // Every descendant gets the same new value, so after notifyDataSetChanged the whole
            // subtree under this row shows as checked or unchecked together.
            item.first.forEach {
                it.first_selected = !checkBox.isSelected
                it.second.forEach {
                    it.second_selected = !checkBox.isSelected
                    it.three.forEach {
                        it.three_selected = !checkBox.isSelected
                    }
                }
            }
            EventBus.getDefault().post(SelectCheckEvent(isAllSelected()))
            notifyDataSetChanged()
        }

        firstAdapter.setGoodsCheckBack(object : ClearGoodsChildAdapter.GoodsCheckBack {
            override fun goodsAllCheck() {
                item.is_selected = true
                EventBus.getDefault().post(SelectCheckEvent(isAllSelected()))

                notifyDataSetChanged()
            }

            override fun goodsNotAllCheck() {
                item.is_selected = false
                EventBus.getDefault().post(SelectCheckEvent(isAllSelected()))

                notifyDataSetChanged()
            }
        })
    }

    /**
     * True only when every row has is_selected set, and an empty list yields true; e.g. rows
     * selected, selected, unselected give false.
     */
    private fun isAllSelected(): Boolean {
        var allSelected = true
        mData.forEach {
            if (!it.is_selected) {
                allSelected = false
            }
        }
        return allSelected
    }
}
