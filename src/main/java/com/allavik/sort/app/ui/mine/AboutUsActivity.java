/*
 * Shows the installed version, prefixed with "v", on the about screen, read from the package
 * manager for this app's own package name.
 */
package com.allavik.sort.app.ui.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;

import com.allavik.sort.app.R;

/**
 * About screen: the app name, its version and the service phone.
 */
public class AboutUsActivity extends MutualBaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView versionTv = findViewById(R.id.versionTv);
        try {
            versionTv.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, the trace is printed and the version text keeps whatever the
            // layout gives it.
            e.printStackTrace();
        }
    }
}
