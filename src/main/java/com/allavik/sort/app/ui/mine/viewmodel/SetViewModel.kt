package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.SetRepository

class SetViewModel : BaseViewModel<SetRepository>() {

    /**
     * Typed Any: observers receive no typed payload and must cast anything they read.
     */
    var data = MutableLiveData<Any>()
    // Screens ask for this by getter name; the JVM name keeps clear of the property's getter.
    @JvmName("dataOf") fun getData() = data


    fun logout() {
        initiateRequest({
            mRepository.logout(data)
        },loadState)
    }
}
