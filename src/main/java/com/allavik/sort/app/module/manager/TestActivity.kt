/*
 * Shows the activity_test layout and, when onPay runs, builds a WeChat Pay request from fixed
 * field values and sends it through the WeChat Open SDK.
 */
package com.allavik.sort.app.module.manager

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.allavik.sort.app.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class TestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
    }

    /**
     * The single View parameter fits the signature Android needs for an android:onClick handler
     * declared in a layout.
     */
    fun onPay(view: View) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // Registration has to happen before sendReq so the SDK can send the request under this app
        // ID.
        api.registerApp("YOUR_WECHAT_APP_ID")
        val req = PayReq()
        req.appId = "YOUR_PAY_APP_ID"
        req.partnerId = "YOUR_PARTNER_ID"
        req.prepayId = "YOUR_PREPAY_ID"
        req.packageValue = "Sign=WXPay"
        req.nonceStr = "0n5nocf9qtu0d2qj16ja89vifqxgoc20"
        req.timeStamp = "1636616485"
        req.sign = "YOUR_PAY_SIGN"

        api.sendReq(req)
    }
}
