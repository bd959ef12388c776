/*
 * Wraps the price-detail endpoints. Each suspend method packs its arguments into an
 * insertion-ordered string map, awaits the matching getApiService() call, and passes the response
 * to dataConvert together with the shared loadState and the caller's LiveData. Apart from
 * loadState no state is kept, so the methods can be called in any order, but only from a
 * coroutine.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.PriceDetailResponse
import com.solratra.android.wanandroidmvvm.common.state.State
import java.util.LinkedHashMap

/**
 * Every request made through one instance reports into this same loadState, so overlapping calls
 * share it.
 */
class PriceDetailRepository(val loadState: MutableLiveData<State>) : BaseRepository() {
    suspend fun orderDetail(serial: String, liveData: MutableLiveData<PriceDetailResponse>) {
    	val map = LinkedHashMap<String,String>()
        map["serial"] = serial
        val response = getApiService().orderDetail(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun setPrice(broke_id: String, serial: String,price:String,parent_category_id:String,category_id:String,impurity_weight:String, liveData: MutableLiveData<ErrorResponse>) {
        val map = LinkedHashMap<String,String>()
        map["broke_id"] = broke_id
        map["serial"] = serial
        map["price"] = price
        map["parent_category_id"] = parent_category_id
        // category_id is a non-null String, so this only checks for an empty string, and an empty
        // value leaves the key out of the request.
        if (!category_id.isNullOrEmpty()) {
            map["category_id"] = category_id
        }
        // toFloat throws NumberFormatException for text that isn't a number, such as an empty
        // string, and then no request is made; "0.0" parses to 0f and is left out, while "1.5" is
        // sent as given.
        if (impurity_weight.toFloat() != 0f) {
            map["impurity_weight"] = impurity_weight
        }
        val response = getApiService().setPrice(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun cancelOrder(serial: String, broke_id: String, liveData: MutableLiveData<Any>) {
        val map = LinkedHashMap<String,String>()
        map["serial"] = serial
        map["broke_id"] = broke_id
        val response = getApiService().cancelOrder(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun bigCategory(liveData: MutableLiveData<BigCategoryResponse>) {
        val map = LinkedHashMap<String,String>()
        // No parameters are added, so the request carries an empty map.
        val response = getApiService().bigCategory(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun smallCategory(parent_id: String,sorting_id:String, liveData: MutableLiveData<BigCategoryResponse>) {
        val map = LinkedHashMap<String,String>()
        map["parent_id"] = parent_id
        map["sorting_id"] = sorting_id
        val response = getApiService().smallCategory(map)
        response.dataConvert(loadState, liveData)
    }
}
