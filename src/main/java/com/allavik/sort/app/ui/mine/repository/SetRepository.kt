/*
 * Logs out by calling apiService.logout with an empty parameter map, then hands the reply to
 * dataConvert with loadState and the caller's LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.solratra.android.wanandroidmvvm.common.state.State

class SetRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun logout(liveData: MutableLiveData<Any>) {
        val response = apiService.logout(mutableMapOf())
        response.dataConvert(loadState, liveData)
    }

}
