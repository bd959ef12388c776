/*
 * Shows a paged, filterable list of orders, lets the user select some, and pays for the selected
 * ones in one request. initView wires the adapter, date picker, dialogs and refresh listeners,
 * then initData asks the view model for a page of orders and the account balance. The observers in
 * initDataObserver fill the list and cache the balance and passwordCode. Totals of the selection
 * come from the check_all handler or the adapter's allSelect callback and end up in all_money.
 * goPay either routes to SetPayPwdActivity or opens the pay popup, whose confirm button sends the
 * comma-joined serials to orderPay with tag 55; the outcome arrives through getPayData or showTip.
 */
package com.allavik.sort.app.module.business.deviceOrder.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.zenvifen.generalui.util.MD5Tool

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.deviceOrder.adapter.OrderPayListAdapter
import com.allavik.sort.app.module.business.user.view.SetPayPwdActivity
import com.allavik.sort.app.module.business.user.view.VerifyIdCardActivity
import com.allavik.sort.app.network.model.PriceResponse
import com.allavik.sort.app.network.utils.ClickUtil
import com.allavik.sort.app.network.utils.LoadingViewDialog
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.getBoolData
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.network.utils.setTextForeColor
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.BatchPayViewModel
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.views.PayPassDialog
import com.allavik.sort.app.views.PayPassView
import com.allavik.sort.app.widget.CustomPopupWindow
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils

import kotlinx.android.synthetic.main.activity_batch_pay.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * 价格列表
 *
 */
class BatchPayActivity : BaseLifeCycleActivity<BatchPayViewModel>(), OrderPayListAdapter.AllSelectCallBack {

    /**
     * Created on first use and reused for every payment request.
     */
    private val loadView by lazy { LoadingViewDialog() }
    private lateinit var adapter : OrderPayListAdapter
    /**
     * "1" makes the picker callback fill the start date; any other value fills the end date.
     */
    private var isFlag = "1"
    /**
     * One-based page of the request; 1 means the observer replaces the list, anything higher
     * appends to it.
     */
    private var page = 1

    /**
     * Default that initView overwrites with the "status" extra of the intent.
     */
    private var status = "4"
    private var recycle_name = ""
    private var parent_id = ""
    private var child_id = ""

    /**
     * "1" is the account-balance option and "2" the cash option, as set by the popup's two rows.
     */
    private var pay_type = "1"
    private var account = ""
    /**
     * A value of "0" makes goPay open SetPayPwdActivity instead of the pay popup.
     */
    private var passwordCode = ""
    private var payPop : CustomPopupWindow ? = null
    var payDialog :PayPassDialog ? = null
    /**
     * Total of the selected orders as text, shown in the popup and the password dialog.
     */
    private var all_money = ""
    private var tipDialog : CustomDialog ? = null
    private var dialog : CustomDialog ? = null
    private var start_time : TextView ? = null
    private var end_time : TextView ? = null
    /**
     * Date bounds in seconds since the epoch; 0 counts as unset in the query check and is sent as
     * "0".
     */
    private var start_date = 0L
    private var end_date = 0L

    override fun getLayoutId(): Int {
        return R.layout.activity_batch_pay
    }

    override fun initView() {
        super.initView()
        status = "${intent.getStringExtra("status")}"

        adapter = OrderPayListAdapter(R.layout.batch_pay_list_item, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Clicks on these views are handled in onClick below.
        setOnClickListeners(backIv, refreshTv, selected_rv, check_all, goPay)

        initLunarPicker()
        initDialog()
        initData()
        // Pull-to-refresh clears filters, totals and page, then loads page 1 again.
        refreshLayout.setOnRefreshListener{
            resetUI()
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Page is raised before the request, so the observer sees a page above 1 and appends.
            page++
            initData()
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view?.id){
                R.id.body_rv ->{
                    val bean = adapter.getItem(position) as PriceResponse.ListBean
                    // The detail screen is started with request 1150; onActivityResult reloads the
                    // list when it returns 1160.
                    startActivityForResult(Intent(this, BatchPayDetailActivity::class.java).apply {
                        putExtra("serial",bean.serial)
                        putExtra("status",bean.status)
                    },1150)
                }
            }
        }
    }

