/*
 * execute decides from the backend's update data whether to offer an update and shows the dialog,
 * whose confirm button starts download. download fetches the package with OkHttp on a background
 * thread into a fixed file. It then posts to the main looper to toast and open the system
 * installer through a FileProvider uri. The activity passed in hosts the dialog, supplies the
 * files directory and starts the installer.
 */
package com.lib.jiabao_w.modules.updata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.allavik.sort.app.BuildConfig
import com.allavik.sort.app.network.model.UpdateData
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.updata.IUpdateCallback

import java.io.File

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 后台的版本比当前版本新时弹窗提示更新，确认后把安装包下载到应用的 files 目录，再交给系统安装
 */
class IUpdateCallbackImpl(private val activity: Activity) : IUpdateCallback {

    override fun execute(context: Context, updateData: UpdateData) {
        // A null version code ends here with no dialog.
        val code = updateData.code ?: return
        // Only a higher version code counts as newer; an equal one needs no update.
        if (code <= BuildConfig.VERSION_CODE || activity.isFinishing) {
            return
        }
        // force "1" is a forced update: the dialog can't be dismissed or put off.
        val force = updateData.force == "1"
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${updateData.versionName ?: ""}")
            .setMessage(updateData.desc ?: "")
            .setCancelable(!force)
            .setPositiveButton("立即更新") { _, _ -> download(updateData.url) }
        if (!force) {
            builder.setNegativeButton("以后再说", null)
        }
        builder.show()
    }

    /**
     * Runs on its own thread and reports on the main thread; a missing url or a failed request
     * shows "下载失败".
     */
    private fun download(url: String?) {
        if (url.isNullOrEmpty()) {
            ToastTools.showToast("下载失败")
            return
        }
        ToastTools.showToast("正在下载")
        // Every download writes the same update.apk, replacing any earlier one.
        val file = File(activity.filesDir, "update.apk")
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val ok = try {
                // use closes the response, and with it the body, whether the copy succeeds or
                // throws.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        // The body is streamed straight into the file; an exception while copying
                        // is caught below and reported as a failed download.
                        file.outputStream().use { body.byteStream().copyTo(it) }
                        true
                    } else {
                        false
                    }
                }
            } catch (e: Exception) {
                Log.e("版本更新", e.message.toString())
                false
            }
            // Toasts and starting the installer need the main thread, hence the post through the
            // main-looper handler.
            mainHandler.post {
                ToastTools.showToast(if (ok) "下载完成" else "下载失败")
                if (ok) {
                    // The authority is the package name plus ".fileprovider", which must match a
                    // provider the app declares; the read-permission flag lets the installer open
                    // the file.
                    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
                    activity.startActivity(Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                }
            }
        }.start()
    }
}
