/*
 * Requests a stock summary for one id over a start and end time. The call runs inside
 * initiateRequest with the inherited loadState, and data is passed to the repository.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.StockSummaryResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.StockSummaryRepository

class StockSummaryViewModel : BaseViewModel<StockSummaryRepository>() {

    var data = MutableLiveData<StockSummaryResponse>()


    fun stockSummary(id:String,start_time:String,end_time:String) {
        initiateRequest({
            // The time strings pass through as given.
            mRepository.stockSummary(id,start_time,end_time,data)
        },loadState)
    }
}
