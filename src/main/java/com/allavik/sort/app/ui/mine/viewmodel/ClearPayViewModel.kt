/*
 * Loads a clearing payment's detail and submits its payment, each through initiateRequest with the
 * inherited loadState. Here the repository takes the target LiveData as its first argument: detail
 * results go to data and payment results to payData, and both requests are keyed by goods_sn.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.ClearPayDetailResponse
import com.allavik.sort.app.network.model.ClearPayResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.ClearPayRepository

class ClearPayViewModel : BaseViewModel<ClearPayRepository>() {
    var data = MutableLiveData<ClearPayDetailResponse>()
    var payData = MutableLiveData<ClearPayResponse>()
    fun clearPayDetail(goods_sn: String) {
        initiateRequest(this, {
            mRepository.clearPayDetail(data, goods_sn)
        }, loadState)
    }

    fun clearOrderPay(
        goods_sn: String,
        pay_type: String,
        broke_id: String
    ) {
        initiateRequest(this, {
            mRepository.clearOrderPay(payData, goods_sn, pay_type, broke_id)
        }, loadState)
    }

}
