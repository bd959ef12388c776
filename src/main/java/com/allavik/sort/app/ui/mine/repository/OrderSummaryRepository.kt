/*
 * Requests an order summary or a clearing summary for one broke_id over an optional time window.
 * Both methods build the same string map, leaving out start_time and end_time when they are "0".
 * Each calls its own apiService endpoint and passes the reply to dataConvert with the shared
 * loadState and the caller's LiveData of OrderSummaryResponse.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.OrderSummaryResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class OrderSummaryRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun orderSummary(broke_id: String, start_time: String, end_time: String, liveData: MutableLiveData<OrderSummaryResponse>) {
        apiService.orderSummary(
            mutableMapOf<String, String>().apply {
                put("broke_id", broke_id)
                // "0" means the time bound is not set
                if (start_time != "0")
                    put("start_time", start_time)
                if (end_time != "0")
                    put("end_time", end_time)
            }
        ).dataConvert(loadState, liveData)
    }

    suspend fun clearSummary(broke_id: String, start_time: String, end_time: String, liveData: MutableLiveData<OrderSummaryResponse>) {
        apiService.clearSummary(
            mutableMapOf<String, String>().apply {
                put("broke_id", broke_id)
                // The "0" rule from orderSummary applies here too: start_time "0" with end_time
                // set sends only broke_id and end_time.
                if (start_time != "0")
                    put("start_time", start_time)
                if (end_time != "0")
                    put("end_time", end_time)
            }
        ).dataConvert(loadState, liveData)
    }
}
