/*
 * Loads one page of the outbound list for an id and serial through initiateRequest, giving the
 * repository the data holder and the shared loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.OutStockListResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.OutStockListRepository

/**
 *
 * 功能描述: 出库列表视图
 *
 */
class OutStockListViewModel : BaseViewModel<OutStockListRepository>() {

    var data = MutableLiveData<OutStockListResponse>()

    /**
     * page is a String and is passed to the repository unchanged.
     */
    fun outStockList(id: String, serial: String, page: String) {
        initiateRequest({ mRepository.outStockList(id, serial, page, data) }, loadState)
    }

}
