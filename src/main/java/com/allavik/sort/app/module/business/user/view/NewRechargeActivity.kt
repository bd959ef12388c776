/*
 * Runs the recharge screen: the user enters an amount, picks Alipay or WeChat and submits, or
 * opens a bottom dialog with bank transfer details to copy. initView wires the clicks, limits the
 * amount field and requests bank info for the "id" extra. The observers store the bank account
 * strings and, when recharge data arrives, hand it to PayUtils with the current payType. After the
 * pay callback or a "back_recharge" bus event, the screen posts "refresh_account" and finishes.
 * The dialog shows the account strings as they are when it opens, so they stay empty until bank
 * data has arrived.
 */
package com.allavik.sort.app.module.business.user.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.allavik.sort.app.R
import com.allavik.sort.app.network.utils.ClickUtil
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.UserViewModel
import com.allavik.sort.app.utils.DecimalDigitsInputFilter
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.utils.PayUtils
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.noober.background.view.BLCheckBox

import java.math.BigDecimal

/**
 * 充值
 */

class NewRechargeActivity :
    BaseLifeCycleActivity<UserViewModel>() {

    /**
     * Created lazily, so the PayUtils instance is made on the first recharge result.
     */
    private val payUtils: PayUtils by lazy { PayUtils() }

    private var payType = 1 // 是否选择微信支付， 1支付宝，0微信

    /**
     * Runs the bank-info request last, after the views and filters are ready.
     */
    override fun initView() {
        super.initView()
        setOnClickListeners(findViewById(R.id.backIv), findViewById(R.id.ali_pay_rv), findViewById(R.id.ali_check), findViewById(R.id.wx_pay_rv), findViewById(R.id.wx_check), findViewById(R.id.submitTv), findViewById(R.id.tv_look))

        // The LengthFilter caps the text at 10 characters; an empty field still passes these
        // filters and is handled at submit.
        findViewById<EditText>(R.id.money_edit).filters = arrayOf(DecimalDigitsInputFilter(2), InputFilter.LengthFilter(10))

        initData()
    }

    /**
     * Built on the first tv_look click and reused for every later open.
     */
    private var dialog: CustomDialog? = null

    private fun initData() {
        getMViewModel().getBankInfo(getStringData("id"))
    }

    override fun initDataObserver() {

        // Each emission overwrites the three strings; an open dialog only shows them when it is
        // opened again.
        getMViewModel().getBankData().observe(this, Observer {
            accountName = it.fianceName
            bankCard = it.fianceNumber
            bankInfo = it.bankCompany
        })

        getMViewModel().getRechargeData().observe(this, Observer {

            // The result code is not checked, so every reported outcome refreshes the account and
            // closes the screen.
            payUtils.executePay(this, payType, it, object : PayUtils.PayResultListener {
                override fun payResult(result: Int) {
                    LiveDataBus.get().with("refresh_account").postValue(true)
                    finish()
                }
            })
        })

        // Lets another screen close this one through the bus, with the same account refresh as a
        // finished payment.
        LiveDataBus.get().with("back_recharge").observe(this, Observer {
            //刷新账户信息
            LiveDataBus.get().with("refresh_account").postValue(true)
            finish()
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_new_recharge

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_look -> {
                // The builder runs once; later clicks only show the existing dialog.
                if (dialog == null) {
                    dialog = CustomDialog.Builder(this)
                        .view(R.layout.dialog_public_transfer)
                        .style(R.style.dialog)
                        .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                        .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .cancelTouchout(true)
                        .gravity(Gravity.BOTTOM)
                        .build()

                }
                dialog?.show()
                // The texts and copy listeners are set again on each open, so the dialog shows the
                // latest bank data.
                val tvAccountUser = dialog?.findViewById<TextView>(R.id.tv_account_user)
                val tvBankCard = dialog?.findViewById<TextView>(R.id.tv_bank_card)
                val tvBankName = dialog?.findViewById<TextView>(R.id.tv_bank_name)
                tvAccountUser?.text = accountName
                tvBankCard?.text = bankCard
                tvBankName?.text = bankInfo
                dialog?.findViewById<TextView>(R.id.tv_copy)?.setOnClickListener {
                    copyStr(bankCard)
                }

                dialog?.findViewById<TextView>(R.id.tv_copy_info)?.setOnClickListener {
                    // Copies name, card number and bank as three lines, in that order.
                    copyStr("$accountName\n$bankCard\n$bankInfo")
                }
                dialog?.findViewById<ImageView>(R.id.img_close)?.setOnClickListener {
                    dialog?.dismiss()
                }
            }

            R.id.backIv -> {
                finish()
            }

            R.id.wx_pay_rv, R.id.wx_check -> {

                // Both boxes are set by hand to keep exactly one checked; tapping an already
                // checked box leaves it checked.
                findViewById<BLCheckBox>(R.id.ali_check).isChecked = false
                findViewById<BLCheckBox>(R.id.wx_check).isChecked = true
                payType = 0
            }

            R.id.ali_pay_rv, R.id.ali_check -> {

                findViewById<BLCheckBox>(R.id.ali_check).isChecked = true
                findViewById<BLCheckBox>(R.id.wx_check).isChecked = false
                payType = 1
            }

            R.id.submitTv -> {

                var amount: BigDecimal
                // toBigDecimal throws on empty or malformed text, which ends the click with a toast.
                // The parsed amount is sent in plain notation with its cents, so "5" goes out as "5".
                try {
                    amount = findViewById<EditText>(R.id.money_edit).text.toString().toBigDecimal()
                } catch (e: Exception) {
                    showToast("输入金额格式不正确")
                    return
                }

                // The throttle is checked only after the amount has parsed, so a malformed amount
                // shows its own toast.
                if (!ClickUtil.isFastDoubleClick()) {
                    getMViewModel().recharge(
                        getStringData("id"), amount.toPlainString(), if (payType == 0) "WxPay" else "AliPay"
                    )
                } else {
                    showToast("请勿重复点击")
                }
            }
        }
    }

    /**
     * 复制到剪切板
     */
    private fun copyStr(content: String) {
        // Any failure is swallowed without a message; the success toast appears only if setting
        // the clip did not throw.
        try {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val mClipData = ClipData.newPlainText("Label", content)
            cm.setPrimaryClip(mClipData)
            showToast("已复制到剪切板")
        } catch (e: Exception) {
        }
    }

    /**
     * These start empty and are filled only by the bank-data observer.
     */
    private var accountName = ""
    private var bankCard = ""
    private var bankInfo = ""
}
