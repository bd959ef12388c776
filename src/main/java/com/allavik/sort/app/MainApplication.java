/*
 * Sets up app-wide services when the process starts. attachBaseContext installs MultiDex before
 * onCreate runs. onCreate stores the instance in a static field, then sets up storage and screen
 * density in every process. The remaining setup runs only in the process whose pid matches and
 * whose name equals the package name: a network receiver, a foreground listener, Stetho, Fresco,
 * Bugly and the logger.
 */
package com.allavik.sort.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.com.zenvifen.common.util.AppOnForegroundReceiver;
import cn.com.zenvifen.common.util.NetworkChangeReceiver;
import cn.com.zenvifen.generalui.util.FrescoUtil;

import com.facebook.stetho.Stetho;
import com.allavik.sort.app.utils.Density;
import com.allavik.sort.app.utils.StoreUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

public class MainApplication extends Application {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI api;
    /**
     * Assigned in onCreate, so getApp returns null before the application object is created.
     */
    public static MainApplication app;
    NetworkChangeReceiver networkChangeReceiver;

    public static MainApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so getApp returns this object from this point on.
        app = this;
        //初始化 StoreUtil
        initStoreUtil();
        // try to init size of density
        initSize();

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // If the service or its process list is unavailable, the early return below skips all the
        // main-process setup, leaving only storage and density initialised.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = activityManager != null ? activityManager.getRunningAppProcesses() : null;

        if (runningAppProcessInfo == null) {
            return;
        }

        String mainProcessName = getPackageName();

        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfo) {
            // Both pid and process name must match, so other processes of this app, whose names
            // differ from the package name, skip this block. The receivers and SDKs therefore
            // start only in the main process.
            if (processInfo.pid == myPid && mainProcessName.equals(processInfo.processName)) {
                networkChangeReceiver = new NetworkChangeReceiver();
                // The listener ignores network changes, so registering the receiver has no effect
                // on app state.
                networkChangeReceiver.mListener = new NetworkChangeReceiver.OnNetworkChangeListener() {
                    @Override
                    public void onNetworkChanged(Context context, boolean isConnect, boolean isWifi) {
                    }
                };
                networkChangeReceiver.register(getApplicationContext());
                //初始化消息推送 Stomp 协议
                initStompProtocolClient();
                //初始化Stetho用来调试
                Stetho.initializeWithDefaults(this);
                //fresco 的初始化
                FrescoUtil.initFresco(getApplicationContext());
                Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                initLog();
            }
        }
    }

    /**
     * 根据需求制定一个密度值
     */
    private void initSize() {
        Density.setDensity(this, 375);
    }

    private void initStoreUtil() {
        StoreUtil.init(this);
    }

    private void initLog() {
        // 输出日志的完整格式，只在调试的时候使用
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .tag("debug")
                .build();
        // isLoggable returns BuildConfig.DEBUG, which is false in this release build, so Logger
        // output is dropped.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return BuildConfig.DEBUG;
            }
        });
    }

    private void initStompProtocolClient() {
        // The foreground listener ignores every change, and the receiver is not kept in a field
        // after registration.
        new AppOnForegroundReceiver().register(this, new AppOnForegroundReceiver.StateListener() {
            @Override
            public void onAppChange(boolean isForeground) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate runs, so classes in secondary dex files
        // can be loaded during onCreate.
        MultiDex.install(this);
    }
}
