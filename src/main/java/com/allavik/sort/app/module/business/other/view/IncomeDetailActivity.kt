/*
 * Shows a paged list of income records for the id read through getStringData("id"), filtered by
 * record type and date range. initView wires the list, pull-to-refresh and load-more, and every
 * fetch goes through initData, which sends the current page, type and date bounds to the view
 * model. initDataObserver renders each posted IncomeResponse: it replaces the list on page 1 and
 * appends on later pages. The filter dialog and the time picker write the same start_date,
 * end_date, type and isFlag fields the fetch reads, so whatever they set is what the next query
 * sends. Tapping a row opens BillDetailActivity with that row's serial.
 */
package com.allavik.sort.app.module.business.other.view

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.other.adapter.IncomeListAdapter
import com.allavik.sort.app.network.model.IncomeResponse
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.IncomeListViewModel
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_income_detail.*

import java.util.Calendar

class IncomeDetailActivity: BaseLifeCycleActivity<IncomeListViewModel>() {

    /**
     * One-based page number. Refresh and a dialog query reset it to 1 and load-more increments it;
     * the observer compares it with total_page to choose between replacing and appending.
     */
    private var page = 1
    private var type = ""
    private var dialog: CustomDialog? = null
    /**
     * Text views inside the currently open filter dialog, looked up again each time it opens and
     * null before the first open; the picker writes the chosen date into one of them.
     */
    private var start_time: TextView? = null
    private var end_time: TextView? = null

