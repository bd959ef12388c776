/*
 * Sets or changes the pay password through PasswordInputView. With type 0 (change), the current
 * password is first verified as an MD5 hash via getPayPwd; a verifyData status of "0" switches the
 * screen to set mode (type 1). In set mode the password is typed twice, and tv_finish is enabled
 * only when both entries match. Tapping tv_finish sends the MD5 of the confirmed password to
 * setPayPwd. The pwdData observer then removes VerifyIdCardActivity from the AppManager stack and
 * returns RESULT_OK. Back and close go through a confirmation dialog.
 */
package com.allavik.sort.app.module.business.user.view

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.com.zenvifen.generalui.util.MD5Tool

import com.allavik.sort.app.R
import com.allavik.sort.app.network.utils.ClickUtil
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.UserViewModel
import com.allavik.sort.app.utils.AppManager
import com.allavik.sort.app.views.PasswordInputView
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import kotlinx.android.synthetic.main.activity_set_pay_pwd.*

class SetPayPwdActivity : BaseLifeCycleActivity<UserViewModel>() {

    var dialog: CustomDialog? = null
    // Read from the intent extra "type", default 0; changed to 1 after the old password is
    // verified.
    var type: Int = 0               // 0：修改、1：设置
    // Becomes false after the first set-mode entry and is never reset, so after a mismatch each
    // new entry only replaces secondPwd and is compared again against the kept firstPwd.
    var isFirst = true
    var firstPwd = ""
    var secondPwd = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_set_pay_pwd
    }

    override fun initView() {
        super.initView()

        type = intent.getIntExtra("type", 0)

        setOnClickListeners(iv_close, tv_finish)
        if (type == 0) {
            tv_title.text = "修改支付密码"
            tv_info.text = "请输入支付密码,以验证身份"
        } else {
            tv_title.text = "设置支付密码"
            tv_info.text = "请设置支付密码,用于支付验证"
        }

        initData()

        passwordView.setInputListener(object : PasswordInputView.InputListener {
            override fun onInputCompleted(text: String) {
                hideKeyboard()
                if (type == 0) {
                    // 修改密码
                    mViewModel.getPayPwd(getStringData("id"), MD5Tool.encryptionStr(text))
                    mViewModel.verifyData.observe(this@SetPayPwdActivity, Observer {
                        // 验证支付密码 异步回调
                        if (it.status == "0") {
                            tv_title.text = "设置支付密码"
                            tv_info.text = "请设置支付密码,用于支付验证"
                            tv_info.setTextColor(resources.getColor(R.color.color_333333))
                            passwordView.setText("")
                            type = 1        // 转为设置
                        } else {
                            tv_title.text = "修改支付密码"
                            tv_info.text = "密码错误"
                            tv_info.setTextColor(resources.getColor(R.color.color_red))
                        }
                    })
                } else {
                    // 设置密码
                    if (isFirst) {
                        // 第一次
                        isFirst = false
                        firstPwd = text
                        tv_info.text = "请再次填写以确认"
                        tv_finish.visibility = View.VISIBLE
                        // The button is shown but dimmed and disabled until a matching
                        // confirmation is entered.
                        tv_finish.alpha = 0.4F
                        tv_finish.isEnabled = false
                        passwordView.setText("")
                    } else {
                        // 第二次
                        secondPwd = text
                        // On a mismatch the input is not cleared, and firstPwd stays as typed.
                        if (firstPwd != secondPwd) {
                            tv_info.text = "两次密码输入不一致"
                            tv_info.setTextColor(resources.getColor(R.color.color_red))
                            tv_finish.alpha = 0.4F
                            tv_finish.isEnabled = false
                        } else {
                            tv_info.text = "请再次填写以确认"
                            tv_info.setTextColor(resources.getColor(R.color.color_333333))
                            tv_finish.alpha = 1F
                            // This is the only place the finish button becomes enabled, so
                            // secondPwd equals firstPwd whenever it can be tapped.
                            tv_finish.isEnabled = true
                        }
                    }
                }
            }
        })
    }

    private fun initData() {
    }

    override fun initDataObserver() {
        mViewModel.pwdData.observe(this, Observer {
            // 设置支付密码 异步回调
            showToast("设置成功")
            // Removes the identity-check screen from the managed stack, so finishing does not
            // return to it.
            AppManager.getInstance().removeActivityAt(VerifyIdCardActivity::class.java)
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                onBackPressed()
            }
            R.id.tv_finish -> {
                // Fast repeated taps get a toast instead of a second setPayPwd request.
                if (!ClickUtil.isFastDoubleClick()) {
                    mViewModel.setPayPwd(getStringData("id"), MD5Tool.encryptionStr(secondPwd))
                } else {
                    showToast("请勿重复点击")
                }
            }
        }
    }

    override fun onBackPressed() {
        // The dialog is built once and reused; its listeners are attached again on each show.
        // tv_cancel only dismisses the dialog, while tv_close also finishes the activity.
        // super.onBackPressed is never called, so back always goes through this dialog.
        if (dialog == null) {
            dialog = CustomDialog.Builder(this)
                .view(R.layout.dialog_close_pay_pwd)
                .style(R.style.dialog)
                .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                .heightpx(WindowManager.LayoutParams.WRAP_CONTENT)
                .build()
        }
        dialog?.show()

        dialog?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.findViewById<TextView>(R.id.tv_close)?.setOnClickListener {
            dialog?.dismiss()
            finish()
        }
    }
}
