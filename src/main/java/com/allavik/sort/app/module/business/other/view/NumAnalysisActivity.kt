/*
 * Shows inbound, outbound and payment totals from NumAnalysisViewModel, with an optional date
 * filter. initView sets up the list and builds the single date picker, then sends the first
 * request with both bounds at zero. The observer copies the in_warehouse, out_warehouse and pay
 * fields into views and replaces the list rows. The filter dialog and the picker share start_date,
 * end_date and isFlag. The query button or refresh then calls initData again with whatever bounds
 * are set at that moment.
 */
package com.allavik.sort.app.module.business.other.view

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.other.adapter.NumAnalysisAdapter
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.NumAnalysisViewModel
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import kotlinx.android.synthetic.main.activity_num_analysis.*
import java.util.Calendar
import java.util.Date

/**
 * Screen showing inbound, outbound and payment totals for the stored "id", optionally limited to a
 * date range picked in a dialog.
 */
class NumAnalysisActivity : BaseLifeCycleActivity<NumAnalysisViewModel>(){
    private lateinit var adapter: NumAnalysisAdapter
    private var dialog: CustomDialog? = null
    private var start_time: TextView?= null
    private var end_time: TextView?= null
    /**
     * Lower bound in seconds since the epoch, taken from the start of the picked day; 0 means no
     * lower bound was chosen.
     */
    private var start_date : Long = 0
    /**
     * Upper bound in seconds, taken from 23:59:59 of the picked day; 0 means no upper bound was
     * chosen.
     */
    private var end_date : Long = 0
    /**
     * Tells the shared picker callback which bound to fill: "1" fills the start field and "2"
     * fills the end field.
     */
    private var isFlag = "1"
    /**
     * Built once in initLunarPicker, before any dialog exists, so the click handlers can
     * dereference it with !!.
     */
    var pvCustomLunar: TimePickerView? = null

    override fun setStatusBar() {
        StatusBarUtil.statusBarWhiteMode(this)
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
    }

    override fun initView() {
        super.initView()

        adapter = NumAnalysisAdapter(R.layout.num_analysis_list)
        this.recyclerView.layoutManager = LinearLayoutManager(this)
        this.recyclerView.adapter = adapter

        // The picker has to exist before the dialog handlers use it, and initData runs afterwards,
        // so the first request goes out with both bounds at zero.
        initLunarPicker()
        initData()
        setOnClickListeners(backIv,selected_rv, refreshTv)
    }

    private fun initData() {
        // Bounds are sent as decimal strings of seconds, so a request with no chosen range sends
        // "0" for both.
        mViewModel.numAnalysis(broke_id = getStringData("id"), start_time = start_date.toString(), end_time = end_date.toString())
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer {
            device_weight.text = it.in_warehouse.tu_weight
            clear_weight.text = it.in_warehouse.sorting_weight
            weight_all.text = it.in_warehouse.weight_total
            device_money.text = it.in_warehouse.tu_pay
            clear_money.text = it.in_warehouse.sorting_pay
            money_all.text = it.in_warehouse.pay_total
            device_ordered.text = it.in_warehouse.tu_count
            clear_ordered.text = it.in_warehouse.sorting_count
            ordered_all.text = it.in_warehouse.count_total
            device_unOrder.text = it.in_warehouse.tu_not_count
            clear_unOrder.text = it.in_warehouse.sorting_not_count
            unOrder_all.text = it.in_warehouse.not_count_total

            // setNewData replaces every row, so each response overwrites the outbound rows from
            // the previous query.
            adapter.setNewData(it.out_warehouse.list)
            adapter.notifyDataSetChanged()

            out_shipment.text = it.out_warehouse.sum.total_weight
            out_once.text = it.out_warehouse.sum.total_num

            cash_num.text = it.pay.al_count
            cash_bate.text = it.pay.al_rate
            cash_money.text = it.pay.amount_al
            account_num.text = it.pay.lv_count
            account_bate.text = it.pay.lv_rate
            account_money.text = it.pay.amount_lv
            all_num.text = it.pay.pay_count
            all_money.text = it.pay.total_amount
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.backIv->{
                finish()
            }
            R.id.selected_rv->{
                // A new dialog is built on every tap, so start_time and end_time are rebound below
                // to the views of the dialog now showing.
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.order_select_dialog)
                    .style(R.style.dialog)
                    .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addViewOnclick(R.id.closeIv, View.OnClickListener { dialog?.dismiss() })
                    .build()
                dialog?.let { it.show() }

                // Cleared so an earlier range does not carry into the new dialog, whose date
                // fields start empty.
                start_date = 0
                end_date = 0

                val queryTv = dialog?.findViewById<TextView>(R.id.queryTv)
                val name = dialog?.findViewById<TextView>(R.id.name_text)
                val userEt = dialog?.findViewById<EditText>(R.id.userEt)
                start_time = dialog?.findViewById<TextView>(R.id.start_time)
                end_time = dialog?.findViewById<TextView>(R.id.end_time)
                name?.visibility = View.GONE
                userEt?.visibility = View.GONE

                queryTv?.setOnClickListener {
                    // Order is checked only when both bounds are set, and a single bound is sent
                    // with the other as 0. For example, start 1700000000 with end 1699900000 shows
                    // the toast and leaves the dialog open.
                    if (start_date != 0L && end_date!= 0L) {
                        if (start_date > end_date) {
                            showToast("开始日期不能大于结束日期")
                            return@setOnClickListener
                        }
                    }

                    dialog?.dismiss()
                    initData()
                }

                start_time?.setOnClickListener {
                    isFlag = "1"
                    pvCustomLunar!!.setDate(Calendar.getInstance()) //弹出选择器时重新设置为当前时间
                    pvCustomLunar!!.show()
                }

                end_time?.setOnClickListener {
                    isFlag = "2"
                    pvCustomLunar!!.setDate(Calendar.getInstance()) //弹出选择器时重新设置为当前时间
                    pvCustomLunar!!.show()
                }
            }
            R.id.refreshTv->{
                // Clears both bounds and requests again with zeros. The old dialog's text fields
                // are left as they were, but the next open builds a fresh dialog anyway.
                start_date = 0
                end_date = 0

                initData()
            }
        }
    }

    private fun initLunarPicker() {
        val selectedDate = Calendar.getInstance()
        // The picked Date is formatted into the text field, and that text is then parsed again
        // with a fixed time suffix. The result is Date.time in milliseconds divided by 1000, so a
        // picked start day becomes its midnight in seconds.
        pvCustomLunar = TimePickerBuilder(this, OnTimeSelectListener { date: Date, v: View? ->
            if (isFlag.equals("1")) {
                start_time?.text = date.formatDate()
                start_date = start_time?.text.toString().plus(" 00:00:00").parseDate().time / 1000
            } else {
                end_time?.text = date.formatDate()
                end_date = end_time?.text.toString().plus(" 23:59:59").parseDate().time / 1000
            }
        }).setDate(selectedDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar) { v ->
                val tvSubmit: TextView = v.findViewById<TextView>(R.id.tv_finish)
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                tvSubmit.setOnClickListener {
                    // returnData passes the wheel's current date to the OnTimeSelectListener
                    // above. Cancel only dismisses and leaves both bounds unchanged.
                    pvCustomLunar?.returnData()
                    pvCustomLunar?.dismiss()
                }
                tvCancel.setOnClickListener {
                    pvCustomLunar?.dismiss()
                }
            }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .isCyclic(true)
            .setItemVisibleCount(5)
            .isDialog(true)
            .setLineSpacingMultiplier(3.0f)
            .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_num_analysis
    }
}
