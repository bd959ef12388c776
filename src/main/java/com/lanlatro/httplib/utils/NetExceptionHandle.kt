/*
 * Maps a Throwable from a request onto the loading-state LiveData. The type checks separate HTTP,
 * connection, timeout, unknown-host and JSON-parse failures. Every non-null exception still ends
 * in the same NETWORK_ERROR state.
 */
package com.lanlatro.httplib.utils

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonParseException
import com.solratra.android.wanandroidmvvm.common.state.State
import com.solratra.android.wanandroidmvvm.common.state.StateType

import java.net.ConnectException
import java.net.UnknownHostException

import org.apache.http.conn.ConnectTimeoutException

import retrofit2.HttpException

object NetExceptionHandle {

    /**
     * postValue lets this be called from any thread, including the catch block of a coroutine.
     */
    fun handleException(e: Throwable?, loadState: MutableLiveData<State>) {
        //这些异常默认都是网络错误
        // A null exception posts nothing, so loadState keeps its previous value.
        e ?: return
        // Every branch posts an identical State, so the exception's type never changes what
        // observers see.
        if (e is HttpException) {
            loadState.postValue(State(StateType.NETWORK_ERROR))
        } else if (e is ConnectException) {
            loadState.postValue(State(StateType.NETWORK_ERROR))
        } else if (e is ConnectTimeoutException) {
            loadState.postValue(State(StateType.NETWORK_ERROR))
        } else if (e is UnknownHostException) {
            loadState.postValue(State(StateType.NETWORK_ERROR))
        } else if (e is JsonParseException) {
            loadState.postValue(State(StateType.NETWORK_ERROR))
        } else {
            // Any other Throwable, including one thrown by the request's own code, is also
            // reported as NETWORK_ERROR.
            loadState.postValue(State(StateType.NETWORK_ERROR))
        }
    }
}
