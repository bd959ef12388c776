/*
 * Requests one page of out-stock records filtered by broke_id and serial, passing the response to
 * dataConvert with the shared loadState.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.OutStockListResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class OutStockListRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    /**
     * Each argument becomes one string entry, and id goes out under the key broke_id rather than
     * id.
     */
    suspend fun outStockList(
        id: String,
        serial: String,
        page: String,
        liveData: MutableLiveData<OutStockListResponse>
    ) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["broke_id"] = id
        map["serial"] = serial
        map["page"] = page

        apiService.outStockList(map).dataConvert(loadState, liveData)
    }

}
