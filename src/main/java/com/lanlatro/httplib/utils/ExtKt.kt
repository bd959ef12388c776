/*
 * Turns a server response or a request failure into a State on a loading-state LiveData, and
 * delivers response data on a second LiveData. A view model calls initiateRequest, which runs the
 * suspend block in a new coroutine on the main dispatcher. The block can hand its BaseResponse to
 * dataConvert, which chooses a State from the code. Anything the block throws goes to
 * NetExceptionHandle, which posts to the same loadState. A not-logged-in code instead clears the
 * stored session values and opens the login screen.
 */
@file:JvmName("ExtKt")

package com.lanlatro.httplib.utils

import android.content.Intent
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.lanlatro.httplib.repository.BaseRepository
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.module.business.user.view.NewLoginActivity
import com.allavik.sort.app.network.model.BaseResponse
import com.allavik.sort.app.network.utils.Constants
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.utils.AppManager
import com.solratra.android.wanandroidmvvm.common.state.State
import com.solratra.android.wanandroidmvvm.common.state.StateType
import com.zhehe.common.util.SpEditor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 根据返回码分发请求结果
 * @param loadState 加载状态的LiveData
 * @param liveData 接收数据的LiveData
 * @param origin 数据来源
 */
fun <T : Any> BaseResponse<T>.dataConvert(
    loadState: MutableLiveData<State>,
    liveData: MutableLiveData<T>,
    origin: Int = -1
) {
    //判断请求结果
    when (code) {
        // Both Constants.SUCCESS and a literal 200 count as success.
        Constants.SUCCESS, 200 -> {
            // An empty list posts EMPTY instead of SUCCESS, since postValue keeps only the latest
            // pending value.
            if ((this.data as? List<*>)?.isEmpty() == true) {
                loadState.postValue(State(StateType.EMPTY))
            } else {
                loadState.postValue(State(StateType.SUCCESS))
            }
            // Data is posted even when the state is EMPTY, so an observer of liveData still
            // receives the empty list.
            liveData.postValue(this.data)
        }
        // This path posts nothing to either LiveData, so loadState keeps its previous value. Every
        // activity is finished before the session keys are blanked and the login activity is
        // started.
        Constants.NOT_LOGIN -> {
            //登录失效，
            AppManager.getInstance().finishAllActivity()
            // Each session key is overwritten with an empty string rather than removed.
            SpEditor.getInstance(MainApplication.app).saveStringInfo(Constants.TOKEN, "")
            SpEditor.getInstance(MainApplication.app).saveStringInfo(Constants.ID, "")
            SpEditor.getInstance(MainApplication.app).saveStringInfo(Constants.COMPANY_ID, "")
            SpEditor.getInstance(MainApplication.app).saveStringInfo(Constants.COMPANY_NAME, "")
            SpEditor.getInstance(MainApplication.app).saveStringInfo(Constants.PHONE, "")
            SpEditor.getInstance(MainApplication.app).saveStringInfo(Constants.STATUS, "")
            SpEditor.getInstance(MainApplication.app).saveStringInfo(Constants.CATEGORY_ID, "")
            SpEditor.getInstance(MainApplication.app).saveStringInfo(Constants.ROLE, "")
            //重新回到登录页
            MainApplication.app.startActivity(
                Intent(
                    MainApplication.app,
                    NewLoginActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        else -> {
            // A non-empty message is preferred, and msg is used only when message is null or
            // empty. For example, message "" with msg "timeout" posts State(ERROR, "timeout",
            // code, origin). If the chosen field is null, null itself is posted.
            if (TextUtils.isEmpty(message)) {
                loadState.postValue(msg?.let { State(StateType.ERROR, it, code, origin) })
            } else {
                loadState.postValue(message?.let { State(StateType.ERROR, it, code, origin) })
            }
        }
    }

}


/**
 * 扩展方法，在主线程协程中执行请求
 *
 * @param request 处理数据请求后的方法体
 * @param loadState 加载状态的LiveData变量，供base页面使用，设置加载view显示隐藏
 */

fun <T : BaseRepository> BaseViewModel<T>.initiateRequest(
    request: suspend () -> Unit,
    loadState: MutableLiveData<State>
) {
    // Each call builds a new scope with its own Job, and nothing shown here cancels it. The
    // request runs on the main thread unless request switches dispatcher.
    CoroutineScope(Dispatchers.Main + Job()).launch {
        try {
            request()
        } catch (e: Throwable) {
            // e.message may be null, which is logged as the text "null".
            Log.e("异常",e.message.toString())
            //错误统一回调
            NetExceptionHandle.handleException(e, loadState)
        }
    }
}

/**
 * The same, for callers that pass the view model as the first argument. The JVM name keeps clear
 * of the extension form, which compiles to the same signature.
 */
@JvmName("initiateRequestOf")
fun <T : BaseRepository> initiateRequest(
    viewModel: BaseViewModel<T>,
    request: suspend () -> Unit,
    loadState: MutableLiveData<State>
) {
    // Delegates to the extension form, so both entry points behave the same.
    viewModel.initiateRequest(request, loadState)
}
