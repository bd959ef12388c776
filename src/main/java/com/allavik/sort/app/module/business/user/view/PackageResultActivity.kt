/*
 * Opens the url extra in a WebView with JavaScript on, first turning a path that starts with "/"
 * into a full address. With no url, nothing loads and only the back button works.
 */
package com.allavik.sort.app.module.business.user.view

import android.text.TextUtils
import android.view.View
import android.webkit.WebViewClient
import com.allavik.sort.app.R
import com.allavik.sort.app.network.repository.RetrofitFactory
import com.allavik.sort.app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_package_result.*

/**
 * Shows the page of a scanned user QR code, extra "url"; a relative url is taken on the server address.
 */
class PackageResultActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_package_result

    override fun initView() {
        super.initView()
        setOnClickListeners(backIv)
        var url = intent.getStringExtra("url")
        // A null or empty extra leaves the WebView blank.
        if (TextUtils.isEmpty(url)) return
        if (url!!.startsWith("/")) {
            // The system property wins over SERVER_PRO. Trimming the base's trailing "/" keeps a
            // single slash before the path instead of two.
            url = (System.getProperty("server.url") ?: RetrofitFactory.SERVER_PRO).trimEnd('/') + url
        }
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIv -> finish()
        }
    }
}
