/*
 * Requests a number analysis for one broke_id, with an optional time window. The map's reply from
 * apiService goes to dataConvert with the shared loadState and the caller's LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.NumAnalysisResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class NumAnalysisRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun numAnalysis(broke_id: String, ctime_s: String, ctime_e: String, liveData: MutableLiveData<NumAnalysisResponse>) {
        apiService.numAnalysis(
            mutableMapOf<String, String>().apply {
                // For example, ctime_s "0" with ctime_e "20" sends only broke_id and ctime_e.
                put("broke_id", broke_id)
                // "0" means the time bound is not set
                if (ctime_s != "0")
                    put("ctime_s", ctime_s)
                if (ctime_e != "0")
                    put("ctime_e", ctime_e)
            }
        ).dataConvert(loadState, liveData)
    }
}
