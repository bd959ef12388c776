/*
 * Base activity that locks the screen to portrait, applies the light status bar style and keeps
 * the activity registered with EventBus from onCreate to onDestroy. It also tracks whether the app
 * as a whole is in the foreground through a static flag shared by every subclass. onResume reports
 * a return to the foreground, and onStop reports a move to the background once isAppOnForeground
 * finds the process is no longer foreground. Each activity owns at most one loading dialog, which
 * showLoadingProgress and hideLoadingProgress manage and onDestroy closes.
 */
package cn.com.zenvifen.generalui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.com.zenvifen.common.util.AppOnForegroundReceiver;
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil;
import cn.com.zenvifen.generalui.ui.LoadingProgressDialog;

import com.zhehe.common.activity.BaseCompatActivity;
import com.zhehe.common.util.IntentHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MutualBaseActivity extends BaseCompatActivity {

    protected MutualBaseActivity activity;
    public Context mContext;
    /**
     * Static, so one value serves all subclasses: it is set on the first onResume after the app
     * was in the background and cleared in onStop only when the process has left the foreground.
     * Moving between two activities of this app therefore sends no broadcast.
     */
    static boolean isActive;
    LoadingProgressDialog mBaseProgressDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so both fields are already set during anything the
        // superclass runs from its own onCreate.
        activity = this;
        mContext = this;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.statusBarLightMode(this);
        // Paired with unregister in onDestroy; registering the same object twice makes EventBus
        // throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isActive) { //bring the app from background to foreground
            isActive = true;
            AppOnForegroundReceiver.sendBroadcast(this, true);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When another activity of this app takes over, the process is still foreground here, so
        // neither the flag nor the broadcast changes.
        if (!isAppOnForeground()) {//app into background
            isActive = false;
            AppOnForegroundReceiver.sendBroadcast(this, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog before the activity goes away, so its window is not left
        // attached to a destroyed activity.
        hideLoadingProgress();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean onNavigation() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // On the last activity of the task, back goes through IntentHelper.backMain instead of the
        // default handling.
        if (isTaskRoot()) {
            IntentHelper.backMain(this);
        } else {
            super.onBackPressed();
        }
    }

    public void showLoadingProgress() {
        try {
            // A new dialog is created only when there is none or the stored one is hidden, so
            // repeated calls do not stack dialogs.
            if (mBaseProgressDialog == null || !mBaseProgressDialog.isShowing()) {
                mBaseProgressDialog = LoadingProgressDialog.show(activity, false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingProgress() {
        try {
            if (mBaseProgressDialog != null && mBaseProgressDialog.isShowing()) {
                mBaseProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only if a running process whose name equals this package has IMPORTANCE_FOREGROUND; a
     * null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }
}
