/*
 * Holds a recharge reply: a recycling_id, a url and the wx_data payment parameters.
 */
package com.allavik.sort.app.network.model

import com.google.gson.annotations.SerializedName

data class RechargeResponse (
        var recycling_id: String = "",
        var url: String = "",
        var wx_data: WxDataBean
) {
    /**
     * Because package is a Kotlin keyword, SerializedName maps the JSON key package to packageX.
     */
    class WxDataBean (
            var appid: String = "",
            var noncestr: String = "",
            var partnerid: String = "",
            var prepayid: String = "",
            var timestamp: String = "",
            var sign: String = "",
            @SerializedName("package")
            var packageX: String = ""
    )
}
