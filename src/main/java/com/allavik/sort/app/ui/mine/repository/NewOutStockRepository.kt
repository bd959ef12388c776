/*
 * Fetches top-level and sub categories and submits an outbound record. Each suspend method puts
 * its arguments into a new string map, calls the matching apiService endpoint and passes the reply
 * to dataConvert with the shared loadState and the caller's LiveData. bigCategory sends an empty
 * map. smallCategory also returns BigCategoryResponse, so both lists can feed the same kind of
 * LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class NewOutStockRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun bigCategory(liveData: MutableLiveData<BigCategoryResponse>) {
        apiService.bigCategory(
            mutableMapOf<String, String>()
        ).dataConvert(loadState, liveData)
    }

    suspend fun smallCategory( parent_id:String, sorting_id:String, liveData: MutableLiveData<BigCategoryResponse>) {
        apiService.smallCategory(
            mutableMapOf<String, String>().apply {
                put("parent_id", parent_id)
                put("sorting_id", sorting_id)
            }
        ).dataConvert(loadState, liveData)

    }

    /**
     * All five values are sent as given, with no check for blank strings.
     */
    suspend fun outBound( broke_id:String,drive_name:String,drive_num:String,category_id:String,small_category_id:String, liveData: MutableLiveData<Any>) {
        apiService.outBound(
            mutableMapOf<String, String>().apply {
                put("broke_id", broke_id)
                put("drive_name", drive_name)
                put("drive_num", drive_num)
                put("category_id", category_id)
                put("small_category_id", small_category_id)
            }
        ).dataConvert(loadState, liveData)
    }
}
