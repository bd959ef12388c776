/*
 * Wraps several server calls used by a package-list screen. Each suspend method copies its string
 * arguments into a fresh map under fixed keys, sends it through getApiService(), and passes the
 * response to dataConvert along with the shared loadState and the LiveData the caller supplies.
 * The methods share no state except loadState and keep no results, so callers observe their
 * LiveData and call these methods from a coroutine.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.ClearCategoryResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.PackageListResponse
import com.solratra.android.wanandroidmvvm.common.state.State

/**
 * All methods report into this one loadState, so requests running at the same time update the same
 * State LiveData.
 */
class PackageListRepository(val loadState: MutableLiveData<State>): BaseRepository() {
    /**
     * All four values are sent as strings; empty strings are put in the map like any other value.
     */
    suspend fun packageList(category_id: String, clean_order_id:String, broke_id: String, batch: String, liveData: MutableLiveData<PackageListResponse>){
        val map = mutableMapOf<String, String>()
        map["category_id"] = category_id
        map["clean_order_id"] = clean_order_id
        map["broke_id"] = broke_id
        map["batch"] = batch
        val response = getApiService().packageList(map)
        response.dataConvert(loadState, liveData)
    }

    //获取清运订单列表
    suspend fun clearCategoryList(category_id: String, broke_id: String, liveData: MutableLiveData<List<ClearCategoryResponse>>){
        val map = mutableMapOf<String, String>()
        // The category_id parameter is sent under the key "id", not "category_id".
        map["id"] = category_id
        map["broke_id"] = broke_id
        val response = getApiService().clearCategoryList(map)
        response.dataConvert(loadState, liveData)
    }


    /**
     * Price travels as a string, so no numeric parsing or range check happens here.
     */
    suspend fun updateClearPrice(
        category_id: String,
        rco_id: String,
        price: String,
        broke_id: String,
        liveData: MutableLiveData<Any>
    ){
        val map = mutableMapOf<String, String>()
        map["category_id"] = category_id
        map["rco_id"] = rco_id
        map["price"] = price
        map["broke_id"] = broke_id
        val response = getApiService().updateClearPrice(map)
        response.dataConvert(loadState, liveData)
    }

    //获取账户余额
    suspend fun accountMoney(
        broke_id: String,
        liveData: MutableLiveData<AccountResponse>
    ){
        val map = mutableMapOf<String, String>()
        map["broke_id"] = broke_id
        val response = getApiService().accountMoney(map)
        response.dataConvert(loadState, liveData)
    }

    /**
     * Goes to newOrderPay; the reply is delivered as an ErrorResponse rather than a success model.
     */
    suspend fun orderPay(
        serials: String,
        pay_type: String,
        broke_id: String,
        pay_password: String,
        liveData: MutableLiveData<ErrorResponse>
    ){
        val map = mutableMapOf<String, String>()
        map["serials"] = serials
        map["pay_type"] = pay_type
        map["broke_id"] = broke_id
        map["pay_password"] = pay_password
        val response = getApiService().newOrderPay(map)
        response.dataConvert(loadState, liveData)
    }

    suspend fun updateCategory(id: String, serial: String, broke_id: String, liveData: MutableLiveData<Any>){
        val map = mutableMapOf<String, String>()
        map["id"] = id
        // The single serial argument is sent under the plural key "serials", the same key orderPay
        // uses.
        map["serials"] = serial
        map["broke_id"] = broke_id
        val response = getApiService().updateCategory(map)
        response.dataConvert(loadState, liveData)
    }

    /**
     * Needs only rwa_id and broke_id; the reply is typed Any, like updateCategory and
     * updateClearPrice.
     */
    suspend fun packageReport(rwa_id: String, broke_id: String, liveData: MutableLiveData<Any>){
        val map = mutableMapOf<String, String>()
        map["rwa_id"] = rwa_id
        map["broke_id"] = broke_id
        val response = getApiService().packageReport(map)
        response.dataConvert(loadState, liveData)
    }
}
