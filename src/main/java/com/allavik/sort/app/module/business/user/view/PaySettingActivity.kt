/*
 * Shows payment settings, with links to change the pay password (SetPayPwdActivity opened with
 * type 0) and to VerifyIdCardActivity for a forgotten password. It also has a switch backed by the
 * "no_secret" boolean in SpEditor. The switch icon is drawn from the stored value when the screen
 * opens, and each tap flips the stored value and the icon together.
 */
package com.allavik.sort.app.module.business.user.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.ui.base.BaseActivity
import com.zhehe.common.util.SpEditor

class PaySettingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_pay_setting

    override fun initView() {
        super.initView()
        setOnClickListeners(
            findViewById(R.id.iv_back),
            findViewById(R.id.v_update_pay),
            findViewById(R.id.v_forget_pwd),
            findViewById(R.id.v_no_secret)
        )
        // Sets the switch icon from the stored flag, so it matches the setting on every open.
        if (SpEditor.getInstance(MainApplication.getApp()).loadBooleanInfo("no_secret")) {
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.switch_yes)
        } else {
            findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.switch_no)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.v_update_pay -> {
                val intent = Intent(this, SetPayPwdActivity::class.java)
                intent.putExtra("type", 0) //修改支付密码
                startActivity(intent)
            }
            R.id.v_forget_pwd -> {
                startActivity(Intent(this, VerifyIdCardActivity::class.java))
            }
            R.id.v_no_secret -> {
                // The stored flag is read again on each tap, not taken from the icon. Icon and
                // preference are both set from it, so they stay in step.
                if (SpEditor.getInstance(MainApplication.getApp()).loadBooleanInfo("no_secret")) {
                    findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.switch_no)
                    SpEditor.getInstance(MainApplication.getApp()).saveBooleanInfo("no_secret", false)
                    showToast("已关闭免密支付")
                } else {
                    findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.switch_yes)
                    SpEditor.getInstance(MainApplication.getApp()).saveBooleanInfo("no_secret", true)
                    showToast("已开通免密支付")
                }
            }
        }
    }

    companion object {
        /**
         * Starts this screen from any Context with no extras.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, PaySettingActivity::class.java))
        }
    }
}
