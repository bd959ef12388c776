/*
 * Covers an out-stock flow that loads top-level categories, loads subcategories for a chosen
 * parent and submits an outbound record. Each call builds a string map, calls apiService and hands
 * the response to dataConvert with the shared loadState and the caller's LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class OutStockRepository(val loadState: MutableLiveData<State>): BaseRepository() {

    /**
     * The map stays empty, so this request carries no parameters.
     */
    suspend fun bigCategory(liveData: MutableLiveData<BigCategoryResponse>) {
        val map: MutableMap<String, String> = mutableMapOf()

        apiService.bigCategory(map).dataConvert(loadState, liveData)
    }


    /**
     * Reuses BigCategoryResponse as its result type, so one LiveData type serves both category
     * levels.
     */
    suspend fun smallCategory(parent_id: String, sorting_id: String, liveData: MutableLiveData<BigCategoryResponse>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["parent_id"] = parent_id
        map["sorting_id"] = sorting_id

        apiService.smallCategory(map).dataConvert(loadState, liveData)
    }

    /**
     * The result LiveData is typed Any, so callers receive no typed response body.
     */
    suspend fun outBound( broke_id: String, drive_name: String, drive_num: String, category_id: String, small_category_id: String, liveData: MutableLiveData<Any>) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["broke_id"] = broke_id
        map["drive_name"] = drive_name
        map["drive_num"] = drive_num
        map["category_id"] = category_id
        map["small_category_id"] = small_category_id

        apiService.outBound(map).dataConvert(loadState, liveData)
    }

}
