/*
 * Fetches a paged order list. It always sends broke_id, status, limit and page, adds the other
 * filters only when they hold a value, and hands the response to dataConvert with the shared
 * loadState and the caller's LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.PriceResponse
import com.solratra.android.wanandroidmvvm.common.state.State
import java.util.LinkedHashMap

class PriceRepository(val loadState: MutableLiveData<State>) : BaseRepository() {
    suspend fun orderList(
        broke_id: String,
        recycling: String,
        status: String,
        category_id: String,
        parent_id: String,
        start_time: String,
        end_time: String,
        limit: String,
        page: String,
        liveData: MutableLiveData<PriceResponse>
    ) {
    	val map = LinkedHashMap<String,String>()
        map["broke_id"] = broke_id
        map["status"] = status
        map["limit"] = limit
        map["page"] = page
        // Empty strings for recycling, category_id or parent_id leave those filters out of the map
        // entirely.
        if (!recycling.isNullOrEmpty()) {
            map["recycling"] = recycling
        }
        if (!category_id.isNullOrEmpty()) {
            map["category_id"] = category_id
        }
        if (!parent_id.isNullOrEmpty()) {
            map["parent_id"] = parent_id
        }
        // Only the exact string "0" drops a time bound, so "00" or an empty string would still be
        // sent as start_time or end_time.
        if (start_time != "0") {
            map["start_time"] = start_time
        }
        if (end_time != "0") {
            map["end_time"] = end_time
        }
        val response = getApiService().orderList(map)
        response.dataConvert(loadState, liveData)
    }


}
