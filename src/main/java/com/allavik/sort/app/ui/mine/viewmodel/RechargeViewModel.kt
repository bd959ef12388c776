/*
 * Starts a recharge: recharge passes id, amount and pay_platform as strings to RechargeRepository
 * inside initiateRequest with loadState, and the response is targeted at data.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.RechargeResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.RechargeRepository

class RechargeViewModel : BaseViewModel<RechargeRepository>() {
    var data: MutableLiveData<RechargeResponse> = MutableLiveData()


    /**
     * 充值
     **/
    fun recharge(id: String, amount: String, pay_platform: String) {
        // amount travels as a String, so no numeric check happens at this layer.
        initiateRequest({ mRepository.recharge(id, amount, pay_platform, data) }, loadState)
    }
}
