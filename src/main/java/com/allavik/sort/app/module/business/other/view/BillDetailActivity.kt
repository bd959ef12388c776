/*
 * Shows the detail of one bill: initView reads the "serial" extra and asks BillViewModel to load
 * it, and the observer on the model's data fills the text views. Payment and clearing bills show
 * the account and time rows, while recharge hides them and labels the method by platform.
 */
package com.allavik.sort.app.module.business.other.view

import android.view.View
import androidx.lifecycle.Observer

import com.allavik.sort.app.R
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.BillViewModel
import kotlinx.android.synthetic.main.activity_bill_detail.*

/**
 * 账单详情
 */
class BillDetailActivity : BaseLifeCycleActivity<BillViewModel>() {

    private lateinit var serial : String

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    override fun initView() {
        super.initView()

        // A missing extra gives null, and toString turns it into the text "null", which is then
        // sent as the serial.
        serial = intent.getStringExtra("serial").toString()
        initData()
        backIv.setOnClickListener {
            finish()
        }

    }

    private fun initData() {
        mViewModel.billDetail(serial)
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer {
            pay_amount.text = "￥"+it.deal_amount
            pay_create_time.text = it.created_at
            pay_serial.text = it.serial
            pay_orderSn.text = it.flow_num
            // Any other pay_type leaves the method text as it was.
            if(it.pay_type=="1"){
                //余额支付：1
                pay_type.text = "账户余额"
            }else if(it.pay_type=="3"){
                //现金支付：3
                pay_type.text = "现金"
            }

            // Types other than these three change neither the info text nor row visibility.
            when (it.type) {
                "1" -> {
                    //订单支付：1
                    pay_info.text = "订单支付成功"
                    pay_account_rv.visibility = View.VISIBLE
                    pay_time_rv.visibility = View.VISIBLE
                    pay_phone.text = it.account
                    pay_time.text = it.updated_at
                }
                "3" -> {
                    //清运支付：3
                    pay_info.text = "清运支付成功"
                    pay_account_rv.visibility = View.VISIBLE
                    pay_time_rv.visibility = View.VISIBLE
                    pay_phone.text = it.account
                    pay_time.text = it.updated_at
                }
                "23" -> {
                    //充值：23
                    pay_account_rv.visibility = View.GONE
                    pay_time_rv.visibility = View.GONE
                    pay_info.text = "充值成功"
                    money_text.text = "充值方式"
                    // This replaces the method text set above, and any platform other than "1" is
                    // shown with the second label.
                    if(it.pay_platform == "1"){
                        pay_type.text = "支付宝充值"
                    }else{
                        pay_type.text = "微信充值"

                    }

                }
            }
        })
    }
}
