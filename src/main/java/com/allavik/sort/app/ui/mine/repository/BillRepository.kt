/*
 * Fetches one bill's detail by serial from a coroutine. It sends a single-entry map through the
 * inherited apiService and passes the response, the constructor's loadState and the caller's
 * LiveData to dataConvert.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.BillDetailResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class BillRepository(loadState: MutableLiveData<State>) : BaseRepository() {

    val loadState = loadState

    suspend fun billDetail(
        serial: String,
        liveData: MutableLiveData<BillDetailResponse>
    ) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["serial"] = serial
        var response = apiService.billDetail(map)
        response.dataConvert(loadState, liveData)
    }
}
