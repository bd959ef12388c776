/*
 * Shows a paged order list for one status from the launching intent, filtered by an optional name
 * keyword and day range, and opens BatchPayDetailActivity for a tapped row. Every fetch goes
 * through initData, which sends the current filter fields and page to the view model. The observer
 * then replaces the list for page 1 or appends for later pages, so page must be set before each
 * fetch. A filter dialog and one shared date picker fill the range, with isFlag telling the picker
 * callback which end to fill.
 */
package com.allavik.sort.app.module.business.deviceOrder.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.deviceOrder.adapter.OrderPayListAdapter
import com.allavik.sort.app.network.model.PriceResponse
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.BatchPayViewModel
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.zhehe.common.util.SpEditor
import kotlinx.android.synthetic.main.activity_finish_order.*
import java.util.Calendar

class FinishOrderActivity :  BaseLifeCycleActivity<BatchPayViewModel>(),
    OrderPayListAdapter.AllSelectCallBack {
    // 结束时间
    private var end_date :Long = 0
    // 开始 时间
    private var start_date :Long = 0
    // 开始 选择时间的控件
    private var start_time: TextView? = null
    // 结束 选择时间的控件
    private var end_time: TextView? = null

    private lateinit var adapter: OrderPayListAdapter
    /**
     * 时间对象
     */
    private var pvCustomLunar: TimePickerView? = null

    private var dialog: CustomDialog? = null

    /**
     * Read by the picker callback to choose whether the picked day fills the start or the end.
     */
    private var isFlag: String = "1" // 1开始时间  2结束时间

    /**
     * 1-based page number that the observer compares with total_page and uses to choose between
     * replacing and appending.
     */
    private var page: Int = 1

    private var status: String = "3"
    // 品名 关键字
    private var recycle_name: String = ""
    private var parent_id: String = ""
    private var child_id: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_finish_order
    }

    override fun initView() {
        super.initView()
        // A missing extra turns into the text "null" here, replacing the default "3".
        status = intent.getStringExtra("status").toString()
        adapter = OrderPayListAdapter(R.layout.batch_pay_list_item, this)
        recyclerView.layoutManager =LinearLayoutManager(this)
        recyclerView.adapter = adapter
        setOnClickListeners(backIv,refreshTv,selected_rv)
        initLunarPicker()
        initData()
        // Pull-to-refresh drops the keyword and date range and starts again from page 1, while
        // status and the two ids keep their values.
        refreshLayout.setOnRefreshListener {
            page = 1
            recycle_name = ""
            start_date = 0
            end_date = 0
            refreshLayout.setLoadmoreFinished(false)
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the fetch so the observer, reading page when the response
            // arrives, appends instead of replacing.
            page++
            initData()
        }

        adapter.setOnItemChildClickListener { adapter, view, i ->
            when (view?.id) {
                R.id.body_rv -> {
                    val bean = adapter.getItem(i) as PriceResponse.ListBean
                    val intent =Intent(this,BatchPayDetailActivity::class.java)
                    intent.putExtra("serial",bean.serial)
                    intent.putExtra("status",bean.status)
                    startActivity(intent)
                }
            }
        }

    }

    private fun initData(){
        // Arguments go in this order: user id from preferences, keyword, status, child_id,
        // parent_id, start, end, page size 10 and page. Unset dates go out as "0".
        mViewModel.orderList(SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("id"),recycle_name,status, child_id, parent_id, start_date.toString(), end_date.toString(),"10",page.toString())
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer<PriceResponse>{ it ->
            if (page == 1) {
                if (it.list.isEmpty()){
                    refreshLayout.visibility = View.GONE
                    empty_ll.visibility = View.VISIBLE
                }else{
                    refreshLayout.visibility = View.VISIBLE
                    empty_ll.visibility = View.GONE
                }
                // With total_page 3, reaching page 3 closes load-more so no fourth page is
                // requested.
                if (it.total_page.toInt() == page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                adapter.setNewData(it.list)
                adapter.notifyDataSetChanged()
                refreshLayout.finishRefresh()
            }else{
                if (it.total_page.toInt() == page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }else{
                    refreshLayout.finishLoadMore()
                }
                adapter.addData(it.list)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun initLunarPicker() {
        val selectedDate = Calendar.getInstance()
        pvCustomLunar = TimePickerBuilder(this, { date, v ->
            run {
                if (isFlag=="1") {
                    start_time?.text = formatDate(date)
                    // The shown day is parsed again with a midnight time and the milliseconds are
                    // divided by 1000, so start_date holds epoch seconds for the start of that
                    // day.
                    start_date = (parseDate(start_time?.text.toString()+" 00:00:00").time)/1000
                }else{
                    end_time?.text = formatDate(date)
                    // Using 23:59:59 makes the whole chosen end day fall inside the range.
                    end_date = (parseDate(end_time?.text.toString()+" 23:59:59").time)/1000
                }
            }
        })
            .setDate(selectedDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar, object : CustomListener {

                override fun customLayout(v: View) {
                    val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    tvSubmit.setOnClickListener {
                        // returnData fires the select callback above, so the date fields are
                        // filled before the picker closes.
                        pvCustomLunar?.returnData()
                        pvCustomLunar?.dismiss()
                    }

                    tvCancel.setOnClickListener { pvCustomLunar?.dismiss() }
                }
            })
            // 只显示年月日
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .isCyclic(true)
            .setItemVisibleCount(5)
            .isDialog(true)
            .setLineSpacingMultiplier(3F)
            .build()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.refreshTv -> {
                refreshLayout.autoRefresh()
            }
            R.id.selected_rv -> {
                // A new dialog is built on every tap, which is why its views are looked up again
                // below.
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.order_select_dialog)
                    .style(R.style.dialog)
                    .widthpx(((ScreenUtils.getScreenWidth(this) * 0.84).toInt()))
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addViewOnclick(R.id.closeIv, View.OnClickListener {
                        dialog?.cancel()
                    })
                    .build()
                dialog?.show()
                val queryTv = dialog?.findViewById<TextView>(R.id.queryTv)
                val nameEdit = dialog?.findViewById<EditText>(R.id.nameEdit)
                start_time = dialog?.findViewById(R.id.start_time)
                end_time = dialog?.findViewById(R.id.end_time)
                // Each dialog is built fresh with empty date fields, so the dates are cleared to
                // match what it shows. Closed without a query, it puts back those of the list shown.
                val shown_start = start_date
                val shown_end = end_date
                dialog?.setOnCancelListener {
                    start_date = shown_start
                    end_date = shown_end
                }
                start_date = 0
                end_date = 0
                queryTv?.setOnClickListener {
                    // Either date left at 0 skips the check. With a start on the 2nd and an end on
                    // the 1st, start_date exceeds end_date, so only a toast is shown and the
                    // dialog stays open.
                    if (start_date == 0L || end_date== 0L || start_date <= end_date){
                        page = 1
                        // Re-enables load-more in case an earlier list had reached its last page.
                        refreshLayout.setLoadmoreFinished(false)
                        recycle_name = nameEdit?.text.toString()
                        // Using dismiss rather than cancel skips the cancel listener, so the newly
                        // chosen dates stay for this query.
                        dialog?.dismiss()
                        initData()
                    }else{
                        showToast("开始日期不能大于结束日期")
                    }
                }
                start_time?.setOnClickListener {
                    isFlag = "1"
                    // The picker opens on today each time, not on a day picked before.
                    pvCustomLunar!!.setDate(Calendar.getInstance())
                    pvCustomLunar!!.show()
                }
                end_time?.setOnClickListener {
                    isFlag = "2"
                    pvCustomLunar!!.setDate(Calendar.getInstance())
                    pvCustomLunar!!.show()
                }
            }
        }
    }

    /**
     * Required by the adapter callback interface; selection changes are ignored here.
     */
    override fun allSelect(check: Boolean,weight: String,money: String,num: Int) {

    }
}
