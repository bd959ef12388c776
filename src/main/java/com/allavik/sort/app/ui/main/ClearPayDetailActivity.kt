/*
 * Shows one record, looked up by goods_sn, with its old and updated weight, category, unit price
 * and total side by side, and lets the user confirm payment. initView reads goods_sn from the
 * intent and asks the view model for the details. The data observer fills the views and stores
 * status, and the submit button reads status later. When status is "4" the button opens a
 * confirmation dialog that calls clearOrderPay; a payData emission then shows a toast, posts true
 * on the "refresh_list" bus channel and closes the screen. With any other non-empty status the
 * button just finishes.
 */
package com.allavik.sort.app.ui.main

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.allavik.sort.app.R
import com.allavik.sort.app.contants.GlobalEnv
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.ClearPayViewModel
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.widget.dialog.CustomDialog

class ClearPayDetailActivity : BaseLifeCycleActivity<ClearPayViewModel>() {

    /**
     * Kept in a field so the button handlers, which are built before build() returns, can reach
     * the finished dialog and dismiss it.
     */
    private var dialog: CustomDialog? = null

    var goods_sn =""
    /**
     * Stays empty until the first data emission, so taps on submit before loading finishes do
     * nothing.
     */
    var status =""

    override fun getLayoutId(): Int {
        return R.layout.activity_clear_pay_detail
    }

    @SuppressLint("SetTextI18n")
    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer {
            findViewById<TextView>(R.id.nameTv).text = "用户姓名：${it.recycling_card.name}"
            findViewById<TextView>(R.id.phoneTv).text = "用户电话：${it.recycling_card.phone}"
            findViewById<TextView>(R.id.orderSnTv).text = "运单编号：${it.order_detail.serial}"
            findViewById<TextView>(R.id.goodsSnTv).text = "货品编号：${it.order_detail.orderserial}"
            findViewById<TextView>(R.id.origin_weight).text = it.old_order.old_weight
            findViewById<TextView>(R.id.update_weight).text = it.category_detail.net_weight
            findViewById<TextView>(R.id.weight_diff).text = it.old_order.difference_weight
            findViewById<TextView>(R.id.origin_category).text = it.old_order.old_category
            findViewById<TextView>(R.id.update_category).text = it.category_detail.category_name
            findViewById<TextView>(R.id.origin_unitPrice).text = it.old_order.price
            findViewById<TextView>(R.id.update_unitPrice).text = it.category_detail.price
            findViewById<TextView>(R.id.unitPrice_diff).text = it.old_order.difference_price
            findViewById<TextView>(R.id.origin_price).text = it.old_order.old_total
            findViewById<TextView>(R.id.update_price).text = it.pay_detail.cope_with
            findViewById<TextView>(R.id.price_diff).text = it.old_order.difference_money
            findViewById<TextView>(R.id.priceTv).text = "总         价：${it.pay_detail.cope_with}"
            findViewById<TextView>(R.id.dateTv).text = "下单时间：${it.order_detail.created_at}"

            // Saved so the click handler can use it later; the label set below tells the user
            // which action the button will take.
            status = it.order_detail.status
            if (status == "4"){
                findViewById<TextView>(R.id.submitTv).text = "确认支付"
            }else{
                findViewById<TextView>(R.id.submitTv).text = "返回"
            }

        })
        // The emitted value is never read, so any emission is treated as a successful payment.
        mViewModel.payData.observe(this, Observer {
            ToastTools.showToast("支付成功")
            // Posted before finish() so observers of "refresh_list" can reload their list when
            // this screen closes.
            LiveDataBus.get().with("refresh_list").value = true
            finish()
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // Calling toString() on a missing extra gives the text "null", so goods_sn never stays
        // null and the load below still runs.
        goods_sn = intent.getStringExtra("goods_sn").toString()
        initData()

        findViewById<TextView>(R.id.submitTv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view:View) {
                if (!TextUtils.isEmpty(status)){
                    if (status == "4"){
                        dialog = CustomDialog.Builder(this@ClearPayDetailActivity)
                            .view(R.layout.dialog_remind)
                            .style(R.style.dialog)
                            .widthdp(230)
                            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .cancelTouchout(false)
                            .addViewOnclick(R.id.logout_cancle, object : View.OnClickListener{
                                override fun onClick(view:View) {
                                    dialog?.dismiss()
                                }
                            })
                            .addViewOnclick(R.id.logout_sure, object : View.OnClickListener{
                                override fun onClick(view:View) {
                                    // Sends goods_sn, the literal "1" and the logged-in user's id
                                    // turned into a string; the outcome comes back through
                                    // payData.
                                    mViewModel.clearOrderPay(goods_sn,"1","${GlobalEnv.getLoginResponese().data.id}")
                                    dialog?.dismiss()
                                }

                            })
                            .build()
                        dialog?.show()
                        // The shared dialog_remind layout gets this screen's question through the
                        // dialog's own logout_info view.
                        dialog?.findViewById<TextView>(R.id.logout_info)?.text = "是否确定支付？"
                    }else{
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Starts the load only; the result reaches the screen through the data observer set up in
     * initDataObserver.
     */
    private fun initData() {
        mViewModel.clearPayDetail(goods_sn)
    }

}
