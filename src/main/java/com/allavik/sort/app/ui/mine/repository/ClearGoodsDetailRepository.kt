/*
 * Requests one clear-goods detail record from the API service, passing the serial and id arguments
 * as rco_id and broke_id.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.ClearGoodsDetailResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class ClearGoodsDetailRepository(val loadState: MutableLiveData<State>) : BaseRepository() {
    suspend fun clearGoodsDetail(serial: String, id: String, liveData: MutableLiveData<ClearGoodsDetailResponse>) {
        val map = LinkedHashMap<String, String>()
        map["rco_id"] = serial
        map["broke_id"] = id
        // The constructor's loadState is passed along with the caller's liveData to dataConvert.
        getApiService().clearGoodsDetail(map).dataConvert(loadState, liveData)
    }
}
