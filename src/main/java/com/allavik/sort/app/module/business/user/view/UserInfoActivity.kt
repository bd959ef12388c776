/*
 * Shows the account screen: the business and company names from stored values, plus the balance
 * and frozen amount fetched through UserViewModel. initData asks for the account of the stored
 * "id"; it runs once in initView and again each time "refresh_account" is posted on LiveDataBus.
 * Each AccountResponse the view model emits updates the balance text and shows or hides the frozen
 * row. Taps open recharge, about, or settings, show a placeholder toast for help, close the
 * screen, or dial the displayed phone number after a permission request.
 */
package com.allavik.sort.app.module.business.user.view

import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil
import com.allavik.sort.app.R
import com.allavik.sort.app.listener.PermissionListener
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.utils.businessName
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.AboutUsActivity
import com.allavik.sort.app.ui.mine.viewmodel.UserViewModel
import com.allavik.sort.app.utils.LiveDataBus
import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity:BaseLifeCycleActivity<UserViewModel>() {
    override fun getLayoutId(): Int  = R.layout.activity_user_info

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.setStatusBarColor(this, R.color.bg_color)
    }

    override fun initView() {
        super.initView()
        business_name.text = businessName
        sort_name.text = getStringData("company_name")

        initData()

        setOnClickListeners(rechargeTv, about_us_rv, setting_rv, help_rv, backTv,phoneTv)

        LiveDataBus.get().with("refresh_account").observe(this, object : Observer<Any>{
            override fun onChanged(t: Any?) {
                initData()
            }
        })
    }

    private fun initData() {
        // The id comes from stored values, so the request uses whichever account was saved at
        // login.
        getMViewModel().accountMoney(getStringData("id"))
    }

    override fun initDataObserver() {
        getMViewModel().getData().observe(this, object : Observer<AccountResponse> {
            // The parameter is declared non-null, so a null emission would fail at this call
            // rather than reach the views.
            override fun onChanged(t: AccountResponse) {
                moneyTv.text = t.account_money

                // The emptiness check runs first, which keeps toFloat off an empty string; for
                // example "0.00" gives 0 and hides the row, while "12.5" shows it with that text.
                if (!TextUtils.isEmpty(t.frozen_money)&& (t.frozen_money.toFloat()>0)){
                    freeze_ll.visibility = View.VISIBLE
                    freeze_money.text = "已冻结："+t.frozen_money
                }else{
                    freeze_ll.visibility = View.GONE
                }

            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rechargeTv->{
                startActivity(Intent(this,NewRechargeActivity::class.java))
            }
            R.id.about_us_rv->{
                startActivity(Intent(this,AboutUsActivity::class.java))
            }
            R.id.setting_rv->{
                startActivity(Intent(this,SettingActivity::class.java))
            }
            R.id.help_rv->{
                showToast("暂无")
            }
            R.id.backTv ->{
                finish()
            }

            R.id.phoneTv ->{
                // Dialing only happens in onGranted, so a denied request ends with the toast and
                // no intent.
                requestRunPermission(arrayOf(CALL_PHONE),object : PermissionListener {
                    override fun onGranted() {
                        // The number is read when permission is granted, and an empty field skips
                        // dialing.
                        if (!TextUtils.isEmpty(phoneTv.text.toString())) {
                            val uri = Uri.parse("tel:" + phoneTv.text.toString())
                            //这里是android本地的拨号Action
                            val intent = Intent(Intent.ACTION_DIAL, uri)
                            startActivity(intent)
                        }
                    }

                    override fun onDenied(deniedPermission: MutableList<String>) {
                        showToast("请打开权限设置")
                    }

                })
            }
        }
    }

}
