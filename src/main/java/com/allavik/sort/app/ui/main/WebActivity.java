package com.allavik.sort.app.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;

import com.allavik.sort.app.R;
import com.allavik.sort.app.network.repository.RetrofitFactory;
import com.allavik.sort.app.widget.TitleBar;

/**
 * Shows the page of extra "url" under the title of extra "title". A relative url such as
 * "/admin/privacy-policy.html" is taken on the app's server address.
 */
public class WebActivity extends MutualBaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_web);
        TitleBar titleBar = findViewById(R.id.title_bar);
        WebView webView = findViewById(R.id.web_view);
        titleBar.setTitle(getIntent().getStringExtra("title"));

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("/")) {
            String server = System.getProperty("server.url", RetrofitFactory.SERVER_PRO);
            url = (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + url;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
