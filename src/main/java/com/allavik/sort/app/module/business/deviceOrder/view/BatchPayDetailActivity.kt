/*
 * Shows the detail of one sorting order picked by the "serial" intent extra, lets the user save a
 * unit price and then pay for it. initView sets the layout from the "status" extra, wires clicks,
 * builds the quit dialog and asks the view model for the order detail and the account. The
 * LiveData observers fill the views and the fields that later calls read back: categories and
 * impurity weight for setPrice, and amount, balance and passwordCode for payment. A pay tap either
 * goes to set a password first or opens a bottom sheet, which calls orderPay directly or after a
 * password dialog. The pay reply, or showTip for origin 55, ends in PayResultActivity.
 */
package com.allavik.sort.app.module.business.deviceOrder.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.com.zenvifen.common.util.statusbar.StatusBarUtil
import cn.com.zenvifen.generalui.util.MD5Tool

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.user.view.SetPayPwdActivity
import com.allavik.sort.app.module.business.user.view.VerifyIdCardActivity
import com.allavik.sort.app.network.utils.ClickUtil
import com.allavik.sort.app.network.utils.getBoolData
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.BatchPayDetailViewModel
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.utils.SoftKeyBoardListener
import com.allavik.sort.app.views.PayPassDialog
import com.allavik.sort.app.views.PayPassView
import com.allavik.sort.app.widget.CustomPopupWindow
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLEditText
import com.noober.background.view.BLTextView
import com.zhehe.common.util.SpEditor

/**
 * Talks to the server only through mViewModel; each reply comes back on one of the LiveData
 * streams observed in initDataObserver.
 */
