/*
 * Shows a paged, filterable list of clear orders and pays for the selected ones. Requests go
 * through ClearOrderViewModel, and its LiveData observers fill the list, the picker dialogs and
 * the account fields, so screen changes follow an observed response rather than the call that
 * asked for it. Filters live in activity fields (page, dates, categories, car, recycling id,
 * keyword) that initData sends with each list request, and resetUI puts most of them back to their
 * defaults. Selection totals come from the select-all handler or the adapter's allSelect callback;
 * paying needs passwordCode from accountData, the pay-type popup and, unless no_secret is set, the
 * password dialog.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.carbswang.android.numberpickerview.library.NumberPickerView
import cn.com.zenvifen.generalui.util.MD5Tool

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.adapter.ClearCheckListAdapter
import com.allavik.sort.app.module.business.deviceOrder.view.PayResultActivity
import com.allavik.sort.app.module.business.user.view.SetPayPwdActivity
import com.allavik.sort.app.module.business.user.view.VerifyIdCardActivity
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ClearOrderResponse
import com.allavik.sort.app.network.model.GetCarNumberResponse
import com.allavik.sort.app.network.utils.ClickUtil
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.network.utils.LoadingViewDialog
import com.allavik.sort.app.network.utils.getBoolData
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.setTextForeColor
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.ClearOrderViewModel
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.views.PayPassDialog
import com.allavik.sort.app.views.PayPassView
import com.allavik.sort.app.widget.CustomPopupWindow
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils

import kotlinx.android.synthetic.main.activity_clear_check.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * Implements AllSelectCallBack so the adapter can push selection totals (check state, weight,
 * money, count) back into the bottom bar.
 */
class ClearCheckActivity : BaseLifeCycleActivity<ClearOrderViewModel>(), ClearCheckListAdapter.AllSelectCallBack {

    /**
     * Created on first use and shared by both pay paths; payData and showTip are where it gets
     * dismissed.
     */
    private val loadView by lazy { LoadingViewDialog() }
    /**
     * Assigned in initView before initListener runs, because initListener registers the
     * child-click listener on it.
     */
    private lateinit var adapter: ClearCheckListAdapter

    private var dialog: CustomDialog? = null
    /**
     * Password-entry dialog, rebuilt on each showPayDialog call; the payData observer writes the
     * error hint into it or dismisses it.
     */
    var payDialog: PayPassDialog? = null
    /**
     * Built once in initDialog and reused each time the pay popup's close button is tapped.
     */
    private var tipDialog: CustomDialog? = null
    /**
     * Pay-type popup; while it is showing, dispatchTouchEvent drops the activity's touches.
     */
    private var payPop: CustomPopupWindow? = null

    /**
     * One date picker shared by the start and end fields; isFlag decides which field a picked date
     * fills.
     */
    private var pvCustomLunar: TimePickerView? = null
    /**
     * These views belong to the filter dialog that is open now and are looked up again each time
     * it is built, so picker results land in the current dialog.
     */
    private var dialog_big_category: TextView? = null
    private var dialog_small_category: TextView? = null
    private var dialog_name: TextView? = null  //回收单位名字
    private var dialog_car_num: TextView? = null  //车辆车牌
    private var start_time: TextView? = null
    private var end_time: TextView? = null

    private var car_number_id = "" //车牌id
    private var recycling_id = "" //回收单位id

    private var status = ""
    private var isFlag = "1" //时间弹框显示标识
    /**
     * Keyword from nameEdit, sent as the list request's block argument.
     */
    private var block = ""
    /**
     * Unix seconds; 0 means no bound, and the query check only compares the two dates when both
     * are non-zero.
     */
    private var start_date = 0L
    private var end_date = 0L
    /**
     * 1-based page; 1 replaces the list in the data observer, anything higher appends.
     */
    private var page = 1
    /**
     * Balance text from accountData, shown in the pay popup.
     */
    private var account = ""
    /**
     * Total to pay as text, filled by select-all or allSelect and shown in the pay popup and
     * password dialog.
     */
    private var all_money = ""
    private var parent_id = ""
    private var child_id = ""
    /**
     * From accountData; "0" sends the pay button to SetPayPwdActivity instead of the pay popup.
     */
    private var passwordCode = ""


