/*
 * Requests one page of income records and exposes the response through data, while request
 * progress goes to the inherited loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.IncomeResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.IncomeListRepository

class IncomeListViewModel : BaseViewModel<IncomeListRepository>() {

    var data = MutableLiveData<IncomeResponse>()

    /**
     * 收入列表
     */
    fun incomeList(broke_id: String, type: String, start_time: String, end_time: String,page: String) {
        initiateRequest({
            // The arguments are passed on as received, so their order must match the repository's
            // parameter order.
            mRepository.incomeList(broke_id, type, start_time, end_time,page, data)
        }, loadState)
    }
}
