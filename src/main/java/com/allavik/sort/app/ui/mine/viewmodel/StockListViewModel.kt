/*
 * Forwards an out-stock list query of six string parameters to the repository. The query runs
 * inside initiateRequest with the inherited loadState, and screens observe data for the typed list
 * response.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.OutStockListResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.StockListRepository

class StockListViewModel : BaseViewModel<StockListRepository>() {

    var data = MutableLiveData<OutStockListResponse>()


    fun outStockList(id: String, page:String,start_time:String,end_time:String,limit:String,status:String) {
        initiateRequest({
            // Arguments keep this method's own parameter order with data appended last, and every
            // value stays a string, so the caller formats any numbers.
            mRepository.outStockList(id,page,start_time,end_time,limit,status,data)
        },loadState)
    }
}
