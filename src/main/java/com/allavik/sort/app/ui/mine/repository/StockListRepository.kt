/*
 * Requests one page of out-stock records for a broke_id, filtered by status and a creation-time
 * range. The reply goes to dataConvert with loadState and the given LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.OutStockListResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class StockListRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun outStockList(
        id: String,
        page: String,
        start_time: String,
        end_time: String,
        limit: String,
        status: String,
        liveData: MutableLiveData<OutStockListResponse>
    ) {
        // Parameter and wire names differ: id is sent as "broke_id", start_time as "ctime_s" and
        // end_time as "ctime_e". Every value, page and limit included, goes out as a string.
        val response = apiService.outStockList(
            mutableMapOf(
                "broke_id" to id,
                "status" to status,
                "ctime_s" to start_time,
                "ctime_e" to end_time,
                "page" to page,
                "limit" to limit
            )
        )

        response.dataConvert(loadState, liveData)
    }

}
