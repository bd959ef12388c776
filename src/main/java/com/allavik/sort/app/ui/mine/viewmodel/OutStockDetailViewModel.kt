/*
 * Fetches the detail of one outbound record by serial and can cancel that record. Both calls run
 * through initiateRequest with the shared loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.OutStockDetailResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.OutStockDetailRepository

/**
 *
 * 功能描述: 出库详情视图
 *
 */
class OutStockDetailViewModel : BaseViewModel<OutStockDetailRepository>() {

    var data = MutableLiveData<OutStockDetailResponse>()

    /**
     * Kept separate from data so that a cancel result goes to its own observers and does not
     * replace the loaded detail.
     */
    var cancelData = MutableLiveData<ErrorResponse>()

    fun outStockDetail(serial: String){
        initiateRequest({mRepository.outStockDetail(serial, data)},loadState)
    }


    fun cancelStock(serial: String){
        initiateRequest({mRepository.cancelStock(serial, cancelData)},loadState)
    }

}
