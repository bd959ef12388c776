/*
 * Shows a paged list of outbound stock orders fetched through StockListViewModel, ten per request,
 * filtered by the status passed in the intent and an optional date range. initView wires the list,
 * the refresh and load-more handlers and the date picker; each handler sets the page field and
 * calls initData. The observer in initDataObserver then replaces the list for page 1 and appends
 * to it for later pages. A filter dialog and one shared date picker fill start_date and end_date
 * in seconds, with isFlag telling the picker which end to set. Opening or creating an order starts
 * another screen, and a 1140 result reloads page 1 without filters.
 */
package com.allavik.sort.app.module.business.outStockOrder.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.outStockOrder.adapter.OutStockListAdapter
import com.allavik.sort.app.network.model.OutStockListResponse
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.StockListViewModel
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.zhehe.common.util.SpEditor
import kotlinx.android.synthetic.main.activity_out_stock_list2.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class OutStockListActivity : BaseLifeCycleActivity<StockListViewModel>() {

    private var dialog: CustomDialog? = null
    /**
     * Page currently requested; the observer reads it to decide between replacing and appending,
     * so it must be set before initData is called.
     */
    private var page = 1
    private var status = "4"
    private lateinit var adapter: OutStockListAdapter
    private var start_time : TextView? = null
    /**
     * Seconds since the epoch; 0 means no start bound and is sent as "0".
     */
    private var start_date: Long = 0
    private var end_time : TextView? = null
    private var end_date: Long = 0
    /**
     * Built once in initLunarPicker and reused by both date fields of every filter dialog, so the
     * dialog listeners depend on initView having run first.
     */
    var pvCustomLunar: TimePickerView? = null
    /**
     * "1" makes the picker write the start date, any other value the end date; set by the date
     * field clicked just before the picker opens.
     */
    private var isFlag = "1"

    override fun initView() {
        super.initView()
        // A missing extra becomes the text "null" here, which falls into the else branch.
        status = intent.getStringExtra("status").toString()
        adapter = OutStockListAdapter(R.layout.out_stock_list)
        // Status "4" is the list view with the create row shown; every other status is the detail
        // view without it.
        if (status == "4") {
            titleTv.text = "出库列表"
            create_stock_rv.visibility = View.VISIBLE
        } else {
            titleTv.text = "出库明细"
            create_stock_rv.visibility = View.GONE
        }
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        recyclerView.adapter = adapter
        initLunarPicker()
        initData()
        setOnClickListeners(backIv, refreshTv, selected_rv, createTv)
        // Pull-to-refresh drops the date filter and starts again from page 1.
        refreshLayout.setOnRefreshListener {
            page = 1
            start_date = 0
            end_date = 0
            // Re-enables load-more, which finishLoadMoreWithNoMoreData may have turned off on an
            // earlier last page.
            refreshLayout.setLoadmoreFinished(false)
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request, so the observer sees the page that was asked
            // for.
            page += 1
            initData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as OutStockListResponse.ListBean
            val intent = Intent(this, NewStockDetailActivity::class.java)
            intent.putExtra("serial", item.serial)
            startActivityForResult(intent, 1130)
        }
    }

    private fun initData() {
        // The user id comes from the preference key "id"; "10" is the page size.
        mViewModel.outStockList(SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("id"), page.toString(), start_date.toString(), end_date.toString(), "10", status)
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer {
            if (page == 1) {
                if (it.list.isEmpty()) {
                    refreshLayout.visibility = View.GONE
                    empty_ll.visibility = View.VISIBLE
                } else {
                    refreshLayout.visibility = View.VISIBLE
                    empty_ll.visibility = View.GONE
                }
                // Reaching total_page ends paging, e.g. total_page "3" with page 3 stops further
                // load-more.
                if (it.total_page.toInt() == page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                // Page 1 replaces whatever was shown, including results of an earlier filter.
                adapter.setNewData(it.list)
                adapter.notifyDataSetChanged()
                refreshLayout.finishRefresh()
            } else {
                if (it.total_page.toInt() == page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore()
                }
                // Later pages are appended to the rows already loaded.
                adapter.addData(it.list)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun initLunarPicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        pvCustomLunar =
            TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                if (isFlag == "1") {
                    start_time?.text = date.formatDate()
                    // The start is taken at the beginning of the chosen day and the end, below, at
                    // its last second; dividing Date.time by 1000 turns milliseconds into seconds.
                    start_date = (start_time?.text.toString() + " 00:00:00").parseDate().time / 1000
                } else {
                    end_time?.text = date.formatDate()
                    end_date = (end_time?.text.toString() + " 23:59:59").parseDate().time / 1000
                }
            })
                .setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                        val tv_cancel = v.findViewById<TextView>(R.id.tv_cancel)
                        tvSubmit.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // returnData hands the wheel's date to the OnTimeSelectListener
                                // above before the picker closes.
                                pvCustomLunar?.returnData()
                                pvCustomLunar?.dismiss()
                            }
                        })
                        tv_cancel.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                pvCustomLunar?.dismiss()
                            }
                        })
                    }
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isCenterLabel(false)
                .isCyclic(true)
                .setItemVisibleCount(5)
                .isDialog(true)
                .setLineSpacingMultiplier(3f)
                .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_out_stock_list2
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.backIv -> finish()
            R.id.refreshTv -> refreshLayout.autoRefresh()
            R.id.selected_rv -> {
                // The dialog width is 84% of the screen, e.g. 1080 px gives 907 px after
                // truncation.
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.order_select_dialog)
                    .style(R.style.dialog)
                    .widthpx(((ScreenUtils.getScreenWidth(this) * 0.84)).toInt())
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addViewOnclick(R.id.closeIv) {
                        dialog?.cancel()
                    }
                    .build()
                dialog?.show()
                // Each time the dialog opens, the filter is cleared, so dates from an earlier
                // query are never sent again by accident. Closed without a query, it puts back
                // those of the list shown.
                val shown_start = start_date
                val shown_end = end_date
                dialog?.setOnCancelListener {
                    start_date = shown_start
                    end_date = shown_end
                }
                start_date = 0
                end_date = 0
                val queryTv = dialog?.findViewById<TextView>(R.id.queryTv)
                // These fields are pointed at the views of the new dialog each time, so the picker
                // callback writes into the dialog now open.
                start_time = dialog?.findViewById(R.id.start_time)
                end_time = dialog?.findViewById(R.id.end_time)
                val name_text = dialog?.findViewById<TextView>(R.id.name_text)
                val name_et = dialog?.findViewById<EditText>(R.id.name_et)
                // The name filter in the shared dialog layout is hidden, since initData sends only
                // dates.
                name_text?.visibility = View.GONE
                name_et?.visibility = View.GONE
                queryTv?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Ordering is checked only when both bounds are set; a single bound or
                        // none passes straight through.
                        if (start_date != 0L && end_date != 0L) {
                            if (start_date > end_date) {
                                showToast("开始日期不能大于结束日期")
                                return
                            }
                        }
                        // A new query starts from page 1 and re-enables load-more, like a refresh
                        // but keeping the chosen dates.
                        page = 1
                        refreshLayout.setLoadmoreFinished(false)
                        dialog?.dismiss()
                        initData()
                    }
                })
                start_time?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        isFlag = "1"
                        // The picker reopens on today's date, not on the date chosen earlier.
                        pvCustomLunar!!.setDate(Calendar.getInstance())
                        pvCustomLunar!!.show()
                    }
                })
                end_time?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        isFlag = "2"
                        pvCustomLunar!!.setDate(Calendar.getInstance())
                        pvCustomLunar!!.show()
                    }
                })
            }
            R.id.createTv -> {
                val intent = Intent(this, NewOutStockActivity::class.java)
                startActivityForResult(intent, 1130)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only a 1140 result from a screen started with request 1130 (detail or create)
            // triggers the reload; any other result leaves the list as it is.
            requestCode == 1130 && resultCode == 1140 -> {
                page = 1
                start_date = 0
                end_date = 0
                refreshLayout.setLoadmoreFinished(false)
                initData()
            }
        }
    }

    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

}
