/*
 * Lets the user enter a recharge amount, pick one of two payment channels and start a payment. A
 * text watcher cleans the amount as it is typed: it keeps at most two decimals, drops a leading
 * zero before a digit, and enables the pay button only for a positive amount, using isCompleted.
 * Tapping pay sends the user id, the amount and a channel name to RechargeViewModel.recharge. When
 * the view model's data emits, PayUtils runs the payment with the current payType, then a refresh
 * is posted on "refresh_account" and the screen closes.
 */
package com.allavik.sort.app.ui.mine

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.allavik.sort.app.R
import com.allavik.sort.app.contants.GlobalEnv
import com.allavik.sort.app.network.utils.FastClickUtil
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.RechargeViewModel
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.utils.PayUtils
import java.math.BigDecimal

class MyRechargeActivity : BaseLifeCycleActivity<RechargeViewModel>() {

    /**
     * 0 selects the wx channel and 1 the ali channel; it starts at 0 to match wx_check being
     * preselected in initView.
     */
    private var payType = 0
    private val payUtils by lazy { PayUtils() }

    override fun getLayoutId(): Int = R.layout.activity_my_recharge

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.wx_check).isSelected = true
        setOnClickListeners(findViewById(R.id.wx_check), findViewById(R.id.ali_check), findViewById(R.id.pay_btn))
        findViewById<EditText>(R.id.et_payment_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A lone "." is replaced by "0"; setText re-runs this watcher with "0", which the
                // leading-zero branch keeps disabled.
                if (s.toString().trim { it <= ' ' }.substring(0) == ".") { // 只输入了"."
                    findViewById<EditText>(R.id.et_payment_amount).setText("0")
                    findViewById<EditText>(R.id.et_payment_amount).setSelection(1)
                    findViewById<TextView>(R.id.pay_btn).isEnabled = false
                    return
                }
                // This block handles input that starts with zero; return@check skips ahead to the
                // shared two-decimal step below, while a plain return ends the callback.
                run check@{
                    if (s.toString().startsWith("0")) {
                        if (s.toString().trim { it <= ' ' }.length > 1) {
                            // A zero followed by a digit is replaced by that one digit, e.g. "07"
                            // becomes "7"; the re-entrant watcher call from setText has finished
                            // before isCompleted reads the field.
                            if (s.toString().substring(1, 2) != ".") {
                                findViewById<EditText>(R.id.et_payment_amount).setText(s!!.subSequence(1, 2))
                                findViewById<EditText>(R.id.et_payment_amount).setSelection(1)
                                findViewById<TextView>(R.id.pay_btn).isEnabled = isCompleted()
                                return
                            }
                            // For "0." amounts, a non-zero second decimal ("0.05") is payable and
                            // goes on to the two-decimal limit below. A zero there is cut to one
                            // decimal, e.g. "0.10" becomes "0.1", which re-enters here at length 3
                            // and is enabled only above zero ("0." and "0.0" are not).
                            if (s.toString().trim { it <= ' ' }.length > 3) {
                                if (s.toString().substring(3, 4) != "0") {
                                    findViewById<TextView>(R.id.pay_btn).isEnabled = true
                                    return@check
                                }
                                findViewById<TextView>(R.id.pay_btn).isEnabled = false
                                if (s.toString().contains(".")) {
                                    // The fourth character is "0" here, so everything past the
                                    // first decimal is cut; "0.00" becomes "0.0", which re-enters
                                    // and stays disabled.
                                    if (s!!.length - 1 - s.toString().indexOf(".") > 1) {
                                        val temp = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1)
                                        findViewById<EditText>(R.id.et_payment_amount).setText(temp)
                                        findViewById<EditText>(R.id.et_payment_amount).setSelection(temp.length)
                                    }
                                }
                                return
                            }
                            findViewById<TextView>(R.id.pay_btn).isEnabled = isCompleted()
                            return
                        }

                    }
                    // Only a lone zero gets here, and it is never payable.
                    if (s.toString().startsWith("0")) {
                        findViewById<TextView>(R.id.pay_btn).isEnabled = false
                        return
                    }
                    // Any text not starting with "0", including empty text, lands here and is
                    // re-checked by isCompleted just below.
                    findViewById<TextView>(R.id.pay_btn).isEnabled = true
                }
                findViewById<TextView>(R.id.pay_btn).isEnabled = isCompleted()
                if (s.toString().contains(".")) {
                    // More than two digits after the point are cut, e.g. "12.345" becomes "12.34";
                    // setText re-runs the watcher on the shorter text.
                    if (s!!.length - 1 - s.toString().indexOf(".") > 2) {
                        val temp = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 2)
                        findViewById<EditText>(R.id.et_payment_amount).setText(temp)
                        findViewById<EditText>(R.id.et_payment_amount).setSelection(temp.length)
                    }
                }
            }
        })
    }

    override fun initDataObserver() {
        // Each value emitted by data is handed to PayUtils together with whatever payType is
        // selected at that moment.
        mViewModel.data.observe(this, Observer {
            ToastTools.showToast("请求成功")
            payUtils.executePay(this, payType, it, object : PayUtils.PayResultListener {
                override fun payResult(result: Int) {
                    // Whatever result code arrives, observers of "refresh_account" receive true
                    // and this screen closes.
                    LiveDataBus.get().with("refresh_account").postValue(true)
                    finish()
                }
            })
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.wx_check -> {
                payType = 0
                findViewById<ImageView>(R.id.wx_check).isSelected = true
                findViewById<ImageView>(R.id.ali_check).isSelected = false
            }
            R.id.ali_check -> {
                payType = 1
                findViewById<ImageView>(R.id.wx_check).isSelected = false
                findViewById<ImageView>(R.id.ali_check).isSelected = true
            }
            R.id.pay_btn -> {
                // Returns early when FastClickUtil.isFastClick() is true, so quick repeated taps
                // don't each send a request.
                if (FastClickUtil.isFastClick()) return
                // A request needs one channel selected; initView preselects wx_check.
                if (!findViewById<ImageView>(R.id.wx_check).isSelected && !findViewById<ImageView>(R.id.ali_check).isSelected) {
                    showToast("请选择支付方式")
                    return
                }
                // The amount is sent as the raw field text without trimming; payType 0 maps to
                // "WxPay" and any other value to "AliPay".
                mViewModel.recharge("${GlobalEnv.getLoginResponese().data.id}", findViewById<EditText>(R.id.et_payment_amount).text.toString(), if (payType == 0) "WxPay" else "AliPay")
            }
        }
    }

    /**
     * 判断当前输入框的内容是否符合条件
     *
     * @return 如果条件符合则返回true，否则返回false
     */
    private fun isCompleted(): Boolean {

        // 已输入的金额字符串（可能含小数点）
        val amountString = findViewById<EditText>(R.id.et_payment_amount).text.toString().trim { it <= ' ' }

        if (amountString.length > 0) {

            // 判断最后一个字符是否是"."
            val lastCharIsPoint = amountString.endsWith(".")

            // Text ending in ".", such as "5.", is rejected, so the button stays off while a
            // decimal is still being typed.
            if (!lastCharIsPoint) {

                // 去掉首尾空白后的金额字符串
                val trimmedAmount = amountString.trim { it <= ' ' }

                // compareTo ignores scale, so "0.00" counts as zero and fails, while "0.01"
                // passes.
                if (BigDecimal(trimmedAmount).compareTo(BigDecimal(0)) > 0) {
                    return true
                }
            }

        }

        return false
    }
}