class BatchPayDetailActivity : BaseLifeCycleActivity<BatchPayDetailViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_batch_pay_detail

    /**
     * Holds the bottom payment sheet; dispatchTouchEvent reads it to block the page while it
     * shows, and showPayDialogInfo replaces it on each opening.
     */
    private var payPop : CustomPopupWindow? = null
    private var tipDialog: CustomDialog? = null //放弃输入弹窗
    /**
     * Only created when a balance payment needs a password; the payData observer writes its error
     * hint into this dialog.
     */
    var pwdDialog : PayPassDialog? = null

    /**
     * The default is overwritten in initView from the intent, so it only decides the layout when
     * read there.
     */
    private var status = "4"
    private var serial = ""
    /**
     * Empty until the order detail arrives; it is shown on the payment sheet and passed to the
     * password view as the amount.
     */
    private var pay_amount = ""
    /**
     * The account balance text from accountData, shown on the payment sheet.
     */
    private var account = ""
    /**
     * "1" is balance and "2" is cash. Each payment sheet starts with this default, which holds
     * until a row on it is tapped.
     */
    private var pay_type = "1"
    /**
     * These three values come from the order detail and are sent back unchanged by every setPrice
     * call, so a save made before the detail arrives sends empty strings.
     */
    private var first_category = ""
    private var second_category = ""
    private var impurity_weight = "" //杂物重量
    /**
     * Only "0" sends the pay tap to SetPayPwdActivity; before the account reply arrives it is
     * empty, so the sheet opens.
     */
    private var passwordCode = ""

    override fun setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
        StatusBarUtil.statusBarWhiteMode(this)
    }

    override fun initView() {
        super.initView()
        // A missing extra becomes the text "null" here, which matches neither branch below, so the
        // layout keeps its XML state.
        status = intent.getStringExtra("status").toString()
        serial = intent.getStringExtra("serial").toString()
        // Status "4" makes the price field editable and shows the pay bar; status "3" locks the
        // field and shows pay type and time instead.
        if(status == "4"){
            //待支付
            findViewById<ImageView>(R.id.order_status_logo).setImageResource(R.mipmap.go_pay_logo)
            findViewById<TextView>(R.id.order_status).text = "待支付"
            findViewById<TextView>(R.id.titleTv).text = "待支付详情"
            findViewById<RelativeLayout>(R.id.pay_time_rv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bottom_liner).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.pay_type_rv).visibility = View.GONE
            findViewById<TextView>(R.id.saveTv1).visibility = View.VISIBLE
            findViewById<BLEditText>(R.id.unit_price_edit).isEnabled = true
            findViewById<BLEditText>(R.id.unit_price_edit).isFocusable = true
            findViewById<BLEditText>(R.id.unit_price_edit).isFocusableInTouchMode = true
            // A 10dp rounded, lightly tinted box marks the field as editable.
            var shape = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtils.dip2px(this,10.0f).toFloat())
                .setSolidColor(Color.parseColor("#0f145FC7"))
                .build()
            findViewById<BLEditText>(R.id.unit_price_edit).background = shape
        } else if(status == "3"){
            //已结单
            findViewById<ImageView>(R.id.order_status_logo).setImageResource(R.mipmap.finish_order_icon)
            findViewById<TextView>(R.id.order_status).text = "已结算"
            findViewById<TextView>(R.id.titleTv).text = "定价详情"
            findViewById<RelativeLayout>(R.id.pay_time_rv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bottom_liner).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.pay_type_rv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.saveTv1).visibility = View.GONE
            findViewById<BLEditText>(R.id.unit_price_edit).isEnabled = false
            findViewById<BLEditText>(R.id.unit_price_edit).isFocusable = false
            findViewById<BLEditText>(R.id.unit_price_edit).isFocusableInTouchMode = false
            // A plain white fill, with no corners, makes the locked field look like ordinary text.
            var shape = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#ffffff"))
                .build()
            findViewById<BLEditText>(R.id.unit_price_edit).background = shape
        }
        // All these views share the one onClick below, which picks the action by view id.
        setOnClickListeners(findViewById<ImageView>(R.id.backIv),findViewById<BLTextView>(R.id.submit_pay),
            findViewById<ImageView>(R.id.first_one),findViewById<ImageView>(R.id.first_two),
            findViewById<ImageView>(R.id.second_one),findViewById<ImageView>(R.id.second_two),
            findViewById<TextView>(R.id.saveTv1))
        // The quit dialog must exist before the sheet's close icon can be tapped, since that
        // handler only shows it.
        initDialog()

        initData()
        initListener()
    }

    private fun initListener() {
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {}
            // Each time the keyboard closes with a non-empty price, the price is saved; a success
            // reloads detail and account through the priceData observer.
            override fun keyBoardHide(height: Int) {
                if(!TextUtils.isEmpty(findViewById<BLEditText>(R.id.unit_price_edit).text.toString())){
                    mViewModel.setPrice(getStringData("id"),serial,findViewById<BLEditText>(R.id.unit_price_edit).text.toString(),
                        first_category,second_category,impurity_weight)
                }
            }
        })
    }

    private fun initData() {
        mViewModel.orderDetail(serial)
        // The account id is read here through SpEditor, while the other calls use
        // getStringData("id").
        val account_id = SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("id")
        mViewModel.accountMoney(account_id)
    }

    override fun initDataObserver() {
        // Each detail reply overwrites the price field with the server price and moves the cursor
        // to its end, so unsaved edits are replaced.
        mViewModel.data.observe(this, Observer {
            findViewById<TextView>(R.id.nameTv).text = it.recycling_name
            findViewById<TextView>(R.id.gross_weight).text = "${it.total_weight}kg"
            findViewById<TextView>(R.id.tare_weight).text = "${it.actual_weight}kg"
            findViewById<TextView>(R.id.net_weight).text = "${it.net_weight}kg"
            first_category = it.parent_id
            second_category = it.category_id
            impurity_weight = it.impurity_weight
            findViewById<TextView>(R.id.big_category).text = it.parent_name
            findViewById<TextView>(R.id.small_category).text = it.category_name
            findViewById<BLEditText>(R.id.unit_price_edit).setText(it.price)
            findViewById<BLEditText>(R.id.unit_price_edit).setSelection(it.price.length)
            findViewById<TextView>(R.id.free_weight).text = "${it.impurity_weight}kg"
            findViewById<TextView>(R.id.all_price).text = "${it.pay_amount}元"
            findViewById<TextView>(R.id.serial_tv).text = it.serial
            findViewById<TextView>(R.id.create_order_tv).text = it.created_at
            findViewById<TextView>(R.id.set_price_time).text = it.set_price_time
            findViewById<TextView>(R.id.pay_time_tv).text = it.updated_at
            pay_amount = it.pay_amount
            // Any pay_type other than "1", including empty, is labelled as cash.
            if(it.pay_type == "1"){
                findViewById<TextView>(R.id.pay_type_tv).text = "余额支付"
            } else {
                findViewById<TextView>(R.id.pay_type_tv).text = "现金支付"
            }
            // At most two images per list are loaded; further entries are ignored, and an empty
            // list leaves the image views as they are.
            if(!it.first_image.isEmpty()) {
                Glide.with(this)
                    .load(it.first_image[0])
                    .apply(RequestOptions().placeholder(R.mipmap.weight_empty_icon).error(R.mipmap.weight_empty_icon))
                    .into(findViewById<ImageView>(R.id.first_one))
                if(it.first_image.size > 1){
                    Glide.with(this)
                        .load(it.first_image[1])
                        .apply(RequestOptions().placeholder(R.mipmap.weight_empty_icon).error(R.mipmap.weight_empty_icon))
                        .into(findViewById<ImageView>(R.id.first_two))
                }
            }
            if(!it.second_image.isEmpty()) {
                Glide.with(this)
                    .load(it.second_image[0])
                    .apply(RequestOptions().placeholder(R.mipmap.weight_empty_icon).error(R.mipmap.weight_empty_icon))
                    .into(findViewById<ImageView>(R.id.second_one))
                if(it.second_image.size > 1){
                    Glide.with(this)
                        .load(it.second_image[1])
                        .apply(RequestOptions().placeholder(R.mipmap.weight_empty_icon).error(R.mipmap.weight_empty_icon))
                        .into(findViewById<ImageView>(R.id.second_two))
                }
            }
        })

        mViewModel.accountData.observe(this, Observer {
            account = it.account_money
            passwordCode = it.passwordCode
        })

        // Status "1" keeps the password dialog open with an error hint so the user can try again;
        // any other status counts as paid.
        mViewModel.payData.observe(this, Observer {
            if ("1" == it.status) {
                if (pwdDialog != null && pwdDialog!!.payViewPass != null) {
                    pwdDialog!!.payViewPass.setHintText("密码错误")
                }
            } else {
                pwdDialog?.dismiss()
                var intent = Intent(this,PayResultActivity::class.java)
                // The result page gets origin "1" and status "1" here; the failure path in showTip
                // sends status "2".
                intent.putExtra("origin","1")
                intent.putExtra("status","1")
                startActivity(intent)
                finish()
            }
        })

        // Status "1" shows the server error; otherwise the order list is told to refresh and
        // detail and account are fetched again.
        mViewModel.priceData.observe(this, Observer {
            if ("1" == it.status) {
                showToast(it.error)
            } else {
               showToast("保存成功")
                LiveDataBus.get().with("order_refresh").postValue(true)
                initData()
            }
        })


    }

    override fun showTip(msg: String, tip: Int, origin: Int) {
        super.showTip(msg, tip, origin)
        // Every orderPay call here passes 55 as origin, so this branch opens the result page with
        // status "2" for a tip raised by those calls.
        if(origin == 55) {
            var intent = Intent(this, PayResultActivity::class.java)
            intent.putExtra("origin", "1")
            intent.putExtra("status", "2")
            startActivity(intent)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.first_one ,R.id.first_two, R.id.second_one, R.id.second_two -> {
                // The tapped thumbnail's current bitmap is shown larger, so a placeholder is shown
                // if the image has not loaded.
                val bmp = (v as ImageView).drawable as BitmapDrawable
                val resBitmap = bmp.bitmap
                bigImageLoader(resBitmap)
            }
            R.id.saveTv1 -> {
                // An empty price is refused with a toast before any request is made.
                if(findViewById<BLEditText>(R.id.unit_price_edit).text.toString().isNullOrEmpty()){
                    showToast("单价不能为空")
                    return
                }
                mViewModel.setPrice(getStringData("id"),serial,findViewById<BLEditText>(R.id.unit_price_edit).text.toString(),
                    first_category,second_category,impurity_weight)
            }
            R.id.submit_pay -> {
                // ClickUtil drops a tap that follows another too quickly, so one press cannot open
                // two sheets or two password screens.
                if (!ClickUtil.isFastDoubleClick()) {
                    if(passwordCode == "0"){
                        //无密码
                        var intent = Intent(this,SetPayPwdActivity::class.java)
                        intent.putExtra("type",1)
                        startActivityForResult(intent, 2457)
                    } else {
                        showPayDialogInfo()
                    }
                }
            }
        }
    }

    private fun showPayDialogInfo() {
        payPop = CustomPopupWindow.Builder(this).setContentView(R.layout.pay_type_dialog)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.popupAnimation).setOutSideCancel(false)
            .setBackGroundAlpha(0.5f).builder()
        // showAtLocation returns the window, which is kept so getItemView and dismiss below act on
        // the showing sheet.
        payPop = payPop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)


        val sumTv = payPop?.getItemView(R.id.sumTv) as TextView
        val account_text = payPop?.getItemView(R.id.account_text) as TextView
        val account_check = payPop?.getItemView(R.id.account_check) as CheckBox
        val cash_check = payPop?.getItemView(R.id.cash_check) as CheckBox

        sumTv.text = pay_amount
        account_text.text = "$account"  + "元"
        // Balance is the default type for every new sheet, whatever was picked last time.
        pay_type = "1"

        payPop?.getItemView(R.id.closeIv).apply {
            this?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    tipDialog?.show()
                    tipDialog?.findViewById<TextView>(R.id.infoTv)?.text = "是否放弃本次付款"
                }
            })
        }

        // The two rows act as one radio group: each tap checks one box, clears the other and sets
        // pay_type.
        payPop?.getItemView(R.id.account_rv)?.setOnClickListener {
            account_check.isChecked = true
            cash_check.isChecked = false
            pay_type = "1"
        }

        payPop?.getItemView(R.id.cash_rv)?.setOnClickListener {
            account_check.isChecked = false
            cash_check.isChecked = true
            pay_type = "2"
        }

        // The sheet closes first; with "no_secret" set, both types pay at once, and otherwise only
        // balance needs the password dialog while cash pays directly.
        payPop?.getItemView(R.id.submit_pay)?.setOnClickListener {
            if(!ClickUtil.isFastDoubleClick()){
                payPop?.dismiss()
                if(getBoolData("no_secret")){
                    mViewModel.orderPay(serial,pay_type,getStringData("id"),
                        "","",
                        "","","",
                        "",55)
                } else {
                    //没有免密
                    if(pay_type == "1"){ //余额
                        showPayDialog(serial)
                    } else {
                        mViewModel.orderPay(serial,pay_type,getStringData("id"),
                            "","",
                            "","","",
                            "",55)
                    }
                }
            }
        }
    }


    //初始化弹框
    private fun initDialog() {
        //放弃选择弹窗
        tipDialog = CustomDialog.Builder(this)
            .view(R.layout.dialog_remind_new)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(false)
            .addViewOnclick(R.id.cancelTv, View.OnClickListener {
                tipDialog?.dismiss()
            })
            .addViewOnclick(R.id.sureTv, View.OnClickListener {
                tipDialog?.dismiss()
                payPop?.dismiss()
            })
            .build()
    }


    /**
     * The entered password is sent only as its MD5 hash, with the same origin 55 as the other
     * orderPay calls.
     */
    private fun showPayDialog(orderSn:String) {
        pwdDialog = PayPassDialog(this, object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                mViewModel.orderPay(orderSn,pay_type,getStringData("id"),
                    "","",
                    "","","",
                    MD5Tool.encryptionStr(passContent),55)
            }

            override fun onPayClose() {
                pwdDialog?.dismiss()
            }

            // Opens identity check on top of this page; the password dialog is not dismissed.
            override fun onPayForget() {
                var intent = Intent(this@BatchPayDetailActivity, VerifyIdCardActivity::class.java)
                startActivity(intent)
            }
        })
        pwdDialog?.getPayViewPass()?.setTipMoney(pay_amount)
    }


    /**
     * The ImageView's layout params are read after setContentView, once the dialog has given it
     * some, then resized to 343x193dp.
     */
    private fun bigImageLoader(resBitmap: Bitmap) {
        //大图显示
        var dialog = Dialog(this)
        var imageView = ImageView(this)
        imageView.setImageBitmap(resBitmap)
        dialog.setContentView(imageView)
        var layoutParams = imageView.layoutParams
        layoutParams.width = ScreenUtils.dip2px(this,343f)
        layoutParams.height = ScreenUtils.dip2px(this,193f)
        imageView.layoutParams = layoutParams

        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.show()

        // Tapping the enlarged image closes the dialog.
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.cancel()
            }
        })
    }

    /**
     * While the sheet shows, every touch on the page underneath is dropped, so the page's own
     * buttons cannot fire.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //弹框显示时不分发触摸事件
        if (payPop != null && payPop!!.isShowing) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2457 is the request code used when no pay password exists. Once a password has been set,
        // the payment sheet opens directly, and the account (with passwordCode) is fetched again.
        if (requestCode == 2457 && resultCode == RESULT_OK) {
            //支付密码回调
            mViewModel.accountMoney(getStringData("id"))
            showPayDialogInfo()
        }
    }
}
