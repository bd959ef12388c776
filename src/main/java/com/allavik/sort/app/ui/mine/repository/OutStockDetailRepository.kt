/*
 * Wraps two remote calls keyed by one serial, one fetching out-stock detail and one cancelling it.
 * Each builds a one-entry string map, calls apiService and hands the response to dataConvert with
 * the shared loadState and the caller's LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.OutStockDetailResponse
import com.solratra.android.wanandroidmvvm.common.state.State

/**
 * Every call in this class passes this same loadState to dataConvert, whichever request is
 * running.
 */
class OutStockDetailRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun outStockDetail(serial: String, liveData: MutableLiveData<OutStockDetailResponse>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["serial"] = serial

        apiService.outStockDetail(map).dataConvert(loadState, liveData)
    }

    suspend fun cancelStock(serial: String, liveData: MutableLiveData<ErrorResponse>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["serial"] = serial

        apiService.cancelStock(map).dataConvert(loadState, liveData)
    }
}
