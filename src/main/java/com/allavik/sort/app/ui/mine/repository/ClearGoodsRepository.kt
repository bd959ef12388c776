/*
 * Wraps four API calls used around clear goods: a paged list, car numbers, order payment and an
 * account money query. Each method copies its string arguments into an insertion-ordered map,
 * calls the matching API service method and passes the result to dataConvert with the shared
 * loadState and the caller's LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.ClearGoodsResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.NewCarNumberResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class ClearGoodsRepository(val loadState: MutableLiveData<State>) : BaseRepository() {
    /**
     * Every filter except the two time bounds is always sent, even when empty.
     */
    suspend fun clearGoodsList(
        page: String,
        limit: String,
        broke_id: String,
        status: String,
        block: String,
        start_time: String,
        end_time: String,
        transport_id: String,
        liveData: MutableLiveData<ClearGoodsResponse>
    ) {
        val map = LinkedHashMap<String, String>()
        map["page"] = page
        map["limit"] = limit
        map["broke_id"] = broke_id
        map["status"] = status
        map["block"] = block
        // "0" means the time bound is left out of the query
        if (start_time != "0") {
            map["start_time"] = start_time
        }
        if (end_time != "0") {
            map["end_time"] = end_time
        }
        // Key order is page, limit, broke_id, status, block, any time bounds, then transport_id;
        // with start_time "0" and end_time not "0", seven keys are sent.
        map["transport_id"] = transport_id
        getApiService().clearGoodsList(map).dataConvert(loadState, liveData)
    }

    /**
     * The reply fills liveData with a whole list of car numbers.
     */
    suspend fun getCarNumber(status: String, broke_id: String, liveData: MutableLiveData<List<NewCarNumberResponse>>) {
        val map = LinkedHashMap<String, String>()
        map["status"] = status
        map["broke_id"] = broke_id
        getApiService().getNewCarNumber(map).dataConvert(loadState, liveData)
    }

    suspend fun orderPay(
        serials: String,
        pay_type: String,
        broke_id: String,
        pay_password: String,
        liveData: MutableLiveData<ErrorResponse>
    ) {
        val map = LinkedHashMap<String, String>()
        map["serials"] = serials
        map["pay_type"] = pay_type
        map["broke_id"] = broke_id
        map["pay_password"] = pay_password
        // Payment goes through newOrderPay, with its reply typed as ErrorResponse.
        getApiService().newOrderPay(map).dataConvert(loadState, liveData)
    }

    /**
     * Only broke_id is sent.
     */
    suspend fun accountMoney(broke_id: String, liveData: MutableLiveData<AccountResponse>) {
        val map = LinkedHashMap<String, String>()
        map["broke_id"] = broke_id
        getApiService().accountMoney(map).dataConvert(loadState, liveData)
    }
}
