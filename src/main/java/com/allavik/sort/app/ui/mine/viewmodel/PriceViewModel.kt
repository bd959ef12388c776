/*
 * Loads a filtered, paged order list: orderList forwards its nine string filters, including limit
 * and page, unchanged to PriceRepository through initiateRequest with loadState, and the response
 * is targeted at data.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.PriceResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.PriceRepository

class PriceViewModel : BaseViewModel<PriceRepository>() {
    var data: MutableLiveData<PriceResponse> = MutableLiveData()

    /**
     * 订单列表
     */
    fun orderList(
            broke_id: String,
            recycling: String,
            status: String,
            category_id: String,
            parent_id: String,
            start_time: String,
            end_time: String,
            limit: String,
            page: String
    ) {
        // Every argument is a String and is passed by position, so a reordering of the
        // repository's parameters would still compile and silently swap values.
        initiateRequest({ mRepository.orderList(broke_id, recycling, status, category_id, parent_id, start_time, end_time, limit, page, data) }, loadState)
    }
}
