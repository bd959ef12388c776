/*
 * Asks the backend for the latest version from a main-thread coroutine, sending this build's code
 * and name. The returned data goes to the given IUpdateCallback only when the call succeeds.
 * Failures stay silent unless the check was started by the user.
 */
package com.lib.jiabao_w.modules.updata

import android.content.Context
import android.util.Log

import com.allavik.sort.app.BuildConfig
import com.allavik.sort.app.network.api.ApiService
import com.allavik.sort.app.network.repository.RetrofitFactory
import com.allavik.sort.app.network.utils.Constants
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.updata.IUpdateCallback
import com.allavik.sort.app.updata.IUpdateDelegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 向后台查询最新版本，查到后交给 IUpdateCallback
 * @param isManual 用户手动检查时为 true：查询失败要提示；自动检查时静默
 */
class InitUpdateDelegate(private val isManual: Boolean) : IUpdateDelegate {

    override fun execute(context: Context, callback: IUpdateCallback) {
        // Each call gets a new scope with its own Job; nothing here cancels it, so the request
        // runs to its end.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            try {
                // The app's own version goes along; whether to update is decided by the callback.
                val response = RetrofitFactory.instance.create(ApiService::class.java).versionUpdate(
                    mutableMapOf(
                        "code" to BuildConfig.VERSION_CODE.toString(),
                        "versionName" to BuildConfig.VERSION_NAME
                    )
                )
                val data = response.data
                // Either Constants.SUCCESS or 200 counts as success; a success with null data is
                // treated like a failure.
                if ((response.code == Constants.SUCCESS || response.code == 200) && data != null) {
                    callback.execute(context, data)
                } else if (isManual) {
                    // The toast uses message, falling back to msg when message is null or empty.
                    ToastTools.showToast(if (response.message.isNullOrEmpty()) response.msg else response.message)
                }
            } catch (e: Throwable) {
                // Catching Throwable means any error from the request only logs, plus a toast for
                // a manual check.
                Log.e("版本更新", e.message.toString())
                if (isManual) {
                    ToastTools.showToast("网络出现问题啦")
                }
            }
        }
    }
}