    private lateinit var adapter: IncomeListAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_income_detail
    }

    override fun initView() {
        super.initView()

        refreshLayout.visibility = View.VISIBLE
        empty_ll.visibility = View.GONE

        adapter = IncomeListAdapter(R.layout.income_list_item)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Inflated without a parent and added as a list header, so it scrolls with the rows.
        val header = LayoutInflater.from(this).inflate(R.layout.income_head_list,null)
        adapter.addHeaderView(header)

        setOnClickListeners(backIv,refreshTv, selected_rv)

        initData()
        initLunarPicker()

        // A refresh drops every filter and re-enables load-more, which
        // finishLoadMoreWithNoMoreData would otherwise leave switched off.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                start_date = 0
                end_date = 0
                type = ""
                refreshLayout.setLoadmoreFinished(false)
                initData()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                page++
                initData()
            }
        })

        adapter.setOnItemClickListener { adapter, _, position ->
            val listBean = adapter.getItem(position) as IncomeResponse.ListBean
            val intent = Intent(this@IncomeDetailActivity, BillDetailActivity::class.java)
            intent.putExtra("serial", listBean.serial)
            startActivity(intent)
        }

    }

    private fun initData() {
        // Dates go out as epoch seconds in text form, and "0" while a bound is unset.
        mViewModel.incomeList(getStringData("id"), type, start_date.toString(), end_date.toString(), page.toString())
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this,
            Observer<IncomeResponse> {
                // Page 1 is a fresh list: an empty result swaps the list for the empty view, and
                // otherwise the data replaces what was shown.
                if (page == 1) {
                    if (it.list.isEmpty()) {
                        refreshLayout.visibility = View.GONE
                        empty_ll.visibility = View.VISIBLE
                    } else {
                        refreshLayout.visibility = View.VISIBLE
                        empty_ll.visibility = View.GONE
                    }
                    // total_page is text parsed with toInt; with total_page "3" and page 3,
                    // load-more is marked as having no more data.
                    if (it.total_page.toInt() == page){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    adapter.setNewData(it.list)
                    adapter.notifyDataSetChanged()
                    refreshLayout.finishRefresh()
                } else {
                    // On later pages, reaching the last page stops further loading; otherwise
                    // load-more is only closed so it can fire again.
                    if (it.total_page.toInt() == page){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        refreshLayout.finishLoadMore()
                    }
                    adapter.addData(it.list)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Epoch seconds of the chosen bounds, 0 when unset. The picker sets the start to the day's
     * 00:00:00 and the end to its 23:59:59, so the end day is included.
     */
    private var start_date: Long = 0
    private var end_date: Long = 0
    var pvCustomLunar: TimePickerView? = null
    /**
     * Tells the picker callback which bound to fill: "1" fills the start, any other value the end.
     */
    private var isFlag: String? = "1"

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.refreshTv -> {
                refreshLayout.autoRefresh()
            }
            R.id.selected_rv -> {
                // A new dialog is built on every tap. Its width is 84% of the screen, so a 1080 px
                // screen gives (1080 * 0.84).toInt() = 907 px.
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.order_select_dialog3)
                    .style(R.style.dialog)
                    .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addViewOnclick(
                        R.id.closeIv
                    ) {
                        dialog?.cancel()
                    }
                    .build()
                dialog?.show()

                // Each time the dialog opens, the date bounds and the type are cleared, so a new
                // filter does not carry over the previous one. Closed without a query, it puts back
                // those of the list shown.
                val shown_start = start_date
                val shown_end = end_date
                val shown_type = type
                // The query button closes the dialog with dismiss, which does not fire this cancel
                // listener, so a submitted filter is kept.
                dialog?.setOnCancelListener {
                    start_date = shown_start
                    end_date = shown_end
                    type = shown_type
                }
                start_date = 0
                end_date = 0
                start_time = dialog?.findViewById(R.id.start_time)
                end_time = dialog?.findViewById(R.id.end_time)
                val query_tv = dialog?.findViewById<TextView>(R.id.queryTv)
                val radioGroup = dialog?.findViewById<RadioGroup>(R.id.radioGroup)
                query_tv?.setOnClickListener {
                    // Order is only checked when both bounds are set. With start 200 and end 100 a
                    // toast is shown and the dialog stays open; if one bound is 0, the query goes
                    // through.
                    if (start_date!=0L && end_date!=0L && start_date>end_date){
                        showToast("开始日期不能大于结束日期")
                    }else{
                        // Back to page 1 with load-more re-enabled, because the filtered result
                        // starts a new list.
                        page = 1
                        refreshLayout.setLoadmoreFinished(false)
                        dialog?.dismiss()
                        initData()
                    }

                }
                start_time?.setOnClickListener {
                    isFlag = "1"
                    // The picker always opens on today's date, not on the bound already chosen.
                    pvCustomLunar!!.setDate(Calendar.getInstance())
                    pvCustomLunar!!.show()
                }
                end_time?.setOnClickListener {
                    isFlag = "2"
                    pvCustomLunar!!.setDate(Calendar.getInstance())
                    pvCustomLunar!!.show() }
                // The radio listener only fires when the selection changes, so type stays cleared
                // unless the user picks a button.
                type = ""
                radioGroup?.setOnCheckedChangeListener { group, _ ->
                    when (group.checkedRadioButtonId) {
                        R.id.all_radio -> type = ""
                        R.id.order_radio -> type = "1"
                        R.id.recharge_radio -> type = "23"
                        R.id.clear_radio -> type = "3"
                    }
                }
            }
        }
    }

    private fun initLunarPicker() {
        val selectedDate = Calendar.getInstance() //系统当前时间
        //时间选择器
        pvCustomLunar = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (isFlag == "1") {
                start_time?.text = date.formatDate()
                // The displayed text is parsed back with a time of day appended, and the
                // milliseconds are divided by 1000 to match the seconds the query sends.
                start_date = (parseDate(start_time?.text.toString()+" 00:00:00").time) / 1000
            } else {
                end_time?.text = date.formatDate()
                end_date = (parseDate(end_time?.text.toString()+" 23:59:59").time) / 1000
            }

        })
            .setDate(selectedDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar, object : CustomListener {
                override fun customLayout(v: View) {
                    val tvSubmit = v.findViewById<View>(R.id.tv_finish) as TextView
                    val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
                    // returnData makes the picker deliver its date to the OnTimeSelectListener
                    // above, and only then is the picker dismissed.
                    tvSubmit.setOnClickListener {
                        if (pvCustomLunar != null) {
                            pvCustomLunar!!.returnData()
                        }
                        pvCustomLunar?.dismiss()
                    }
                    // Cancel only closes the picker, so both bounds and their labels keep their
                    // earlier values.
                    tvCancel.setOnClickListener {
                        if (pvCustomLunar != null) {
                            pvCustomLunar!!.dismiss()
                        }
                    }
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .isCyclic(true)
            .setItemVisibleCount(5)
            .isDialog(true)
            .setLineSpacingMultiplier(3.0F)
            .build()
    }

}
