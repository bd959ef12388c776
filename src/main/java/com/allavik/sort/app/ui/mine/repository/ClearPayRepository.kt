/*
 * Two suspend calls fetch and pay a clearing order by its serial. Each sends a string map through
 * apiService and hands the result to dataConvert with the shared loadState.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.ClearPayDetailResponse
import com.allavik.sort.app.network.model.ClearPayResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class ClearPayRepository(val loadState: MutableLiveData<State>) : BaseRepository() {


    suspend fun clearPayDetail(
        liveData: MutableLiveData<ClearPayDetailResponse>,
        goods_sn:String
    ) {
        val map = mutableMapOf<String, String>()
        // The same goods_sn value is sent under the key orderserial here but under serial in
        // clearOrderPay, so the two keys are not interchangeable.
        map["orderserial"] = goods_sn
        val response = apiService.clearPayDetail(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun clearOrderPay(
        liveData: MutableLiveData<ClearPayResponse>,
        goods_sn:String,
        pay_type:String,
        broke_id:String
    ) {
        val map = mutableMapOf<String, String>()
        map["serial"] = goods_sn
        map["pay_type"] = pay_type
        map["broke_id"] = broke_id
        val response = apiService.clearOrderPay(map)
        response.dataConvert(loadState, liveData)
    }
}
