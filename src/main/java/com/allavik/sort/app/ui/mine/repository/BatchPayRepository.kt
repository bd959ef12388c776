/*
 * Queries a paged, filtered order list and also sends order payments and account-money requests.
 * Each one builds a string map, calls the inherited apiService and passes the response to
 * dataConvert with the constructor's shared loadState and the caller's LiveData. These are suspend
 * functions, so they must be called from a coroutine. orderPay and accountMoney build the same
 * maps as their namesakes in BatchPayDetailRepository.
 */
package com.allavik.sort.app.ui.mine.repository

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.PriceResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class BatchPayRepository(loadState: MutableLiveData<State>) : BaseRepository() {

    /**
     * This is the same object the constructor received, and every method in this class reports
     * into it.
     */
    val loadState = loadState

    suspend fun orderList(
        broke_id: String,
        recycling: String,
        status: String,
        category_id: String,
        parent_id: String,
        start_time: String,
        end_time: String,
        limit: String,
        page: String,
        liveData: MutableLiveData<PriceResponse>
    ) {
        // broke_id, status, limit and page are always sent, even when empty. The other five
        // filters are sent only when they are not empty. For example, category_id "" is omitted
        // and "7" is sent. limit and page are strings and are passed on unparsed.
        var map: MutableMap<String, String> = mutableMapOf()
        map["broke_id"] = broke_id
        map["status"] = status
        map["limit"] = limit
        map["page"] = page
        if (!TextUtils.isEmpty(recycling)) {
            map["recycling"] = recycling
        }
        if (!TextUtils.isEmpty(category_id)) {
            map["category_id"] = category_id
        }
        if (!TextUtils.isEmpty(parent_id)) {
            map["parent_id"] = parent_id
        }
        if (!TextUtils.isEmpty(start_time)) {
            map["start_time"] = start_time
        }
        if (!TextUtils.isEmpty(end_time)) {
            map["end_time"] = end_time
        }
        var response = apiService.orderList(map)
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
        // Unlike the other calls here, orderPay passes origin to dataConvert as a third argument.
        // It is never put into the request map.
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

}
