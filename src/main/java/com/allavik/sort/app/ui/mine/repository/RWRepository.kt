/*
 * Sends a weight update for one batch. It maps all five arguments to request keys and passes the
 * response to dataConvert with the shared loadState.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.solratra.android.wanandroidmvvm.common.state.State
import java.util.LinkedHashMap

class RWRepository(val loadState: MutableLiveData<State>) : BaseRepository() {
    suspend fun updateWeight(
        real_weight: String,
        category_id: String,
        rco_id: String,
        broke_id: String,
        batch: String,

        liveData: MutableLiveData<Any>
    ) {
        val map = LinkedHashMap<String,String>()
        // The real_weight argument goes out under the key reall_weight, which is the name used in
        // this request.
        map["reall_weight"] = real_weight
        map["category_id"] = category_id
        map["rco_id"] = rco_id
        map["broke_id"] = broke_id
        map["batch"] = batch
        val response = getApiService().updateWeight(map)
        response.dataConvert(loadState, liveData)
    }
}
