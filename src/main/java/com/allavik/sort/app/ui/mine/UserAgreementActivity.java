/*
 * Shows the user agreement in a WebView, loading a page built from a base address and a fixed
 * path.
 */
package com.allavik.sort.app.ui.mine;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;

import com.allavik.sort.app.R;

public class UserAgreementActivity extends MutualBaseActivity {

    @BindView(R.id.webview)
    WebView mWebview;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        unbinder = ButterKnife.bind(this);
        // The base address comes from the server.url system property when set, otherwise from a
        // built-in default; the path is appended directly, so the base must end with a slash.
        mWebview.loadUrl(System.getProperty("server.url", "https://apis.company.example/") + "admin/user_agreement.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
