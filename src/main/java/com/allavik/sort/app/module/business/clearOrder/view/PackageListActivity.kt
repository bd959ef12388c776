/*
 * Shows the packages of one clearing order for a category and batch, and lets the user deduct
 * impurities, adjust the unit price within a range, change a package's category, report a package
 * lost, and pay from the account balance. initView reads the intent extras, wires the adapter and
 * click handlers, then initData asks the view model for the package list and the account balance.
 * The LiveData observers in initDataObserver fill the screen and store the weight, price range,
 * balance and password flag in fields that the click handlers read later. Each successful change
 * or payment posts true on the "refresh_clear_goods" bus, and results from child screens trigger a
 * reload.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.zenvifen.generalui.util.MD5Tool

import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.adapter.PackageListAdapter
import com.allavik.sort.app.module.business.user.view.SetPayPwdActivity
import com.allavik.sort.app.module.business.user.view.VerifyIdCardActivity
import com.allavik.sort.app.network.utils.ClickUtil
import com.allavik.sort.app.network.utils.LoadingViewDialog
import com.allavik.sort.app.network.utils.getBoolData
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.setTextForeColorAndFont
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.PackageListViewModel
import com.allavik.sort.app.utils.CustomToast
import com.allavik.sort.app.utils.DecimalDigitsInputFilter
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.views.PayPassDialog
import com.allavik.sort.app.views.PayPassView
import com.allavik.sort.app.widget.CustomPopupWindow
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.noober.background.drawable.DrawableCreator

import kotlinx.android.synthetic.main.activity_package_list.*

import java.math.BigDecimal
import java.math.RoundingMode

class PackageListActivity : BaseLifeCycleActivity<PackageListViewModel>() {
    /**
     * Assigned in initView before any observer or click handler can reach it.
     */
    private lateinit var adapter: PackageListAdapter
    /**
     * Shown before each orderPay call, and hidden by the payData observer or by showTip when a
     * request reports a message.
     */
    private val loadView: LoadingViewDialog by lazy { LoadingViewDialog() }
    private var category_id = ""//填报分类id
    private var clean_order_id = ""//填报单id
    private var batch = ""//批次
    /**
     * Starts empty and is set from count_weight_amount, defaulting to "0", so the empty check in
     * onClick only blocks before the first response.
     */
    private var all_weight = ""//总重量
    private var account = ""//账号余额
    /**
     * Set to origin_price times rate_num, truncated to 2 decimals; while it stays 0 the price
     * dialog is refused with the fixed-price toast.
     */
    private var price_diff = 0f//可调价差
    private var price_unit = 0f//可调单价
    /**
     * These three views live inside the price dialog and are looked up again each time that dialog
     * is built.
     */
    private var float_range: TextView? = null
    private var tv_unit: TextView? = null
    private var unit_price_edit: EditText? = null
    private var dialog: CustomDialog? = null
    private var payPop: CustomPopupWindow? = null//支付方式弹框
    private var tipDialog: CustomDialog? = null//提示弹框
    var reportDialog: CustomDialog? = null//申报弹框
    /**
     * "0" selects weight labels, kilogram units and enables deduction; any other value is treated
     * as count-based.
     */
    private var charge_type = ""//类型 0重量金额  1个数金额
    /**
     * "0" sends the pay button to SetPayPwdActivity instead of the payment popup.
     */
    private var passwordCode = ""//是否设置支付密码
    var payDialog: PayPassDialog? = null//支付密码弹框

    override fun initView() {
        super.initView()
        category_id = intent.getStringExtra("category_id").toString()
        clean_order_id = intent.getStringExtra("clean_order_id").toString()
        batch = intent.getStringExtra("batch").toString()
        adapter = PackageListAdapter(R.layout.package_list_item)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Recolors and shrinks characters 3 to 6, the bracketed unit suffix, to size 9 and grey.
        package_num_text.text = "包裹数(个)".setTextForeColorAndFont(3, 6, resources.getColor(R.color.color_666666), 9)
        // Clicks on these views are handled by the onClick override below.
        setOnClickListeners(backIv, selectTv, update_price_tv, goPay)
        initDialog()
        // Starts the package list and account balance requests; their results arrive through the
        // observers.
        initData()
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position]
            when (view.id) {
                R.id.update_category_tv -> {//修改分类
                    val intent = Intent(this@PackageListActivity, UpdateCategoryActivity::class.java)
                    intent.putExtra("parent_id", item.cate_parent_id)//父分类id
                    intent.putExtra("category_id", item.category_id)//子分类id
                    intent.putExtra("parent_name", item.cate_name)//父分类名字
                    intent.putExtra("serial", item.serials)
                    // onActivityResult reloads only if the child also returns 2300 as its result
                    // code.
                    startActivityForResult(intent, 2300)
                }
                R.id.report_loss_tv -> {
                    // A new confirmation dialog is built on every click, and its declare handler
                    // captures the tapped item.
                    reportDialog = CustomDialog.Builder(this@PackageListActivity)
                            .view(R.layout.dialog_declare_lost)
                            .style(R.style.dialog)
                            .widthdp(260).heightpx(LinearLayout.LayoutParams.WRAP_CONTENT)
                            .addViewOnclick(R.id.think_again_tv, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    reportDialog?.dismiss()
                                }
                            })
                            .addViewOnclick(R.id.declareTv, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // The package's rwa_id and the stored user id are sent;
                                    // success is handled by the packageData observer, which
                                    // reloads the list.
                                    mViewModel.packageReport(item.rwa_id, getStringData("id"))
                                    reportDialog?.dismiss()
                                }
                            }).build()
                    reportDialog?.show()
                }
            }
        }
    }

    /**
     * 退出弹框
     */
    private fun initDialog() {
        // The dialog takes 84% of the screen width, e.g. a 1080 px screen gives 907 px after
        // truncation.
        val screenWidth = ScreenUtils.getScreenWidth(this)
        tipDialog = CustomDialog.Builder(this).view(R.layout.dialog_remind_new)
                .style(R.style.dialog).widthpx((screenWidth * 0.84).toInt()).heightpx(LinearLayout.LayoutParams.WRAP_CONTENT)
                .cancelTouchout(false)
                .addViewOnclick(R.id.cancelTv, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        tipDialog?.dismiss()
                    }
                }).addViewOnclick(R.id.sureTv, object : View.OnClickListener {
                    // Confirming abandons the payment by closing both this dialog and the payment
                    // popup; cancel leaves the popup open.
                    override fun onClick(v: View?) {
                        tipDialog?.dismiss()
                        payPop?.dismiss()
                    }
                }).build()
    }

    /**
     * 数据
     */
    private fun initData() {
        // The same four ids are sent on every reload after a deduction, category change, price
        // change or loss report.
        mViewModel.packageList(category_id, clean_order_id, getStringData("id"), batch)
        mViewModel.accountMoney(getStringData("id"))
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer { response ->
            if (response.list.isEmpty()) {
                finish()
            }
            category_tv.text = "${response.cate_name}/${response.category_name}"
            package_num.text = response.num ?: "0"
            // Kept so the deduction screen can be handed the current total weight.
            all_weight = response.count_weight_amount ?: "0"
            all_weight_tv.text = response.count_weight_amount ?: "0"
            free_weight.text = response.buckle ?: "0"
            charge_type = response.charge_type
            // Impurity deduction is only enabled for weight-based orders; count-based orders dim
            // and disable the button.
            if (charge_type == "0") {//0重量金额  1个数金额
                all_weight_text.text = "总重量(公斤)".setTextForeColorAndFont(3, 7, resources.getColor(R.color.color_666666), 9)
                free_weight_text.text = "扣杂(公斤)".setTextForeColorAndFont(2, 6, resources.getColor(R.color.color_666666), 9)
                selectTv.isEnabled = true
                selectTv.alpha = 1f
            } else {
                all_weight_text.text = "总件数(件)".setTextForeColorAndFont(3, 6, resources.getColor(R.color.color_666666), 9)
                free_weight_text.text = "扣杂(件)".setTextForeColorAndFont(2, 5, resources.getColor(R.color.color_666666), 9)
                selectTv.isEnabled = false
                selectTv.alpha = 0.4f
            }
            // Status "6" is shown as paid: the pay bar, price edit and deduction controls are
            // hidden and the price is drawn in grey instead of the main color.
            if (response.status == "6") {
                status_tv.text = "已支付"
                status_tv.setTextColor(resources.getColor(R.color.main_color))
                status_tv.background = null
                bottom_liner.visibility = View.GONE
                update_price_tv.visibility = View.GONE
                selectTv.visibility = View.GONE
                free_weight.setTextColor(resources.getColor(R.color.color_333333))
                if (charge_type == "0") {//0重量金额  1个数金额
                    // Only the price digits, from 0 to price.length, get the 20-size style, e.g.
                    // "12.5元/kg" styles its first 4 characters.
                    price_tv.text = response.price?.let { price -> "${price}元/kg".setTextForeColorAndFont(0, price.length, resources.getColor(R.color.color_333333), 20) }
                } else {
                    price_tv.text = response.price?.let { price -> "${price}元/件".setTextForeColorAndFont(0, price.length, resources.getColor(R.color.color_333333), 20) }
                }
            } else {
                status_tv.text = "待支付"
                status_tv.setTextColor(resources.getColor(R.color.color_red))
                val drawable = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor("#0fE51810"))
                        .setCornersRadius(ScreenUtils.dip2px(this@PackageListActivity, 15f).toFloat())
                        .build()
                status_tv.background = drawable
                bottom_liner.visibility = View.VISIBLE
                update_price_tv.visibility = View.VISIBLE
                selectTv.visibility = View.VISIBLE
                free_weight.setTextColor(resources.getColor(R.color.color_red))
                if (charge_type == "0") {//0重量金额  1个数金额
                    price_tv.text = response.price?.let { price -> "${price}元/kg".setTextForeColorAndFont(0, price.length, resources.getColor(R.color.main_color), 20) }
                } else {
                    price_tv.text = response.price?.let { price -> "${price}元/件".setTextForeColorAndFont(0, price.length, resources.getColor(R.color.main_color), 20) }
                }
            }
            // Without an origin price, price_diff and price_unit keep their previous values,
            // initially 0.
            if (!TextUtils.isEmpty(response.origin_price)) {//原单价
                val originPrice = BigDecimal(response.origin_price);//计算可调价格的差值
                // E.g. origin_price "3.50" and rate_num "0.1" give 0.350, truncated to 0.35, so
                // with price_unit 3.5 the allowed range is 3.15 to 3.85.
                price_diff = (originPrice.multiply(BigDecimal(response.rate_num))).setScale(2, RoundingMode.DOWN).toFloat()
                price_unit = response.origin_price!!.toFloat()//单价
            }
            total_price_tv.text = response.count_actual_amount ?: "0"
            // Payment is enabled only for a positive total, so "0" or "0.00" disables the button.
            goPay.isEnabled = if (!TextUtils.isEmpty(response.count_actual_amount)) {
                response.count_actual_amount?.toFloat()!! > 0
            } else {
                false
            }
            // Status is set before the rows so the adapter draws them for the current paid state.
            adapter.setStatus(response.status ?: "0")
            adapter.setNewData(response.list)
            adapter.notifyDataSetChanged()
        })
        mViewModel.priceData.observe(this, Observer {
            CustomToast.show("回收单价修改成功")
            LiveDataBus.get().with("refresh_clear_goods").postValue(true)
            // Reloads so the screen shows the totals recalculated with the new price.
            initData()
        })
        mViewModel.accountData.observe(this, Observer { response ->
            account = response.account_money
            // Both values are read later by the pay button and the payment popup.
            passwordCode = response.passwordCode
        })
        mViewModel.payData.observe(this, Observer { response ->
            loadView.dismissLoading()
            // Status "1" keeps the password dialog open and shows a wrong-password hint; any other
            // status counts as paid and closes the screen.
            if (response.status == "1") {//密码输入错误
                payDialog?.payViewPass?.setHintText("密码错误")
            } else {
                payDialog?.dismiss()
                showToast("支付成功")
                //刷新清货数据
                LiveDataBus.get().with("refresh_clear_goods").postValue(true)
                finish()
            }
        })
        mViewModel.packageData.observe(this, Observer {
            CustomToast.show("申报成功\n请耐心等待工作人员处理")
            //刷新清货数据
            LiveDataBus.get().with("refresh_clear_goods").postValue(true)
            initData()
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backIv -> finish()
            R.id.selectTv -> {//去扣杂
                // Once any response has arrived this value is at least "0", so this branch is
                // taken.
                if (!TextUtils.isEmpty(all_weight)) {
                    val intent = Intent(this, ReduceWeightActivity::class.java)
                    intent.putExtra("category_id", category_id)
                    intent.putExtra("clean_order_id", clean_order_id)
                    intent.putExtra("weight", all_weight)
                    intent.putExtra("batch", batch)
                    // onActivityResult reloads when the child returns 2290 as its result code.
                    startActivityForResult(intent, 2290)
                } else {
                    showToast("总重量为空，则不能进行扣杂")
                }
            }
            R.id.goPay -> {//去付款
                // Debounces the button so one tap does not open two popups or start two payments.
                if (!ClickUtil.isFastDoubleClick()) {
                    if (passwordCode == "0") {//没有设置支付密码,先去设置
                        val intent = Intent(this, SetPayPwdActivity::class.java)
                        // Type 1 marks the first-time setup; after RESULT_OK, onActivityResult
                        // refreshes the balance and opens the payment popup.
                        intent.putExtra("type", 1)//未设置支付密码去设置
                        startActivityForResult(intent, 2457)
                    } else {//直接付款
                        showPayInfo()
                    }
                }
            }
            R.id.update_price_tv -> {//修改回收单价
                // A zero allowed difference means the price is fixed.
                if (price_diff != 0f) {
                    // The dialog is rebuilt on each tap, and the sure handler reads
                    // unit_price_edit at click time, after it has been assigned below.
                    dialog = CustomDialog.Builder(this)
                            .view(R.layout.update_price_dialog)
                            .style(R.style.dialog)
                            .widthdp(315)//dialog宽度
                            .heightpx(LinearLayout.LayoutParams.WRAP_CONTENT)
                            .addViewOnclick(R.id.closeIv, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    dialog?.dismiss()
                                }
                            }).addViewOnclick(R.id.sureTv, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Text that cannot be parsed is treated as 0, so it gets the
                                    // empty-or-zero toast instead of a parse failure.
                                    if (!TextUtils.isEmpty(unit_price_edit?.text.toString()) && (unit_price_edit?.text.toString().toFloatOrNull() ?: 0f) != 0f) {
                                        // Both bounds are inclusive: with price_unit 3.5 and
                                        // price_diff 0.35, 3.15 and 3.85 are accepted and 3.14 is
                                        // rejected.
                                        if (unit_price_edit?.text.toString().toFloat() < price_unit - price_diff
                                                || unit_price_edit?.text.toString().toFloat() > price_unit + price_diff) {
                                            CustomToast.show("价格超出可修改区间")
                                            return
                                        }
                                        // The price is sent exactly as typed; the priceData
                                        // observer confirms and reloads.
                                        mViewModel.updateClearPrice(category_id, clean_order_id, unit_price_edit?.text.toString(), getStringData("id"))
                                        dialog?.dismiss()
                                    } else {
                                        CustomToast.show("价格不能为空或者零")
                                    }
                                }
                            }).build()
                    dialog?.show()
                    // The views are looked up after show(), and the sure handler reads them
                    // through these fields.
                    float_range = dialog?.findViewById(R.id.float_range)
                    unit_price_edit = dialog?.findViewById(R.id.unit_price_edit)
                    tv_unit = dialog?.findViewById(R.id.tv_unit)
                    // DecimalDigitsInputFilter(2) is combined with an 8-character cap on the typed
                    // price.
                    unit_price_edit?.filters = arrayOf(DecimalDigitsInputFilter(2), InputFilter.LengthFilter(8))
                    if (!TextUtils.isEmpty(charge_type)) {
                        var priceRange = ""
                        if (charge_type == "0") {//0重量金额  1个数金额
                            // Building BigDecimal from the Float strings keeps the shown bounds
                            // short, e.g. 3.5f and 0.35f print as 3.15 and 3.85.
                            priceRange = "价格区间:${BigDecimal(price_unit.toString()).subtract(BigDecimal(price_diff.toString()))}" +
                                    "~${BigDecimal(price_unit.toString()).add(BigDecimal(price_diff.toString()))}元/公斤"
                            tv_unit?.text = "元/公斤"
                        } else {
                            priceRange = "价格区间:${BigDecimal(price_unit.toString()).subtract(BigDecimal(price_diff.toString()))}" +
                                    "~${BigDecimal(price_unit.toString()).add(BigDecimal(price_diff.toString()))}元/件"
                            tv_unit?.text = "元/件"
                        }
                        // Styling starts at index 5, just past the 5-character "价格区间:" prefix, and
                        // stops 3 characters before the end.
                        float_range?.text = priceRange.setTextForeColorAndFont(5, priceRange.length - 3, resources.getColor(R.color.color_333333), 14)
                    }

                } else {
                    CustomToast.show("固定价格不允许调价")
                }
            }
        }
    }

    /**
     * 支付弹框
     */
    private fun showPayInfo() {
        // A new popup is built on each call, anchored to the bottom of the window with a dimmed
        // background, and a touch outside does not close it.
        payPop = CustomPopupWindow.Builder(this)
                .setContentView(R.layout.pay_type_dialog)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popupAnimation)
                .setOutSideCancel(false)
                .setBackGroundAlpha(0.5f).builder()
                .showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)//弹出位置
        // The cash row and its divider are hidden, so only the account balance option is visible.
        payPop?.getItemView(R.id.cash_rv)?.visibility = View.GONE//现金支付不显示
        payPop?.getItemView(R.id.line3)?.visibility = View.GONE
        val pay_price_tv: TextView? = payPop?.getItemView(R.id.pay_price_tv) as TextView//支付金额
        val user_acccount: TextView? = payPop?.getItemView(R.id.user_acccount) as TextView//用户账户余额
        // Shows the balance from the most recent accountData response.
        user_acccount?.text = "$account${"元"}"
        // The amount is copied from the displayed total, so it matches the latest list response.
        pay_price_tv?.text = total_price_tv.text.toString()
        val account_check: CheckBox? = payPop?.getItemView(R.id.account_check) as CheckBox//账户余额
        val cash_check: CheckBox? = payPop?.getItemView(R.id.cash_check) as CheckBox//现金支付
        // Closing asks for confirmation through tipDialog, whose message is set each time it
        // opens.
        payPop?.getItemView(R.id.closeIv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tipDialog?.show()
                tipDialog?.findViewById<TextView>(R.id.infoTv)?.text = "是否放弃本次付款"
            }
        })
        payPop?.getItemView(R.id.account_rv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The two rows act as a radio pair by checking one box and clearing the other.
                account_check?.isChecked = true
                cash_check?.isChecked = false
            }
        })
        payPop?.getItemView(R.id.cash_rv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                account_check?.isChecked = false
                cash_check?.isChecked = true
            }
        })
        payPop?.getItemView(R.id.paySureTv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The popup closes first; the amount then goes either straight to payment or to
                // the password dialog.
                payPop?.dismiss()
                // When the stored no_secret flag is set, payment is sent at once with an empty
                // password argument.
                if (getBoolData("no_secret")) {//开启免密支付
                    loadView.beginLoading(this@PackageListActivity)
                    // The current adapter rows are passed to statistOrderSn to build the order
                    // argument.
                    mViewModel.orderPay(mViewModel.statistOrderSn(adapter.data), "1", getStringData("id"), "")
                } else {//调用支付密码
                    showPayDialog()
                }
            }
        })
    }

    /**
     * 支付密码弹框
     */
    private fun showPayDialog() {
        // A new password dialog is created on every confirm.
        payDialog = PayPassDialog(this, object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                loadView.beginLoading(this@PackageListActivity)
                // The entered password is passed through MD5Tool.encryptionStr before it is sent;
                // the payData observer decides whether the dialog closes.
                mViewModel.orderPay(mViewModel.statistOrderSn(adapter.data), "1", getStringData("id"), MD5Tool.encryptionStr(passContent))
            }

            override fun onPayClose() {
                payDialog?.dismiss()
            }

            // Identity verification is started without a result, so this screen does not react
            // when it returns.
            override fun onPayForget() {
                val intent = Intent(this@PackageListActivity, VerifyIdCardActivity::class.java)//去验证身份
                startActivity(intent)
            }
        })
        // Shows the same total as the payment popup.
        payDialog?.payViewPass?.setTipMoney(total_price_tv.text.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs both codes to match, and the first two expect the child to return the
        // request code as its result code.
        if (requestCode == 2290 && resultCode == 2290) {//扣杂
            initData()
        } else if (requestCode == 2300 && resultCode == 2300) {//调整分类
            initData()
        } else if (requestCode == 2457 && resultCode == RESULT_OK) {//设置支付密码
            // The refresh is asynchronous, so the popup opens with the balance already held while
            // passwordCode updates when the response arrives.
            mViewModel.accountMoney(getStringData("id"))//密码已设置,刷新passwordCode
            showPayInfo()
        }
    }

    override fun showTip(msg: String, tip: Int, origin: Int) {
        super.showTip(msg, tip, origin)
        // Hides any loading dialog, so a failed payment request does not leave it on screen.
        loadView.dismissLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_package_list
    }
}