    /**
     * Built once and reused; its confirm button closes both itself and the pay popup, while cancel
     * leaves the popup open.
     */
    private fun initDialog(){
        tipDialog = CustomDialog.Builder(this)
            .view(R.layout.dialog_remind_new)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this)*0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(false)
            .addViewOnclick(R.id.cancelTv) {
                tipDialog?.dismiss()
            }
            .addViewOnclick(R.id.sureTv) {
                tipDialog?.dismiss()
                payPop?.dismiss()
            }
            .build()
    }

    private fun resetUI(){
        page = 1
        recycle_name = ""
        start_date = 0
        end_date = 0
        check_all.isChecked = false
        all_weight.text = "0.0"
        real_price.text = "实际支付0.0元"
        goPay.isEnabled = false
        goPay.text = "去支付"
        // Load-more must be re-enabled because finishLoadMoreWithNoMoreData can have disabled it
        // for the old filter.
        refreshLayout.setLoadmoreFinished(false)
    }

    private fun initData() {
        // Asks for ten orders per page, with the name filter and date bounds currently held in the
        // fields.
        mViewModel.orderList(
            getStringData("id"), recycle_name, status, child_id, parent_id, start_date.toString(), end_date.toString(), "10", page.toString()
        )
        // The balance is refetched on every load so the popup shows a current figure.
        mViewModel.accountMoney(getStringData("id"))
    }

    override fun initDataObserver() {

        mViewModel.getData().observe(this, Observer {
            // Only the first page decides between the list and the empty view and replaces the
            // adapter data.
            if (page == 1){
                if (it.list.isEmpty()){
                    refreshLayout.setVisibility(View.GONE)
                    empty_ll.setVisibility(View.VISIBLE)
                }else{
                    refreshLayout.setVisibility(View.VISIBLE)
                    empty_ll.setVisibility(View.GONE)
                }
                // Reaching the last page stops further loading; with total_page "3", page 3 ends
                // it.
                if (it.total_page.toInt() == page){
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                adapter.setNewData(it.list)
                adapter.notifyDataSetChanged()
                refreshLayout.finishRefresh()
            }else{
                if (it.total_page.toInt() == page){
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }else{
                    refreshLayout.finishLoadMore()
                }
                adapter.addData(it.list)
                adapter.notifyDataSetChanged()
            }
        })

        mViewModel.getAccountData().observe(this, Observer {
            account = it.account_money
            passwordCode = it.passwordCode
        })

        // Status "1" is treated as a wrong password: the dialog stays open with a hint; any other
        // status counts as success.
        mViewModel.getPayData().observe(this, Observer {
            loadView.dismissLoading()
            if (it.status == "1"){
                payDialog?.payViewPass?.setHintText("密码错误")
            }else{
                payDialog?.dismiss()
                showToast("支付成功")
                startActivity(Intent(this,PayResultActivity::class.java).apply {
                    putExtra("origin","1")
                    putExtra("status","1")
                })
            }
        })

        // Any "order_refresh" event on the bus triggers the same full reload as pull-to-refresh.
        LiveDataBus.get().with("order_refresh").observe(this, Observer {
            resetUI()
            initData()
        })
    }

    override fun showTip(msg: String, tip: Int, origin: Int) {
        super.showTip(msg, tip, origin)
        // Tag 55 is the one every orderPay call passes, so a tip from that request is shown as a
        // failed payment with status "2".
        if (origin == 55){
            loadView.dismissLoading()
            startActivity(Intent(this,PayResultActivity::class.java).apply {
                putExtra("origin","1")
                putExtra("status","2")
            })
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when(v?.id){
            R.id.backIv -> finish()

            // Starts the pull-to-refresh flow set up in initView.
            R.id.refreshTv -> refreshLayout.autoRefresh()

            R.id.selected_rv -> {
                // A new filter dialog is built on every click; start_time and end_time then point
                // at its views so the picker callback writes into them.
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.order_select_dialog)
                    .style(R.style.dialog)
                    .widthpx((ScreenUtils.getScreenWidth(this)*0.84).toInt())
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addViewOnclick(R.id.closeIv) {
                        dialog?.cancel()
                    }
                    .build()
                dialog?.show()
                val query  = dialog?.findViewById<TextView>(R.id.queryTv)
                val nameEdit  = dialog?.findViewById<EditText>(R.id.nameEdit)

                start_time  = dialog?.findViewById<TextView>(R.id.start_time)
                end_time  = dialog?.findViewById<TextView>(R.id.end_time)
                // Closed without a query, the dialog puts back the dates of the list shown.
                val shown_start = start_date
                val shown_end = end_date
                dialog?.setOnCancelListener {
                    start_date = shown_start
                    end_date = shown_end
                }
                // The new filter starts without date bounds until the user picks them.
                start_date = 0
                end_date = 0

                if (query != null){
                    query.setOnClickListener {
                        // Only checked when both bounds are set; picking the same day passes,
                        // since its start is 00:00:00 and its end 23:59:59.
                        if (start_date != 0L && end_date != 0L && start_date > end_date){
                            showToast("开始日期不能大于结束日期")
                            return@setOnClickListener
                        }
                        // A filtered query replaces the list, so paging and load-more start over;
                        // dismiss does not fire the cancel listener, so the new dates stay.
                        page = 1
                        refreshLayout.setLoadmoreFinished(false)
                        recycle_name = "${nameEdit?.text}"
                        dialog?.dismiss()
                        initData()
                    }
                }

                start_time?.setOnClickListener {
                    isFlag = "1"
                    // The picker opens on today each time instead of on the last chosen date.
                    pvCustomLunar!!.setDate(Calendar.getInstance())
                    pvCustomLunar!!.show()
                }
                end_time?.setOnClickListener {
                    isFlag = "2"
                    pvCustomLunar!!.setDate(Calendar.getInstance())
                    pvCustomLunar!!.show()
                }
            }

            R.id.check_all -> {
                // The box has already toggled when onClick runs, so isChecked is the new state;
                // unchecking marks every item unselected and leaves all totals at zero.
                if (adapter.data.isNotEmpty()){
                    var weight = 0f
                    var price = 0f
                    var num = 0
                    adapter.data.forEach {
                        it.isSelected = check_all.isChecked
                        if (check_all.isChecked){
                            weight += it.real_weight.toFloat()
                            price += it.real_price.toFloat()
                            num ++
                            goPay.isEnabled = true
                        }else{
                            goPay.isEnabled = false
                        }
                    }
                    adapter.notifyDataSetChanged()

                    all_weight.text = ""+weight
                    // Locale.US keeps a dot as separator so toFloat can parse it; prices 12.5 and
                    // 3.456 sum to 15.956, formatted to "15.96", while a zero sum gives ".00" and
                    // parses to 0.0.
                    val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
                    val format: String = df.format(price)
                    val all_price = format.toFloat()
                    // The colour span starts at 4 to skip the four leading characters and covers
                    // the amount that follows.
                    real_price.text = setTextForeColor("实际支付${all_price}元",4,all_price.toString().length+4, Color.parseColor("#E51810"))
                    goPay.text = "去支付($num)"

                    all_money = all_price.toString()
                }else{
                    showToast("暂无列表可选")
                }
            }

            R.id.goPay -> {
                // Ignores a second tap that ClickUtil counts as too fast.
                if (!ClickUtil.isFastDoubleClick()){
                    if (passwordCode == "0"){
                        // Request 2457 returns here; on RESULT_OK the balance is reloaded and the
                        // pay popup opened.
                        startActivityForResult(Intent(this,SetPayPwdActivity::class.java).apply {
                            putExtra("type",1)
                        },2457)
                    }else{
                        showPayInfo()
                    }

                }
            }
        }
    }

    private fun showPayInfo(){
        // A new popup is built on each call, and pay_type is reset to the account option below.
        payPop = CustomPopupWindow.Builder(this).setContentView(R.layout.pay_type_dialog)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.popupAnimation)
                    .setOutSideCancel(false)
                    .setBackGroundAlpha(0.5f)
                    .builder().showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

        val allMoney = payPop?.getItemView(R.id.all_money_text) as TextView
        val accountMoney = payPop?.getItemView(R.id.account_money_text) as TextView
        val  accountCheck = payPop?.getItemView(R.id.account_check) as CheckBox
        val  cashCheck = payPop?.getItemView(R.id.cash_check) as CheckBox

        accountMoney.text = "${account}元"
        allMoney.text = "${all_money}"
        pay_type = "1"

        payPop?.getItemView(R.id.closeIv)?.setOnClickListener {
            // Closing first asks for confirmation through tipDialog, which alone dismisses the
            // popup.
            tipDialog?.show()
            tipDialog?.findViewById<TextView>(R.id.infoTv)?.text = "是否放弃本次付款"
        }

        payPop?.getItemView(R.id.account_rv)?.setOnClickListener {
            accountCheck.isChecked = true
            cashCheck.isChecked = false
            pay_type = "1"
        }
        payPop?.getItemView(R.id.cash_rv)?.setOnClickListener {
            accountCheck.isChecked = false
            cashCheck.isChecked = true
            pay_type = "2"
        }

        payPop?.getItemView(R.id.confirmTv)?.setOnClickListener {
            payPop?.dismiss()
            var serialStr = ""
            adapter.data.forEach {
                if (it.isSelected){
                    // Serials of selected items are joined with a trailing comma; "A,B," is
                    // trimmed to "A,B", and no selection leaves an empty string.
                    serialStr += it.serial+","
                }
            }
            if (serialStr.length > 0) {
                serialStr = serialStr.substring(0, serialStr.length - 1)
            }

            // With the "no_secret" flag set, or with cash chosen, payment is sent without a
            // password; only an account payment without that flag asks for one.
            if (getBoolData("no_secret")){
                loadView.beginLoading(this)
                mViewModel.orderPay(serialStr,pay_type,getStringData("id"),"","","","","","",55)
            }else{
                if (pay_type == "1"){
                    payPop?.dismiss()
                    showPayDialog(serialStr)
                }else{
                    loadView.beginLoading(this)
                    mViewModel.orderPay(serialStr,pay_type,getStringData("id"),"","","","","","",55)
                }
            }
        }
    }

    /**
     * orderSn is the comma-joined serial list; the entered password goes through
     * MD5Tool.encryptionStr before orderPay, again with tag 55.
     */
    private fun showPayDialog(orderSn : String) {

        payDialog = PayPassDialog(this, object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                loadView.beginLoading(this@BatchPayActivity)
                mViewModel.orderPay(orderSn,pay_type,getStringData("id"),"","","","","",
                    MD5Tool.encryptionStr(passContent),55)
            }

            override fun onPayClose() {
                payDialog?.dismiss()
            }

            override fun onPayForget() {
                startActivity(Intent(this@BatchPayActivity, VerifyIdCardActivity::class.java))
            }

        })
        // The dialog shows the same total that the popup displayed.
        payDialog?.payViewPass?.setTipMoney(all_money)
    }


    /**
     * Created once in initLunarPicker during initView, before any date row can be tapped.
     */
    internal var pvCustomLunar: TimePickerView? = null
    private fun initLunarPicker(){

        val selectedDate = Calendar.getInstance()

        pvCustomLunar = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            //回调
            if (isFlag == "1"){
                start_time?.text = formatDate(date)
                // The start bound is midnight of the chosen day and the end bound 23:59:59, so a
                // range covers whole days; milliseconds are divided by 1000 to give seconds.
                start_date = start_time?.text.toString().plus(" 00:00:00").parseDate().time / 1000
            } else {
                end_time?.text = formatDate(date)
                end_date = end_time?.text.toString().plus(" 23:59:59").parseDate().time / 1000
            }
        }).setDate(selectedDate).setLayoutRes(R.layout.pickerview_custom_lunar
        ) { v -> //自定义布局中的控件初始化及事件处理
            val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
            tvSubmit.setOnClickListener {
                // returnData hands the chosen date to the select listener above before the picker
                // closes.
                pvCustomLunar?.returnData()
                pvCustomLunar?.dismiss()
            }
            tvCancel.setOnClickListener { pvCustomLunar?.dismiss() }
        }.setType(booleanArrayOf(true, true, true, false, false, false)).isCenterLabel(false).isCyclic(true).setItemVisibleCount(5)
            .isDialog(true)
            .setLineSpacingMultiplier(3f)
            .build()
    }

    /**
     * 全选回调
     */
    override fun allSelect(
        check: Boolean,
        weight: String,
        money: String,
        num: Int
    ) {
        // Called by the adapter when items are toggled one by one, keeping the header box, totals
        // and button in step with the list.
        check_all.isChecked = check
        // The button is usable only while at least one order is selected.
        goPay.isEnabled = num > 0
        all_weight.text = weight
        real_price.text = setTextForeColor("实际支付${money}元",4,money.length+4, Color.parseColor("#E51810"))
        goPay.text = "去支付($num)"

        all_money = money
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1160 from the detail screen means the orders changed, so filters are cleared and page 1
        // reloads.
        if (requestCode == 1150 && resultCode == 1160){
            resetUI()
            initData()
        }
        if (requestCode == 2457 && resultCode == Activity.RESULT_OK){
            mViewModel.accountMoney(getStringData("id"))
            showPayInfo()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false drops every touch on the activity's own window while the pay popup is
        // shown.
        if (payPop != null && payPop?.isShowing == true) {
            return false //吃掉这个事件，不分发给任何子View
        }
        return super.dispatchTouchEvent(ev)
    }

}
