/*
 * Shows a stock summary list for the current business, which can be filtered by a date range
 * chosen in a dialog. initView builds the list and the date picker and requests data through the
 * view model. The data observer fills the list and the totals row when a response arrives. The
 * range lives in start_date and end_date as epoch seconds, with 0 meaning unset. The picker
 * callback writes one of the two depending on isFlag, which the start and end fields set before
 * showing the picker, and refresh and each opening of the filter dialog clear both dates.
 */
package com.allavik.sort.app.module.business.outStockOrder.view

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.outStockOrder.adapter.StockSummaryAdapter
import com.allavik.sort.app.network.model.StockSummaryResponse
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.getBusinessName
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.StockSummaryViewModel
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import java.util.Calendar
import java.util.Date

class StockSummaryActivity : BaseLifeCycleActivity<StockSummaryViewModel>() {

    private lateinit var adapter: StockSummaryAdapter

    /**
     * Built once in initLunarPicker and shared by both date fields; the dialog listeners
     * dereference it with !!, so it must exist before the filter dialog can open.
     */
    internal var pvCustomLunar: TimePickerView? = null
    /**
     * Read in onTimeSelect to decide whether the picked date fills the start field or the end
     * field.
     */
    private var isFlag = "1"//1是开始时间，2是结束时间
    /**
     * Stored in epoch seconds (the parsed milliseconds divided by 1000); 0 means no bound has been
     * picked and is sent as "0".
     */
    private var start_date: Long = 0//开始时间
    private var end_date: Long = 0//结束时间

    private var dialog: CustomDialog? = null
    /**
     * Point at the date fields of the dialog that is currently open; they are replaced each time
     * the dialog is rebuilt.
     */
    private var start_time: TextView? = null
    private var end_time: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_stock_summary
    }

    override fun setStatusBar() {
        StatusBarUtil.statusBarWhiteMode(this)
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
    }

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.business_name).text = getBusinessName()

        adapter = StockSummaryAdapter(R.layout.stock_summary_list)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        //获得数据、初始化、给点击按钮增加点击事件
        initData()
        // The picker is built here, before the click listeners are attached, so pvCustomLunar is
        // already set when any click reaches it.
        initLunarPicker()
        setOnClickListeners(
            findViewById<ImageView>(R.id.backIv),
            findViewById<TextView>(R.id.refreshTv),
            findViewById<View>(R.id.selected_rv)
        )
    }

    /**
     * Sends the business id from getStringData("id") and both bounds as strings, for example "0"
     * and "0" right after a refresh.
     */
    private fun initData() {
        mViewModel.stockSummary(getStringData("id"), start_date.toString(), end_date.toString())
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, object : Observer<StockSummaryResponse> {
            override fun onChanged(t: StockSummaryResponse) {
                if (t.list.isNotEmpty()) {
                    findViewById<ConstraintLayout>(R.id.total_rv).visibility = View.VISIBLE
                    // The totals row's background follows whether the row count is even or odd: 4
                    // rows give white, 3 rows give bg_color.
                    if (t.list.size % 2 == 0) {
                        findViewById<ConstraintLayout>(R.id.total_rv).setBackgroundResource(R.color.white)
                    } else {
                        findViewById<ConstraintLayout>(R.id.total_rv).setBackgroundResource(R.color.bg_color)
                    }
                } else {
                    findViewById<ConstraintLayout>(R.id.total_rv).visibility = View.GONE
                }
                // Replaces the whole list and then redraws it; an empty response hides the totals
                // row above and also clears the list.
                adapter.setNewData(t.list)
                adapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.all_weight).text = t.sum.total_weight
                findViewById<TextView>(R.id.all_once).text = t.sum.total_num
            }
        })
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.backIv -> finish()

            // Drops both bounds and reloads the unfiltered summary.
            R.id.refreshTv -> {
                start_date = 0//开始时间
                end_date = 0//结束时间
                initData()
            }
            R.id.selected_rv -> {
                // A new dialog is built on every tap, so the listeners below are attached to fresh
                // views each time.
                dialog =
                    CustomDialog.Builder(this).view(R.layout.order_select_dialog).style(R.style.dialog)
                        .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                        .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT).addViewOnclick(R.id.closeIv,
                            object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    dialog?.dismiss()
                                }
                            }).build()
                dialog?.show()
                // Opening the filter clears any earlier range, so querying without picking dates
                // sends 0 for both bounds.
                start_date = 0//开始时间
                end_date = 0//结束时间
                val queryTv = dialog?.findViewById<TextView>(R.id.queryTv)
                val name_text = dialog?.findViewById<TextView>(R.id.name_text)
                val order_code = dialog?.findViewById<EditText>(R.id.order_code)
                start_time = dialog?.findViewById<TextView>(R.id.start_time)
                end_time = dialog?.findViewById<TextView>(R.id.end_time)
                // Only the date fields are used here; the name and order code inputs of the shared
                // dialog layout are hidden.
                name_text?.visibility = View.GONE
                order_code?.visibility = View.GONE

                queryTv?.setOnClickListener(object : View.OnClickListener {//查询
                    override fun onClick(p0: View?) {
                        // The order is checked only when both bounds are set: start 200 with end
                        // 100 shows the toast and keeps the dialog open, while start 200 with end
                        // 0 is sent unchanged.
                        if ((start_date != 0L) && (end_date != 0L) && (start_date > end_date)) {
                            showToast("开始日期不能大于结束日期")
                            return
                        }
                        dialog?.dismiss()
                        initData()
                    }
                })
                start_time?.setOnClickListener(object : View.OnClickListener {//开始日期时间选择
                    override fun onClick(p0: View?) {
                        isFlag = "1"
                        pvCustomLunar!!.setDate(Calendar.getInstance())//注：这里会跳转到当前时间
                        pvCustomLunar!!.show()
                    }
                })
                end_time?.setOnClickListener(object : View.OnClickListener {//结束日期时间选择
                    override fun onClick(p0: View?) {
                        isFlag = "2"
                        pvCustomLunar!!.setDate(Calendar.getInstance())//注：这里会跳转到当前时间
                        pvCustomLunar!!.show()
                    }
                })
            }
        }
    }

    private fun initLunarPicker() {
        val calendar = Calendar.getInstance()
        pvCustomLunar = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                if (isFlag == "1") {
                    start_time?.text = formatDate(date)
                    // Appending 00:00:00 to the start and 23:59:59 to the end covers whole days,
                    // so picking the same day for both gives a span of 86399 seconds.
                    start_date = parseDate("${start_time?.text}" + " 00:00:00").time / 1000
                } else {
                    end_time?.text = formatDate(date)
                    end_date = parseDate("${end_time?.text}" + " 23:59:59").time / 1000
                }
            }
        })
            .setDate(calendar)
            .setLayoutRes(R.layout.pickerview_custom_lunar, object : CustomListener {
                override fun customLayout(v: View) {
                    val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    tvSubmit.setOnClickListener {
                        // returnData passes the wheel's current date to the OnTimeSelectListener
                        // above, which fills the field and its bound; cancel only closes the
                        // picker.
                        pvCustomLunar?.returnData()
                        pvCustomLunar?.dismiss()
                    }
                    tvCancel.setOnClickListener {
                        pvCustomLunar?.dismiss()
                    }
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
}
