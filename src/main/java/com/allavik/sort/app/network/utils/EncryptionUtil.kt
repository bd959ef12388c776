/*
 * Signs outgoing requests. putSignParams adds timestamp, appid and nonce to a sorted map, and
 * addSignHeaders copies those three into request headers and adds a "signature" header hashed from
 * every entry in the map plus a fixed secret. newRequestBuilder runs both steps on a map holding
 * only the three values. Callers that also sign request parameters put them in the map first, then
 * call putSignParams and addSignHeaders in that order. Because the map is a TreeMap, the signed
 * string follows key order, whatever order the entries were added in.
 */
package com.allavik.sort.app.network.utils

import android.content.Context
import cn.com.zenvifen.httpclient.network.HttpClientHelper
import cn.com.zenvifen.httpclient.network.utils.PackageUtils
import com.allavik.sort.app.MainApplication
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.TreeMap
import okhttp3.Request

/**
 * 请求签名：timestamp、appid、nonce 三个参数和它们的签名放进请求头
 * Shared by the new API (RetrofitFactory) and the legacy HttpClientHelper.
 */
object EncryptionUtil {

    /**
     * Names of the entries copied into same-named headers, in this order; the secret and any other
     * entries are signed but never sent as headers.
     */
    private val keys = arrayOf("timestamp", "appid", "nonce")

    /**
     * 新接口的请求：只对三个签名参数签名
     */
    @JvmStatic
    fun newRequestBuilder(request: Request): Request.Builder {
        val options = TreeMap<String, String>()
        putSignParams(options, MainApplication.getApp())
        return addSignHeaders(request.newBuilder(), options)
    }

    /**
     * Adds the three keys to options, so the request parameters already there are signed with
     * them. The timestamp is taken now, in seconds.
     */
    @JvmStatic
    fun putSignParams(options: TreeMap<String, String>, context: Context) {
        // Seconds, not milliseconds: 1,700,000,123 ms gives "1700000".
        options["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        // For version name 1.2.0 this is "sortingapp1.2.0". Any existing value under these keys is
        // overwritten.
        options["appid"] = "sortingapp" + PackageUtils.getVersionName(context)
        options["nonce"] = "test_sortingApp"
    }

    /**
     * 添加签名请求头
     */
    @JvmStatic
    fun addSignHeaders(requestBuilder: Request.Builder, options: TreeMap<String, String>): Request.Builder {
        for (key in keys) {
            // A missing key does not throw: Kotlin's toString on null gives the text "null", so
            // putSignParams must run first.
            requestBuilder.addHeader(key, options[key].toString())
        }
        requestBuilder.addHeader("signature", encryptionParams(options).uppercase())
        return requestBuilder
    }

    /**
     * 参数签名
     */
    private fun encryptionParams(params: TreeMap<String, String>): String {
        val args = StringBuffer()
        val it = params.entries.iterator()
        // TreeMap iteration is ascending by key, e.g.
        // "appid=sortingapp1.2.0&nonce=test_sortingApp&timestamp=1000". Only values are
        // URL-encoded.
        while (it.hasNext()) {
            val entry = it.next()
            try {
                args.append(entry.key)
                    .append("=")
                    .append(URLEncoder.encode(entry.value, "UTF-8"))
                if (it.hasNext()) {
                    args.append("&")
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        // Appended after the loop, so it is always the last pair. For an empty map the string
        // starts with "&secret=".
        args.append("&secret=").append("SIGNING_SECRET_PLACEHOLDER")
        return HttpClientHelper.md5(args.toString())
    }
}
