/*
 * Checks a phone number by SMS code and then opens the pay-password screen. Both text fields share
 * one watcher rule that enables tv_next only when the phone has 11 characters and the code is not
 * empty. Tapping send requests a code; when LoginViewModel's mSmsData emits, a 60-second countdown
 * disables the button, and when verifyData emits, SetPayPwdActivity starts with type 1. The timer
 * is created in initView and cancelled in onDestroy.
 */
package com.allavik.sort.app.module.business.user.view

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.allavik.sort.app.R
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_verify_id_card.*

class VerifyIdCardActivity : BaseLifeCycleActivity<LoginViewModel>() {

    // Assigned in initView; the SMS observer and onDestroy both rely on initView having run first.
    private lateinit var timer: CountDownTimer

    override fun getLayoutId(): Int = R.layout.activity_verify_id_card

    override fun initView() {
        super.initView()

        addEditListener(edit_phone)
        addEditListener(edit_sms)

        setOnClickListeners(iv_close, tv_send_sms, tv_next)

        // 界面倒计时器
        timer = object : CountDownTimer(1 * 60 * 1000.toLong(), (1 * 1000).toLong()) {
            // Integer division truncates the remaining time, so 42,700 ms shows "42s".
            override fun onTick(millisUntilFinished: Long) {
                tv_send_sms.text = "${millisUntilFinished / 1000}s"
                // Keeping the button disabled on each tick blocks a second request until onFinish
                // enables it again.
                tv_send_sms.isEnabled=false
            }
            override fun onFinish() {
                tv_send_sms.text = "重新获取"
                tv_send_sms.isEnabled=true
            }
        }
    }

    private fun addEditListener(edit: EditText) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each watcher reads both fields, so a change in either re-checks the rule; 11
                // characters plus "1234" enables the button at full alpha, while 10 characters
                // disables it at 0.4.
                if (edit_phone.text.length==11 && !TextUtils.isEmpty(edit_sms.text.toString())){
                    tv_next.isEnabled=true
                    tv_next.alpha = 1.0f
                }else{
                    tv_next.isEnabled=false
                    tv_next.alpha = 0.4f
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close->{
                finish()
            }
            R.id.tv_send_sms->{
                // Only input of exactly 11 characters is sent; the length counts characters, not
                // digits.
                if (edit_phone.text.isNotEmpty() && edit_phone.text.length==11){
                    getMViewModel().getSmsCode(edit_phone.text.toString())
                }else{
                    showToast("请输入正确的手机号")
                }
            }
            R.id.tv_next->{
                getMViewModel().verifySmsCode(edit_phone.text.toString(),edit_sms.text.toString())
            }
        }
    }

    override fun initDataObserver() {
        getMViewModel().mSmsData.observe(this, object : Observer<Any>{
            override fun onChanged(t: Any?) {
                // The countdown starts when the view model reports a sent code, not when the
                // button is tapped, so a failed request leaves the button active.
                timer.start()
            }
        })
        getMViewModel().verifyData.observe(this, object : Observer<Any>{
            override fun onChanged(t: Any?) {
                var intent = Intent(this@VerifyIdCardActivity,SetPayPwdActivity::class.java)
                intent.putExtra("type",1)
                startActivity(intent)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from updating views after the activity is destroyed.
        timer.cancel()
    }
}
