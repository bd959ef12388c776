/*
 * Sends a password login, an SMS code request and an SMS code check to the server. Each suspend
 * method builds a new string map of form fields, calls the matching apiService endpoint and hands
 * the reply to dataConvert with the shared loadState and the caller's LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.UserResponse
import com.solratra.android.wanandroidmvvm.common.state.State

/**
 * loadState is public and shared by every call of this repository, so all three requests report
 * into the same State holder.
 */
class LoginRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun login(loginName: String, passwd: String, liveData: MutableLiveData<UserResponse>) {
        apiService.login(mutableMapOf<String, String>().apply {
            put("login", loginName)
            put("passwd", passwd)
        }).dataConvert(loadState, liveData)
    }

    suspend fun getSmsCode(phone: String, liveData: MutableLiveData<Any>) {
        apiService.getSmsCode(mutableMapOf<String, String>().apply {
            put("phone", phone)
        }).dataConvert(loadState, liveData)
    }

    suspend fun verifySmsCode(phone: String, verifyCode: String, liveData: MutableLiveData<Any>) {
        apiService.verifySmsCode(mutableMapOf<String, String>().apply {
            put("phone", phone)
            put("verifyCode", verifyCode)
        }).dataConvert(loadState, liveData)
    }
}