    override fun initView() {
        super.initView()
        // getStringExtra returns null when the extra is missing, and null.toString() then yields
        // the text "null", which is sent as the status filter.
        status = intent.getStringExtra("status").toString()
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ClearCheckListAdapter(R.layout.clear_check_list, this)
        recyclerView.adapter = adapter
        // The first list and balance requests go out before the dialogs and picker exist; their
        // results only reach the list and account fields, so the order is harmless.
        initData()
        initDialog()
        initLunarPicker()
        initListener()
        setOnClickListeners(backIv, refreshTv, selected_rv, check_all, goPay)
    }

    private fun initListener() {
        // Pull-to-refresh drops all filters and selections and reloads page 1.
        refreshLayout.setOnRefreshListener {
            resetUI()
            initData()
        }

        // Load-more asks for the next page with the same filters; the data observer appends it.
        refreshLayout.setOnLoadMoreListener {
            page++
            initData()
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view?.id == R.id.body_rv) {
                val bean = adapter?.getItem(position) as ClearOrderResponse.ListBean
                val intent = Intent(this, ClearDetailActivity::class.java)
                intent.putExtra("serial", bean.serial)
                startActivity(intent)
            }
        }
    }

    /**
     * Sends the list request with the current filters and page, plus a balance request each time,
     * so account and passwordCode are refreshed on every reload.
     */
    private fun initData() {
        //初始化请求
        mViewModel.clearOrderList(
            getStringData("id"), status,
            start_date.toString(), end_date.toString(), block, "",
            page.toString(), parent_id, child_id, car_number_id, recycling_id
        )

        mViewModel.accountMoney(getStringData("id"))
    }

    /**
     * Puts filters and paging back to their defaults and clears the selection bar; it must run
     * before initData or the old filters would be sent again.
     */
    private fun resetUI() {
        page = 1
        start_date = 0L
        end_date = 0L
        block = ""
        parent_id = ""
        child_id = ""
        car_number_id = ""
        recycling_id = ""

        check_all.isChecked = false
        all_weight.text = "0.0"
        real_price.text = "实际支付0.0元"
        goPay.isEnabled = false
        goPay.text = "去支付"
        // Load-more may have been closed by the last page of the earlier result, so it is reopened
        // for the fresh query.
        refreshLayout.setLoadmoreFinished(false)

    }

    override fun initDataObserver() {
        // For page 1, an empty result hides the list and shows empty_ll; when total_page equals
        // the page just loaded, load-more is closed. Example: total_page "3" and page 3 after two
        // load-mores calls finishLoadMoreWithNoMoreData.
        mViewModel.data.observe(this, Observer { response ->
            if (page == 1) {
                if (response.list.isEmpty()) {
                    refreshLayout.visibility = View.GONE
                    empty_ll.visibility = View.VISIBLE
                } else {
                    refreshLayout.visibility = View.VISIBLE
                    empty_ll.visibility = View.GONE
                }
                // Compares with equality, so total_page must parse as an Int or toInt throws here.
                if (response.total_page.toInt() == page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                adapter.setNewData(response.list)
                adapter.notifyDataSetChanged()
                refreshLayout.finishRefresh()
            } else {
                if (response.total_page.toInt() == page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore()
                }
                adapter.addData(response.list)
                adapter.notifyDataSetChanged()

            }
        })

        // Big and small category results both open the same picker dialog, told apart by flag 1 or
        // 2.
        mViewModel.bigData.observe(this, Observer { response ->
            if (response.list.isNotEmpty()) {
                setCategoryDialog(1, response.list)
            } else {
                ToastTools.showToast("暂无大类列表")
            }
        })

        mViewModel.smallData.observe(this, Observer { response ->
            if (response.list.isNotEmpty()) {
                setCategoryDialog(2, response.list)
            } else {
                ToastTools.showToast("暂无此小类")
            }
        })

        // One response type serves both the car and the recycling-unit request; a non-empty
        // carList takes priority, so the recycling picker only opens when carList is empty.
        mViewModel.carData.observe(this, Observer { response ->
            when {
                response.carList.isNotEmpty() -> {
                    setCarDialog(3, response)
                }
                response.recyclingList.isNotEmpty() -> {
                    setCarDialog(4, response)
                }
                else -> {
                    ToastTools.showToast("列表为空")
                }
            }
        })

        mViewModel.accountData.observe(this, Observer { response ->
            account = response.account_money
            passwordCode = response.passwordCode
        })

        // Status "1" keeps the password dialog open with an error hint so the user can retry; any
        // other status closes it and opens PayResultActivity with status "1".
        mViewModel.payData.observe(this, Observer { response ->
            loadView.dismissLoading()
            when {
                response.status == "1" -> {
                    payDialog?.payViewPass?.setHintText("密码错误")
                }
                else -> {
                    payDialog?.dismiss()
                    val intent = Intent(this, PayResultActivity::class.java)
                    intent.putExtra("origin", "2")
                    intent.putExtra("status", "1")
                    startActivity(intent)
                }
            }
        })

        // Any "clear_refresh" post on LiveDataBus resets the filters and reloads this list, the
        // same as a pull-to-refresh.
        LiveDataBus.get().with("clear_refresh").observe(this, Observer {
            resetUI()
            initData()
        })

    }

    override fun getLayoutId() = R.layout.activity_clear_check

    /**
     * Both orderPay calls pass origin 55; when that origin comes back here, the loading view is
     * closed and PayResultActivity opens with status "2" instead of "1".
     */
    override fun showTip(msg: String, tip: Int, origin: Int) {
        super.showTip(msg, tip, origin)
        if (origin == 55) {
            loadView.dismissLoading()
            val intent = Intent(this, PayResultActivity::class.java)
            intent.putExtra("origin", "2")
            intent.putExtra("status", "2")
            startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> finish()
            R.id.refreshTv -> refreshLayout.autoRefresh()
            // isChecked already holds the new state when this runs, so every row copies it and the
            // totals are summed only when it is on.
            R.id.check_all -> {
                if (adapter.data.isNotEmpty()) {
                    var weight = 0f
                    var price = 0f
                    var number = 0
                    for (item in adapter.data) {
                        item.isSelected = check_all.isChecked
                        if (check_all.isChecked) {
                            // Null weights or amounts count as 0; text that is not a number throws
                            // in toFloat.
                            weight += item.weight_amount?.toFloat() ?: 0f
                            price += item.actual_money?.toFloat() ?: 0f
                            number += 1
                            goPay.isEnabled = check_all.isChecked
                        } else {
                            goPay.isEnabled = check_all.isChecked
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Locale.US keeps "." as the separator, so the formatted price can be parsed
                    // back by toFloat.
                    all_weight.text = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US)).format(weight)
                    // Rounds to cents, then goes back to Float, which drops trailing zeros: 12.5
                    // formats as "12.50" and becomes 12.5, shown as "12.5".
                    val realPrice = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(price).toFloat()
                    // "实际支付" is four characters, so the range from 4 to 4 plus the number's length
                    // covers just the amount. For 12.5 the text is "实际支付12.5元" and the range is 4
                    // to 8.
                    real_price.text = setTextForeColor(
                        "实际支付" + realPrice + "元",
                        4,
                        4 + realPrice.toString().length,
                        Color.parseColor("#E51810")
                    )
                    goPay.text = "去支付(${number})"
                    all_money = realPrice.toString()
                } else {
                    showToast("暂无列表可选")
                }
            }
            R.id.selected_rv -> {
                // The shown list's filters, put back when the dialog is closed without a query,
                // so load-more goes on with that list.
                val shownStart = start_date
                val shownEnd = end_date
                val shownParent = parent_id
                val shownChild = child_id
                val shownCar = car_number_id
                val shownSteward = recycling_id
                // Tapping closeIv cancels rather than dismisses, so the cancel listener below
                // restores the earlier filters; a successful query calls dismiss, which skips it.
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.order_select_dialog2)
                    .style(R.style.dialog)
                    .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addViewOnclick(R.id.closeIv) { dialog?.cancel() }
                    .build()
                dialog?.setOnCancelListener {
                    start_date = shownStart
                    end_date = shownEnd
                    parent_id = shownParent
                    child_id = shownChild
                    car_number_id = shownCar
                    recycling_id = shownSteward
                }
                dialog?.show()

                //初始化筛选参数
                start_date = 0L
                end_date = 0L
                parent_id = ""
                child_id = ""
                car_number_id = ""
                recycling_id = ""

                val queryTv = dialog?.findViewById<TextView>(R.id.queryTv)
                var nameEdit = dialog?.findViewById<EditText>(R.id.nameEdit)
                start_time = dialog?.findViewById<TextView>(R.id.start_time)
                end_time = dialog?.findViewById<TextView>(R.id.end_time)
                dialog_big_category = dialog?.findViewById<TextView>(R.id.dialog_big_category)
                dialog_small_category = dialog?.findViewById<TextView>(R.id.dialog_small_category)
                dialog_car_num = dialog?.findViewById<TextView>(R.id.dialog_car_num)
                dialog_name = dialog?.findViewById<TextView>(R.id.dialog_name)

                queryTv?.setOnClickListener {
                    // Start is midnight of its day and end is 23:59:59 of its day, so choosing the
                    // same date for both passes this check and covers that whole day.
                    if (start_date != 0L && end_date != 0L && start_date > end_date) {
                        showToast("开始日期不能大于结束日期")
                    } else {
                        page = 1
                        block = nameEdit?.text.toString()
                        // The new rows come unselected, and the new query may have more pages
                        // than the last one.
                        allSelect(false, "0", "0.0", 0)
                        refreshLayout.setLoadmoreFinished(false)
                        dialog?.dismiss()
                        initData()
                    }
                }

                dialog_car_num?.setOnClickListener {
                    // An empty car id asks for the car list; the carData observer then opens the
                    // car picker.
                    mViewModel.getCarNumber("", getStringData("id"))
                }

                dialog_name?.setOnClickListener {
                    // The recycling unit list is fetched by car id, so a car must be picked first.
                    if (TextUtils.isEmpty(car_number_id)) {
                        showToast("请先选择车牌")
                    } else {
                        mViewModel.getCarNumber(car_number_id, getStringData("id"))
                    }
                }

                start_time?.setOnClickListener {
                    isFlag = "1"
                    // Each opening starts from today's date, not the last date picked.
                    pvCustomLunar!!.setDate(Calendar.getInstance()) //重置时间
                    pvCustomLunar!!.show()
                }

                end_time?.setOnClickListener {
                    isFlag = "2"
                    pvCustomLunar!!.setDate(Calendar.getInstance())//重置时间
                    pvCustomLunar!!.show()
                }

                dialog_big_category?.setOnClickListener {
                    mViewModel.bigCategory()
                }

                dialog_small_category?.setOnClickListener {
                    // Small categories are fetched under parent_id, so a big category must be
                    // picked first.
                    if (TextUtils.isEmpty(parent_id)) {
                        showToast("暂无大类id")
                    } else {
                        mViewModel.smallCategory(parent_id, getStringData("company_id"))
                    }
                }

            }
            R.id.goPay -> {
                // Ignores a second tap that comes quickly after the first, so the password screen
                // or pay popup is not opened twice.
                if (!ClickUtil.isFastDoubleClick()) {
                    if (passwordCode == "0") {
                        val intent = Intent(this, SetPayPwdActivity::class.java)
                        intent.putExtra("type", 1)
                        // Request code 2457 is matched in onActivityResult to reopen the payment
                        // flow once a password has been set.
                        startActivityForResult(intent, 2457)
                    } else {
                        showPayInfo()
                    }
                }

            }
        }
    }

    private fun showPayInfo() {
        payPop = CustomPopupWindow.Builder(this)
            .setContentView(R.layout.pay_type_dialog)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.popupAnimation)
            .setOutSideCancel(false)
            .setBackGroundAlpha(0.5f)
            .builder()
            .showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

        // Only the account-balance pay type is offered; the cash row and its divider are hidden.
        payPop?.getItemView(R.id.cash_rv)?.visibility = View.GONE
        payPop?.getItemView(R.id.line3)?.visibility = View.GONE

        (payPop?.getItemView(R.id.pay_money) as TextView).text = "${account}元"
        (payPop?.getItemView(R.id.all_money) as TextView).text = all_money

        val accountCheck = (payPop?.getItemView(R.id.account_check) as CheckBox)
        val cashCheck = (payPop?.getItemView(R.id.cash_check) as CheckBox)

        payPop?.getItemView(R.id.closeIv)?.setOnClickListener {
            //关闭付款弹框
            tipDialog?.show()
            tipDialog?.findViewById<TextView>(R.id.infoTv)?.text = "是否放弃本次付款"  //更新提示信息
        }

        payPop?.getItemView(R.id.account_rv)?.setOnClickListener {
            accountCheck.isChecked = true
            cashCheck.isChecked = false
        }

        payPop?.getItemView(R.id.cash_rv)?.setOnClickListener {
            accountCheck.isChecked = false
            cashCheck.isChecked = true
        }

        payPop?.getItemView(R.id.requestPay)?.setOnClickListener {
            payPop?.dismiss()
            var orderSn = ""
            // Joins the serials of the selected rows with commas. Serials A1 and B2 give "A1,B2,"
            // and the step below trims it to "A1,B2".
            for (item in adapter.data) {
                if (item.isSelected) {
                    orderSn += "${item.serial},"
                }
            }
            // With no selected rows the string stays empty and the order is sent with an empty
            // serial list.
            if ((orderSn.isNotEmpty())) {
                orderSn = orderSn.substring(0, orderSn.length - 1) //去除最后一个逗号
            }
            //确认付款
            val noSecret = getBoolData("no_secret")
            // When no_secret is stored as true, payment goes out with an empty password argument;
            // otherwise the password dialog collects one first.
            if (noSecret) {
                loadView.beginLoading(this)
                mViewModel.orderPay(
                    orderSn, "1", getStringData("id"),
                    "", "", "", "", "",
                    "", 55
                )
            } else {
                showPayDialog(orderSn)
            }
        }
    }

    private fun showPayDialog(orderSn: String) {
        payDialog = PayPassDialog(this, object : PayPassView.OnPayClickListener {

            // Called once the password view is full; the entered text goes through
            // MD5Tool.encryptionStr before orderPay.
            override fun onPassFinish(passContent: String) {
                loadView.beginLoading(this@ClearCheckActivity)
                mViewModel.orderPay(
                    orderSn, "1", getStringData("id"),
                    "", "", "", "", "", MD5Tool.encryptionStr(passContent),
                    55
                )
            }

            override fun onPayClose() {
                payDialog?.dismiss()
            }

            override fun onPayForget() {
                val intent = Intent(this@ClearCheckActivity, VerifyIdCardActivity::class.java)
                startActivity(intent)
            }

        })

        payDialog?.payViewPass?.setTipMoney(all_money)
    }

    /**
     * Fills one picker with the names from list; the value a user picks indexes both
     * displayedValues and list, so names and ids stay matched by position.
     */
    private fun setCategoryDialog(flag: Int, list: List<BigCategoryResponse.ListBean>) {
        val dialog = CustomDialog.Builder(this)
            .view(R.layout.pop_category_choice)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(true)
            .build()
        dialog?.show()

        val pickerView = dialog.findViewById<NumberPickerView>(R.id.picker_category)
        val title = dialog.findViewById<TextView>(R.id.txtChooseTitle)
        dialog.findViewById<TextView>(R.id.txtCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.txtConfirm).setOnClickListener {
            when (flag) {
                1 -> {
                    // Choosing a big category clears child_id and resets the small label, because
                    // small categories hang off parent_id.
                    dialog_big_category?.text = pickerView.displayedValues[pickerView.value] + " "
                    parent_id = list[pickerView.value].id
                    dialog_small_category?.text = "请选择小类"
                    child_id = ""
                }
                2 -> {
                    dialog_small_category?.text = pickerView.displayedValues[pickerView.value] + " "
                    child_id = list[pickerView.value].id
                }
            }
            dialog.dismiss()
        }

        when (flag) {
            1 -> {
                title.text = "选择大类"
            }
            2 -> {
                title.text = "选择小类"
            }
        }

        // Names are copied in list order so picker index i matches list[i].
        val content = Array(list.size) {
            ""
        }

        for (i in content.indices) {
            content[i] = list[i].name
        }
        pickerView.refreshByNewDisplayedValues(content)
    }

    /**
     * Flag 3 lists car numbers and stores transport_id; flag 4 lists recycling names and stores
     * recycling_id.
     */
    private fun setCarDialog(flag: Int, response: GetCarNumberResponse) {
        val dialog = CustomDialog.Builder(this)
            .view(R.layout.pop_category_choice)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(true)
            .build()
        dialog?.show()

        val pickerView = dialog.findViewById<NumberPickerView>(R.id.picker_category)
        val title = dialog.findViewById<TextView>(R.id.txtChooseTitle)
        dialog.findViewById<TextView>(R.id.txtCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.txtConfirm).setOnClickListener {
            when (flag) {
                3 -> {
                    dialog_car_num?.text = pickerView.displayedValues[pickerView.value] + " "
                    car_number_id = response.carList[pickerView.value].transport_id
                    //车牌变更后重置管家选择
                    dialog_name?.text = "请选择管家"
                    recycling_id = ""
                }
                4 -> {
                    dialog_name?.text = pickerView.displayedValues[pickerView.value] + " "
                    recycling_id = response.recyclingList[pickerView.value].recycling_id
                }
            }
            dialog.dismiss()
        }

        when (flag) {
            3 -> {
                title.text = "选择车牌"
                // Car numbers are copied in carList order so the picked index maps back to the
                // same entry's transport_id.
                val content = Array(response.carList.size) {
                    ""
                }
                for (i in content.indices) {
                    content[i] = response.carList[i].car_number
                }
                pickerView.refreshByNewDisplayedValues(content)
            }
            4 -> {
                title.text = "选择管家"
                val content = Array(response.recyclingList.size) {
                    ""
                }
                for (i in content.indices) {
                    content[i] = response.recyclingList[i].recycling_name
                }
                pickerView.refreshByNewDisplayedValues(content)
            }
        }

    }

    /**
     * Built once so both its buttons can reach payPop; the sure button closes the tip and the pay
     * popup together.
     */
    private fun initDialog() {
        tipDialog = CustomDialog.Builder(this)
            .view(R.layout.dialog_remind_new)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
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

    /**
     * Builds the shared date picker once; listeners that open it only reset its date and show it.
     */
    private fun initLunarPicker() {

        val selectedDate = Calendar.getInstance()
        // 年月日时分秒 的显示与否，不设置则默认全部显示
        pvCustomLunar = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (isFlag == "1") {
                start_time?.text = formatDate(date)
                // The picked day is formatted, then parsed back with a time of day and turned from
                // milliseconds into seconds.
                start_date = parseDate("${start_time?.text}" + " 00:00:00").time / 1000
            } else {
                end_time?.text = formatDate(date)
                // 23:59:59 makes the end bound include the whole chosen day.
                end_date = parseDate("${end_time?.text}" + " 23:59:59").time / 1000
            }
        })
            .setDate(selectedDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar) { v ->
                val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                tvSubmit.setOnClickListener {
                    // returnData hands the wheel's date to the select listener above, which fills
                    // whichever field isFlag points at.
                    pvCustomLunar?.returnData()
                    pvCustomLunar?.dismiss()
                }
                tvCancel.setOnClickListener { pvCustomLunar?.dismiss() }
            }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .isCyclic(true)
            .setItemVisibleCount(5)
            .isDialog(true)
            .setLineSpacingMultiplier(3.0f)
            .build()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the pay popup is showing, touches reaching the activity are dropped without
        // dispatch, so the list and buttons beneath cannot be used.
        if (payPop?.isShowing == true) {
            return false
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    override fun allSelect(check: Boolean, weight: String, money: String, num: Int) {
        check_all.isChecked = check
        // Pay is enabled only when at least one row is selected, whatever check says.
        goPay.isEnabled = num > 0
        all_weight.text = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US)).format(weight.toFloat())
        real_price.text =
            setTextForeColor(
                "实际支付" + money + "元",
                4,
                4 + money.length,
                Color.parseColor("#E51810")
            )
        goPay.text = "去支付(${num})"
        all_money = money
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The balance request also refreshes passwordCode, so a later pay tap skips the password
        // screen; the popup opens at once without waiting for it.
        if (requestCode == 2457 && resultCode == Activity.RESULT_OK) {
            // The password is set now, so passwordCode is fetched again for the next pay tap.
            mViewModel.accountMoney(getStringData("id"))
            showPayInfo()
        }
    }
}
