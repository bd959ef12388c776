/*
 * Fetches one page of income records for a broke_id and type, sending the filters through
 * apiService and passing the result to dataConvert with the shared loadState.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.IncomeResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class IncomeListRepository(val loadState: MutableLiveData<State>) : BaseRepository() {


    suspend fun incomeList(
        broke_id: String,
        type: String,
        start_time: String,
        end_time: String,
        page: String,
        liveData: MutableLiveData<IncomeResponse>
    ) {
        val map = mutableMapOf<String, String>()
        map["broke_id"] = broke_id
        map["type"] = type
        // "0" means no time filter
        if (start_time != "0") {
            map["start_time"] = start_time
        }
        if (end_time != "0") {
            map["end_time"] = end_time
        }
        map["page"] = page
        // The page size is fixed here rather than taken from the caller, so every request asks for
        // a limit of 10 whatever page is passed.
        map["limit"] = "10"
        val response = apiService.incomeList(map)
        response.dataConvert(loadState, liveData)
    }
}
