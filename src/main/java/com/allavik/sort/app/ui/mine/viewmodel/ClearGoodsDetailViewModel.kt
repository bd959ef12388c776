/*
 * Fetches clear-goods detail for a serial and id through the repository from BaseViewModel,
 * passing it the data LiveData that screens observe.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.ClearGoodsDetailResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.ClearGoodsDetailRepository

class ClearGoodsDetailViewModel : BaseViewModel<ClearGoodsDetailRepository>() {

    var data: MutableLiveData<ClearGoodsDetailResponse> = MutableLiveData()

    fun clearGoodsDetail(serial: String, id: String) {
        // Both identifiers are passed on unchanged, and initiateRequest receives loadState
        // together with the call.
        initiateRequest({ mRepository.clearGoodsDetail(serial, id, data) }, loadState)
    }

}
