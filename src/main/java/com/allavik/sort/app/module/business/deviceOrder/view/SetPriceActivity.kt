/*
 * Shows a paged list of price orders for the stored user id, filtered by status, name and a date
 * range, and lets the user switch between two status views. initView builds the adapter and the
 * date picker before it wires listeners and loads page 1. Every reload goes through initData,
 * which sends the shared fields page, recycle_name, status, start_date and end_date to the view
 * model; the observer then either replaces or appends rows depending on page. Refresh, load-more,
 * the filter dialog, the status switch and back press each change those fields before calling
 * initData.
 */
package com.allavik.sort.app.module.business.deviceOrder.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.deviceOrder.adapter.PriceListAdapter
import com.allavik.sort.app.network.model.PriceResponse
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.PriceViewModel
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_set_price.*

class SetPriceActivity: BaseLifeCycleActivity<PriceViewModel>() {

    // Initialised in initView before any listener or observer that reads adapter.data can run.
    private lateinit var adapter: PriceListAdapter
    var dialog: CustomDialog? = null
    // Point at the date fields of the most recent filter dialog, so the shared picker writes into
    // whichever dialog is open.
    var start_time: TextView? = null
    var end_time: TextView? = null
    // Date bounds in epoch seconds; 0 means no bound and is sent as "0".
    var start_date = 0L
    var end_date = 0L
    var pvCustomLunar: TimePickerView? = null
    // "1" routes a picked date to the start field and "2" to the end field.
    var isFlag = "1"
    // Holds "1" for the default view and "5" for the view opened by pricedTv.
    private var status = "1"
    var page = 1
    var recycle_name = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_set_price
    }

    override fun initView() {
        super.initView()
        // The starting status comes from the launching intent.
        status = intent.getStringExtra("status").toString()

        adapter = PriceListAdapter(R.layout.price_list_item)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Must run before the filter dialog can open, because the date fields dereference
        // pvCustomLunar with !!.
        initLunarPicker()

        initData()
        initListener()
    }

    private fun initListener() {
        backIv.setOnClickListener {
            onBackPressed()
        }
        refreshTv.setOnClickListener {
            refreshLayout.autoRefresh()
        }
        pricedTv.setOnClickListener {
            titleTv.text = "已定价"
            pricedTv.visibility = View.GONE

            // Clears the rows of the old status view before loading the new one.
            adapter.data.clear()

            page = 1
            recycle_name = ""
            start_date = 0
            end_date = 0

            status = "5"
            refreshLayout.setLoadmoreFinished(false)
            initData()
        }

        // A pull-to-refresh drops the name and date filters as well as returning to page 1.
        refreshLayout.setOnRefreshListener {
            page = 1
            recycle_name = ""
            start_date = 0
            end_date = 0

            refreshLayout.setLoadmoreFinished(false)

            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more keeps all filters and fetches the next page, which the observer appends.
            page+=1

            initData()
        }
        selected_rv.setOnClickListener {
            // A new dialog is built on every tap, and the field keeps the latest one so the close
            // button can cancel it.
            dialog = CustomDialog.Builder(this)
                .view(R.layout.order_select_dialog)
                .style(R.style.dialog)
                .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                .heightpx(LinearLayout.LayoutParams.WRAP_CONTENT)
                .addViewOnclick(R.id.closeIv,View.OnClickListener {
                    dialog?.cancel()
                })
                .build()
            dialog?.show()

            val queryTv = dialog?.findViewById<TextView>(R.id.queryTv)
            val nameEdit = dialog?.findViewById<EditText>(R.id.nameEdit)
            start_time = dialog?.findViewById(R.id.start_time)
            end_time = dialog?.findViewById(R.id.end_time)

            // Each new dialog starts with blank date fields, so the stored bounds are cleared to
            // match them. Closed without a query, it puts back those of the list shown.
            val shown_start = start_date
            val shown_end = end_date
            dialog?.setOnCancelListener {
                start_date = shown_start
                end_date = shown_end
            }
            start_date = 0
            end_date = 0


            queryTv?.setOnClickListener {
                // Order is checked only when both bounds are set. Picking the same day for both
                // gives start at 00:00:00 and end at 23:59:59, so that range passes.
                if (start_date != 0L && end_date != 0L)
                    if (start_date > end_date) {
                        showToast("开始日期不能大于结束日期")
                        return@setOnClickListener
                    }
                page = 1
                refreshLayout.setLoadmoreFinished(false)
                // The typed name replaces any earlier name filter, and an empty field clears it.
                recycle_name = nameEdit?.text.toString()

                dialog?.dismiss()
                initData()
            }

            start_time?.setOnClickListener {
                isFlag = "1"
                // Each open resets the picker to today instead of the last picked date.
                pvCustomLunar!!.setDate(Calendar.getInstance())
                pvCustomLunar!!.show()
            }
            end_time?.setOnClickListener {
                isFlag = "2"
                pvCustomLunar!!.setDate(Calendar.getInstance())
                pvCustomLunar!!.show()
            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as PriceResponse.ListBean
            // Request code 1110 ties the detail screen's result to onActivityResult.
            startActivityForResult(Intent(this, PriceDetailActivity::class.java).apply {
                putExtra("serial",bean.serial)
                putExtra("status",bean.status)
            },1110)
        }
    }

    fun initData() {
        // The trailing arguments send a page size of "10" and the current page; the two empty
        // strings pass no value for those filters.
        mViewModel.orderList(
            getStringData("id"),
            recycle_name,
            status,
            "",
            "",
            start_date.toString(),
            end_date.toString(),
            "10",
            page.toString()
        )
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer {
            // Page 1 replaces the list and controls the empty view; later pages only append rows.
            if (page == 1) {
                if (it.list.isEmpty()) {
                    refreshLayout.visibility =  View.GONE
                    empty_ll.visibility =  View.VISIBLE
                } else {
                    refreshLayout.visibility =  View.VISIBLE
                    empty_ll.visibility =  View.GONE
                }

                // No-more-data is flagged only when total_page equals the current page.
                if (it.total_page.toInt() == page)
                    refreshLayout.finishLoadMoreWithNoMoreData()

                adapter.setNewData(it.list)
                adapter.notifyDataSetChanged()

                refreshLayout.finishRefresh()
            } else {
                if (it.total_page.toInt() == page)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                else
                    refreshLayout.finishLoadMore()

                adapter.addData(it.list)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun initLunarPicker() {
        val selectedDate = Calendar.getInstance()
        pvCustomLunar = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (isFlag == "1"){
                // The shown text is parsed back, so stored bounds match the displayed day. The
                // start keeps 00:00:00, and dividing the milliseconds by 1000 gives seconds.
                start_time?.text = formatDate(date)
                start_date = parseDate(start_time?.text.toString()+" 00:00:00").time/1000

            } else {
                end_time?.text = formatDate(date)
                // The end bound uses 23:59:59 so the whole chosen day is included.
                end_date = parseDate(end_time?.text.toString()+" 23:59:59").time/1000

            }
        })
            .setDate(selectedDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar,
                CustomListener { v ->
                    val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    tvSubmit.setOnClickListener(View.OnClickListener {
                        // returnData passes the wheel selection to the OnTimeSelectListener above
                        // before the picker closes.
                        pvCustomLunar?.returnData()
                        pvCustomLunar?.dismiss()
                    })
                    tvCancel.setOnClickListener(View.OnClickListener {
                        pvCustomLunar?.dismiss()
                    })
                })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .isCyclic(true)
            .setItemVisibleCount(5) // 设置显示行数
            .isDialog(true) //是否显示为对话框样式
            .setLineSpacingMultiplier(3f)
            .build()
    }

    override fun onBackPressed() {
        // In status "5", back returns to the status "1" view with filters reset instead of closing
        // the screen.
        if (status == "5"){
            titleTv.text = "待定价"
            pricedTv.visibility = View.VISIBLE

            adapter.data.clear()

            page = 1
            recycle_name = ""
            start_date = 0
            end_date = 0

            status = "1"
            refreshLayout.setLoadmoreFinished(false)
            initData()
        } else
            super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads from page 1, with its filters, only when the detail screen returns
        // result code 1120.
        if (requestCode == 1110 && resultCode == 1120){
            page = 1
            refreshLayout.setLoadmoreFinished(false)
            initData()
        }
    }
}
