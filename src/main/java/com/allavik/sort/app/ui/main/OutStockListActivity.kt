/*
 * Shows a paged list of outbound orders for the logged-in user, filtered by the text in the search
 * box. A shared page counter drives every request. Refresh, search, reset and the
 * "refresh_out_stock_list" bus event set it back to 1, while load-more adds one. loadData sends
 * the user id, the current box text and the page. The observer then checks page to decide whether
 * to replace the list or append to it. Tapping a row opens the detail screen with that row's
 * serial.
 */
package com.allavik.sort.app.ui.main

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.allavik.sort.app.R
import com.allavik.sort.app.contants.GlobalEnv
import com.allavik.sort.app.network.model.OutStockListResponse
import com.allavik.sort.app.ui.adapter.OutStockListAdapter
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.OutStockListViewModel
import com.allavik.sort.app.utils.LiveDataBus
import kotlinx.android.synthetic.main.activity_out_stock_list.*

class OutStockListActivity :
    BaseLifeCycleActivity<OutStockListViewModel>() {

    // Assigned in initView before initListener registers its click listener.
    private lateinit var adapter: OutStockListAdapter
    // Pages start at 1, and the observer treats page 1 as a fresh list.
    private var page = 1
    override fun getLayoutId(): Int = R.layout.activity_out_stock_list


    override fun initView() {
        super.initView()
        title_bar.setTitle(GlobalEnv.getLoginResponese().data.company_name)
        adapter = OutStockListAdapter(R.layout.out_stock_list_item)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        loadData()
        initListener()
    }

    private fun initListener() {

        // Another screen can post this event to reload from page 1, and the current search text is
        // kept.
        LiveDataBus.get().with("refresh_out_stock_list").observe(this, {
            page = 1
            loadData()
        })
        edit_order.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; other editor actions return false and get
                // their default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // 隐藏软键盘
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                    // With an empty box the keyboard is still hidden, but no reload happens.
                    if (edit_order.text.toString().isNotEmpty()) {
                        page = 1
                        loadData()
                    }


                    return true
                }
                return false
            }
        })

        searchTv.setOnClickListener {
            // Unlike the editor action, this button hides the keyboard only when there is text.
            if (edit_order.text.toString().isNotEmpty()) {
                // 隐藏软键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                page = 1
                loadData()
            }
        }

        resetTv.setOnClickListener {
            // 隐藏软键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            page = 1
            // The box is cleared before loadData, so the request goes out unfiltered.
            edit_order.setText("")
            loadData()
        }

        create_btn.setOnClickListener {
            startActivity(Intent(this, CreateOutStockActivity::class.java))
        }

        // The extra key "serial" must match the one OutStockDetailActivity reads.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(
                    this, OutStockDetailActivity::class.java
                ).putExtra("serial", (adapter.getItem(position) as OutStockListResponse.ListBean).serial)
            )
        }

        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request, so the observer compares total_page with the
            // page just asked for.
            page += 1
            loadData()
        }
    }


    // The search text is read at call time, so refresh and load-more use whatever is in the box
    // then.
    private fun loadData() {
        mViewModel.outStockList(
            GlobalEnv.getLoginResponese().data.id.toString(),
            edit_order.text.toString(),
            page.toString()
        )
    }


    override fun initDataObserver() {
        mViewModel.data.observe(this, {
            // A page-1 response replaces the list and toggles the empty view. For example,
            // total_page "1" with page 1 turns load-more off at once.
            if (page == 1) {
                if (it.list.isEmpty()) {
                    refreshLayout.visibility = View.GONE
                    empty.visibility = View.VISIBLE
                } else {
                    refreshLayout.visibility = View.VISIBLE
                    empty.visibility = View.GONE
                }
                //没有更多
                refreshLayout.setLoadmoreFinished(page == it.total_page.toInt())
                adapter.setNewData(it.list)
                adapter.notifyDataSetChanged()
                refreshLayout.finishRefresh()
            } else {
                // On the last page it calls setLoadmoreFinished(true) rather than finishLoadMore.
                if (it.total_page.toInt() == page) {
                    refreshLayout.setLoadmoreFinished(true)
                } else {
                    refreshLayout.finishLoadMore()
                }
                // Later pages are appended to the rows already shown.
                adapter.addData(it.list)
                adapter.notifyDataSetChanged()
            }

        })

    }
}
