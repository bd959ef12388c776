/*
 * Shows a paged list of goods from ClearGoodsViewModel, filtered by the fields below, with
 * pull-to-refresh and load-more, and hides the bottom bar. initView connects refresh, load-more
 * and the "refresh_clear_goods" bus event to initData, which requests the current page.
 * initDataObserver replaces the list for page 1 and appends it for later pages. The page counter
 * and filter fields are shared state, and refresh clears them through resetUI before it requests
 * again.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.adapter.ClearGoodsListAdapter
import com.allavik.sort.app.module.business.clearOrder.viewmodel.ClearGoodsViewModel
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.ui.base.BaseLifeCycleFragment
import com.allavik.sort.app.utils.LiveDataBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ClearFinishFragment : BaseLifeCycleFragment<ClearGoodsViewModel>() {
    private lateinit var adapter: ClearGoodsListAdapter
    /**
     * Starts at 1 and goes up by one on each load-more. Only resetUI sets it back to 1, and the
     * observer uses it to choose between replacing and appending.
     */
    private var page = 1
    private var limit = 10
    /**
     * These filters are passed to clearGoodsList on every request. They start empty, and resetUI
     * empties them again on pull-to-refresh.
     */
    var block: String = ""
    var start_time: String = ""
    var end_time: String = ""
    var transport_id: String = ""

    override fun getLayoutId(): Int {
        return R.layout.clear_goods_fragment
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RelativeLayout>(R.id.bottom_liner).visibility=View.GONE
        adapter = ClearGoodsListAdapter(R.layout.clear_goods_list_item)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setFlag(true)

        requireView().findViewById<RelativeLayout>(R.id.main_body).isFocusable=true
        requireView().findViewById<RelativeLayout>(R.id.main_body).isFocusableInTouchMode=true
        requireView().findViewById<RelativeLayout>(R.id.main_body).requestFocus()
        // The reset comes first, so the request is for page 1 with empty filters and the response
        // replaces the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            resetUI()
            initData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page++
            initData()
        }
        // This reloads with the current page and filters and does not reset them, so a page above
        // 1 is appended.
        LiveDataBus.get().with("refresh_clear_goods").observe(this, { it ->
            initData()
        })
    }

    override fun initData() {
        // The arguments go in this order: page, limit, the stored "id" value, the constant "6",
        // then the four filters.
        mViewModel.clearGoodsList(page.toString(),limit.toString(),getStringData("id"),"6",block,start_time,end_time,transport_id)
    }

    override fun initDataObserver() {
        mViewModel.getData().observe(this, { response ->
            if (page == 1) {
                if (response.list.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.GONE
                    requireView().findViewById<LinearLayout>(R.id.empty_ll).visibility=View.VISIBLE
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility=View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.empty_ll).visibility=View.GONE
                }
                adapter.setNewData(response.list)
                adapter.notifyDataSetChanged()
                // If total_page is 1 and page is 1, load-more is closed at once.
                if (response.total_page.toInt() <= page) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                // If total_page is 3, page 3 is appended and load-more is closed, while page 2 is
                // appended and load-more stays open.
                if (response.total_page.toInt() <= page) {
                    // last page: still show its items before closing load-more
                    adapter.addData(response.list)
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    adapter.addData(response.list)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    fun resetUI() {
        block = ""
        page = 1
        start_time = ""
        end_time = ""
        transport_id = ""
        // This opens load-more again after an earlier call to finishLoadMoreWithNoMoreData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setLoadmoreFinished(false)
    }

}
