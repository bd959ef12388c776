/*
 * Requests an order summary, or clears it, for one broke_id over a start_time to end_time span.
 * Each request goes through initiateRequest together with the shared loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.OrderSummaryResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.OrderSummaryRepository

/**
 *
 * 功能描述: 订单汇总视图
 *
 */
class OrderSummaryViewModel : BaseViewModel<OrderSummaryRepository>() {

    /**
     * orderSummary and clearSummary both hand this same instance to the repository, so an observer
     * cannot tell which call produced a value.
     */
    var data = MutableLiveData<OrderSummaryResponse>()
    // Screens ask for this by getter name; the JVM name keeps clear of the property's getter.
    @JvmName("dataOf") fun getData() = data

    fun orderSummary(broke_id: String, start_time: String, end_time: String) {
        initiateRequest({ mRepository.orderSummary(broke_id, start_time, end_time, data) }, loadState)
    }

    fun clearSummary(broke_id: String, start_time: String, end_time: String) {
        initiateRequest({mRepository.clearSummary(broke_id,start_time,end_time, data)}, loadState)
    }
}
