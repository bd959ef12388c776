/*
 * Shows a summary list for one business over a date range, loading receiving totals or clearance
 * totals depending on the origin extra, and adds a totals row with weight, amount and average.
 * initView reads origin, sets up the list and the shared date picker, then requests data. The view
 * model's LiveData feeds initDataObserver, which fills the adapter and computes the totals. Both
 * date buttons open the same picker, and isFlag records which bound the picker should fill. Bounds
 * are held as epoch seconds with 0 meaning unset, and the query button requests again with the
 * current bounds.
 */
package com.allavik.sort.app.module.business.deviceOrder.view

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.deviceOrder.adapter.OrderSummaryAdapter
import com.allavik.sort.app.network.model.OrderSummaryResponse
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.getBusinessName
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.network.utils.showFloatNum
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.OrderSummaryViewModel
import com.noober.background.view.BLTextView
import java.util.Calendar

class OrderSummaryActivity : BaseLifeCycleActivity<OrderSummaryViewModel>() {
    /**
     * Only "1" is ever compared, so any other value takes the clearance branch for both the title
     * and the request.
     */
    private var origin: String = ""//1:收货汇总；2：清运汇总
    /**
     * Set by the date button clicks just before the picker is shown, and read in the picker's
     * select callback.
     */
    private var isFlag: String = "1"//1:开始日期；2：结束日期
    /**
     * Epoch seconds of the chosen start day at 00:00:00, or 0 when unset; it is sent as text, so
     * an unset bound is sent as "0".
     */
    private var start_date: Long = 0
    /**
     * Epoch seconds of the chosen end day at 23:59:59, or 0 when unset.
     */
    private var end_date: Long = 0
    /**
     * Built once in initLunarPicker and shared by both date buttons; the click handlers
     * dereference it with !!, so it must exist before those clicks arrive.
     */
    var pvCustomLunar: TimePickerView? = null
    private lateinit var adapter: OrderSummaryAdapter

    override fun getLayoutId(): Int = R.layout.activity_order_summary

    override fun setStatusBar() {
        StatusBarUtil.statusBarWhiteMode(this)
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
    }
    override fun initView() {
        super.initView()
        // An absent extra turns into the text "null" through the string template, which then
        // counts as a non-"1" origin.
        this.origin = "${intent.getStringExtra("origin")}"
        this.findViewById<TextView>(R.id.business_name).setText(getBusinessName())

        if (origin == "1") {
            this.findViewById<TextView>(R.id.titleTv).setText("收货汇总")
        } else {
            this.findViewById<TextView>(R.id.titleTv).setText("清运汇总")
        }

        // The adapter is assigned before any data is requested, because the observer writes into
        // this lateinit field.
        adapter = OrderSummaryAdapter(R.layout.order_summary_list)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        initData()

        initLunarPicker()

        setOnClickListeners(
            findViewById<ImageView>(R.id.backIv),
            findViewById<TextView>(R.id.refreshTv),
            findViewById<BLTextView>(R.id.start_time),
            findViewById<BLTextView>(R.id.end_time),
            findViewById(R.id.tv_query)
        )
    }

    /**
     * Chooses the view model call by origin and passes the id from getStringData together with
     * both bounds, which are "0" when unset.
     */
    private fun initData(){
        if(origin=="1"){
            mViewModel.orderSummary(getStringData("id"),start_date.toString(),end_date.toString())
        }else{
            mViewModel.clearSummary(getStringData("id"),start_date.toString(),end_date.toString())
        }
    }

    override fun initDataObserver() {
        mViewModel.getData().observe(this, Observer {
            if(it.list.isNotEmpty()){
                findViewById<ConstraintLayout>(R.id.total_rv).visibility=VISIBLE
                // The totals row's background follows the row count's parity: 4 rows give white
                // and 3 rows give bg_color.
                if(it.list.size%2==0){
                    findViewById<ConstraintLayout>(R.id.total_rv).setBackgroundResource(R.color.white)
                }else{
                    findViewById<ConstraintLayout>(R.id.total_rv).setBackgroundResource(R.color.bg_color)
                }
            }else{
                findViewById<ConstraintLayout>(R.id.total_rv).visibility=GONE
            }
            adapter.setNewData(it.list)
            adapter.notifyDataSetChanged()

            // Each row's weight and amount strings are parsed with toFloat and summed for the
            // totals row.
            var weight=0f
            var amount=0f
            it.list.forEach {s->
                weight+=s.weight.toFloat()
                amount+=s.amount.toFloat()
            }

            this.findViewById<TextView>(R.id.all_weight).setText(weight.showFloatNum().toString())
            this.findViewById<TextView>(R.id.all_money).setText(amount.showFloatNum().toString())
            // For example, amount 10 over weight 4 shows 2.5; a total weight of 0 shows 0 instead
            // of dividing.
            this.findViewById<TextView>(R.id.all_average).setText((if (weight == 0f) 0f else amount / weight).showFloatNum().toString())
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_query->{
                // The order check runs only when both bounds are set; with one bound unset, the
                // request goes out unchecked.
                if(start_date!=0L&&end_date!=0L){
                    if(start_date>end_date){
                        showToast("开始日期不能大于结束日期")
                        return
                    }
                }

                initData()
            }
            R.id.backIv -> finish()
            R.id.refreshTv -> {
                // Clears both bounds back to unset and restores the placeholder labels, then
                // reloads the full range.
                start_date=0
                end_date=0
                this.findViewById<BLTextView>(R.id.start_time).setText("开始时间")
                this.findViewById<BLTextView>(R.id.end_time).setText("结束时间")
                initData()
            }
            R.id.start_time -> {
                isFlag = "1"
                // The picker always opens on today rather than on the date chosen before.
                pvCustomLunar!!.setDate(Calendar.getInstance())
                pvCustomLunar!!.show()
            }
            R.id.end_time -> {
                isFlag = "2"
                pvCustomLunar!!.setDate(Calendar.getInstance())
                pvCustomLunar!!.show()
            }
        }
    }

    private fun initLunarPicker() {
        val calendar = Calendar.getInstance()
        pvCustomLunar =
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                if (isFlag == "1") {
                    this.findViewById<BLTextView>(R.id.start_time)?.text = date.formatDate()
                    // The formatted date text plus " 00:00:00" is parsed back and its milliseconds
                    // divided by 1000; for example, 86,400,000 ms is stored as 86,400.
                    start_date= (this.findViewById<BLTextView>(R.id.start_time)?.text.toString()+" 00:00:00").parseDate().time/1000
                } else {
                    this.findViewById<BLTextView>(R.id.end_time)?.text = date.formatDate()
                    // Appending " 23:59:59" makes the whole end day part of the range.
                    end_date= (this.findViewById<BLTextView>(R.id.end_time)?.text.toString()+" 23:59:59").parseDate().time/1000
                }
            })
                .setDate(calendar)
                .setLayoutRes(R.layout.pickerview_custom_lunar) { v ->
                    val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    tvSubmit.setOnClickListener {
                        // returnData passes the wheel selection to the OnTimeSelectListener above,
                        // which updates the label and the bound before the picker closes.
                        pvCustomLunar?.returnData()
                        pvCustomLunar?.dismiss()
                    }
                    tvCancel.setOnClickListener { pvCustomLunar?.dismiss() }
                }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label
                .isCyclic(true) // 是否循环滚动
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3.0f) // 设置两横线之间的间隔倍数
                .build()
    }
}
