/*
 * Shows the outcome of a payment and sends the user onward. initView reads the origin and status
 * extras: status "1" shows the success icon and text and offers the order link, while any other
 * status shows failure and hides that link. Every button posts a refresh event on LiveDataBus and
 * then finishes, so screens observing "order_refresh" or "clear_refresh" can reload. Origin "1"
 * selects the order key, and every other origin selects the clearance key.
 */
package com.allavik.sort.app.module.business.deviceOrder.view

import android.content.Intent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.view.ClearConfirmActivity
import com.allavik.sort.app.ui.base.BaseActivity
import com.allavik.sort.app.utils.LiveDataBus
import com.noober.background.view.BLTextView

class PayResultActivity : BaseActivity() {
    /**
     * Only "1" counts as success; anything else, including an absent extra, shows the failure
     * state.
     */
    private var status: String = ""
    private var origin: String = ""//1：收货；2：清运

    override fun getLayoutId(): Int = R.layout.activity_pay_result2

    override fun initView() {
        super.initView()
        // Absent extras become the text "null" through the string template, so they fall into the
        // non-matching branches below.
        this.origin= "${intent.getStringExtra("origin")}"
        this.status= "${intent.getStringExtra("status")}"

        if(status=="1"){
            this.findViewById<ImageView>(R.id.pay_logo).setImageResource(R.mipmap.pay_success_icon)
            this.findViewById<TextView>(R.id.pay_info).setText("支付成功")
            this.findViewById<TextView>(R.id.titleTv).setText("支付成功")
            this.findViewById<BLTextView>(R.id.look_order).visibility=VISIBLE
        }else{
            this.findViewById<ImageView>(R.id.pay_logo).setImageResource(R.mipmap.pay_fail_icon)
            this.findViewById<TextView>(R.id.pay_info).setText("支付失败")
            this.findViewById<TextView>(R.id.titleTv).setText("支付失败")
            this.findViewById<BLTextView>(R.id.look_order).visibility=GONE
        }

        setOnClickListeners(
            findViewById<ImageView>(R.id.backIv),
            findViewById<BLTextView>(R.id.continue_pay),
            findViewById<BLTextView>(R.id.look_order),
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Back and continue pay behave the same: they post the refresh event for the origin
            // and close this screen.
            R.id.backIv -> {
                if(origin=="1")
                    LiveDataBus.get().with("order_refresh").postValue(true)
                else
                    LiveDataBus.get().with("clear_refresh").postValue(true)
                finish()
            }
            R.id.continue_pay -> {
                if(origin=="1")
                    LiveDataBus.get().with("order_refresh").postValue(true)
                else
                    LiveDataBus.get().with("clear_refresh").postValue(true)

                finish()
            }
            // Origin "1" opens FinishOrderActivity with status "3", origin "2" opens
            // ClearConfirmActivity with status "6", and any other origin opens
            // ClearConfirmActivity with status "12".
            R.id.look_order->{//查看订单
                if(origin=="1"){
                    LiveDataBus.get().with("order_refresh").postValue(true)

                    val intent=Intent(this, FinishOrderActivity::class.java)
                    intent.putExtra("status","3")
                    startActivity(intent)
                }else if(origin=="2"){
                    LiveDataBus.get().with("clear_refresh").postValue(true)

                    val intent=Intent(this, ClearConfirmActivity::class.java)
                    intent.putExtra("status","6")
                    startActivity(intent)
                }else{
                    LiveDataBus.get().with("clear_refresh").postValue(true)

                    val intent=Intent(this, ClearConfirmActivity::class.java)
                    intent.putExtra("status","12")
                    startActivity(intent)
                }

                // Finishing after startActivity removes this result screen from the back stack, so
                // back from the opened order screen skips it.
                finish()
            }
        }
    }
}
