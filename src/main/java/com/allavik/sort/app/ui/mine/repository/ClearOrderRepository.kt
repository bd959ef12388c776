/*
 * Builds string-keyed request maps for order clearing, balance lookup, order payment, category and
 * vehicle-number calls. Each map goes out through the apiService inherited from BaseRepository,
 * and the response goes to dataConvert with the shared loadState and the caller's LiveData. Every
 * method is a suspend function, so callers must run it from a coroutine. The class adds no state
 * of its own beyond loadState.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ClearOrderResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.GetCarNumberResponse
import com.solratra.android.wanandroidmvvm.common.state.State

/**
 * loadState is fixed at construction and handed to every dataConvert call, so all requests made
 * through one instance report into the same LiveData.
 */
class ClearOrderRepository(val loadState: MutableLiveData<State>) : BaseRepository() {


    suspend fun clearOrderList(
        broke_id: String,
        status: String,
        start_time: String,
        end_time: String,
        block: String,
        package_code: String,
        page: String,
        parent_id: String,
        second_id: String,
        transport_id: String,
        recycling_id: String,
        liveData: MutableLiveData<ClearOrderResponse>
    ) {
        // Every filter is sent as a string, and only the two time keys can be left out; the others
        // are always put into the map, even when the caller passes a blank value.
        val map = mutableMapOf<String, String>()
        map["broke_id"] = broke_id
        map["page"] = page
        map["status"] = status
        // "0" means no time filter
        if (start_time != "0") {
            map["start_time"] = start_time
        }
        // Each bound is checked on its own: start_time "0" with end_time "20" puts end_time into
        // the map but no start_time key.
        if (end_time != "0") {
            map["end_time"] = end_time
        }
        map["parent_id"] = parent_id
        map["second_id"] = second_id
        map["transport_id"] = transport_id
        map["recycling_id"] = recycling_id
        map["block"] = block
        map["package_code"] = package_code
        val response = apiService.clearOrderList(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun accountMoney(
        broke_id: String,
        liveData: MutableLiveData<AccountResponse>
    ) {
        val map = mutableMapOf<String, String>()
        map["broke_id"] = broke_id
        val response = apiService.accountMoney(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun orderPay(
        serial: String,
        pay_type: String,
        broke_id: String,
        impurity_weight: String,
        category_id: String,
        comment: String,
        image: String,
        parent_id: String,
        pay_password: String,
        origin: Int,
        liveData: MutableLiveData<ErrorResponse>
    ) {
        // origin is never put into this map; it is only passed to dataConvert as an extra third
        // argument, which no other method in this file does.
        val map = mutableMapOf<String, String>()
        map["serial"] = serial
        map["pay_type"] = pay_type
        map["broke_id"] = broke_id
        map["impurity_weight"] = impurity_weight
        map["category_id"] = category_id
        map["comment"] = comment
        map["image"] = image
        map["parent_id"] = parent_id
        map["pay_password"] = pay_password
        val response = apiService.orderPay(map)
        response.dataConvert(loadState, liveData, origin)
    }


    suspend fun bigCategory(liveData: MutableLiveData<BigCategoryResponse>) {
        // The map stays empty, so this request carries no parameters at all.
        val map = mutableMapOf<String, String>()
        val response = apiService.bigCategory(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun smallCategory(parent_id: String, sorting_id: String, liveData: MutableLiveData<BigCategoryResponse>) {
        val map = mutableMapOf<String, String>()
        map["parent_id"] = parent_id
        map["sorting_id"] = sorting_id
        val response = apiService.smallCategory(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun getCarNumber(transport_id: String,broke_id:String, liveData: MutableLiveData<GetCarNumberResponse>) {
        // Both keys are always sent, even when the caller passes a blank string for one of them.
        val map = mutableMapOf<String, String>()
        map["transport_id"] = transport_id
        map["broke_id"] = broke_id
        val response = apiService.getCarNumber(map)
        response.dataConvert(loadState, liveData)
    }
}
