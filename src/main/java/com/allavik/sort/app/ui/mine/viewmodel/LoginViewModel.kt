/*
 * Handles login and SMS-code verification. Each of the three methods wraps one repository call in
 * initiateRequest and hands it its own LiveData for the result. All three share the inherited
 * loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.UserResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.LoginRepository

class LoginViewModel : BaseViewModel<LoginRepository>() {

    /**
     * Reassigning this var would strand observers on the old instance, because later requests pass
     * the repository whichever instance the property holds at call time.
     */
    var data = MutableLiveData<UserResponse>()
    // Screens ask for this by getter name; the JVM name keeps clear of the property's getter.
    @JvmName("dataOf") fun getData() = data
    /**
     * The SMS send and verify results are typed Any, so observers get no response type from this
     * class.
     */
    var mSmsData = MutableLiveData<Any>()
    var verifyData = MutableLiveData<Any>()

    fun login(phone: String, pwd: String) {
        initiateRequest({
            mRepository.login(phone, pwd, data)
        }, loadState)
    }

    fun getSmsCode(phone: String) {
        initiateRequest({
            mRepository.getSmsCode(phone, mSmsData)
        },loadState)
    }

    fun verifySmsCode(phone: String, smsCode: String) {
        initiateRequest({
            mRepository.verifySmsCode(phone, smsCode, verifyData)
        },loadState)
    }


}
