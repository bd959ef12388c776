/*
 * Sends order-detail, payment, account-money and price-setting requests for one order as string
 * maps through the inherited apiService, then hands each response to dataConvert with the caller's
 * LiveData. Each method is a suspend function and must be called from a coroutine. Every call
 * passes the constructor's loadState, so all requests from one instance report into the same state
 * holder.
 */
package com.allavik.sort.app.ui.mine.repository

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.PriceDetailResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class BatchPayDetailRepository(loadState: MutableLiveData<State>) : BaseRepository() {

    /**
     * Holds the caller's own MutableLiveData object, not a copy, so the caller can observe the
     * state given to dataConvert.
     */
    val loadState = loadState

    suspend fun orderDetail(
        serial: String,
        liveData: MutableLiveData<PriceDetailResponse>
    ) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["serial"] = serial
        var response = apiService.orderDetail(map)
        response.dataConvert(loadState, liveData)
    }

    /**
     * Every field goes into the map, even when empty. origin is not sent to the server; it only
     * goes to dataConvert as a third argument.
     */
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
        var map: MutableMap<String, String> = mutableMapOf()
        map["serial"] = serial
        map["pay_type"] = pay_type
        map["broke_id"] = broke_id
        map["impurity_weight"] = impurity_weight
        map["category_id"] = category_id
        map["comment"] = comment
        map["image"] = image
        map["parent_id"] = parent_id
        map["pay_password"] = pay_password
        var response = apiService.orderPay(map)
        response.dataConvert(loadState, liveData, origin)
    }

    suspend fun accountMoney(
        broke_id: String,
        liveData: MutableLiveData<AccountResponse>
    ) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["broke_id"] = broke_id
        var response = apiService.accountMoney(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun setPrice(
        broke_id: String,
        serial: String,
        price: String,
        parent_category_id: String,
        category_id: String,
        impurity_weight: String,
        liveData: MutableLiveData<ErrorResponse>
    ) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["broke_id"] = broke_id
        map["serial"] = serial
        map["price"] = price
        map["parent_category_id"] = parent_category_id
        // When category_id is empty it is left out, so the request carries only
        // parent_category_id.
        if (!TextUtils.isEmpty(category_id)) {
            map["category_id"] = category_id
        }
        // toFloat needs a numeric string, so an empty or non-numeric impurity_weight throws
        // NumberFormatException before any request is made. "0" or "0.0" is dropped, while "2.5"
        // is sent.
        if (0f != impurity_weight.toFloat()) {
            map["impurity_weight"] = impurity_weight
        }
        var response = apiService.setPrice(map)
        response.dataConvert(loadState, liveData)
    }
}
