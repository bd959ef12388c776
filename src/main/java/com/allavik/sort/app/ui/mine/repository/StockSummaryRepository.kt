/*
 * Fetches a stock summary for one broke_id over a creation-time window and hands the reply to
 * dataConvert with loadState and the caller's LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.StockSummaryResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class StockSummaryRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun stockSummary(
        id: String,
        start_time: String,
        end_time: String,
        liveData: MutableLiveData<StockSummaryResponse>
    ) {
        // The window bounds use the "ctime_s" and "ctime_e" keys, the same ones the out-stock list
        // request uses.
        val response = apiService.stockSummary(
            mutableMapOf(
                "broke_id" to id,
                "ctime_s" to start_time,
                "ctime_e" to end_time
            )
        )

        response.dataConvert(loadState, liveData)
    }

}
