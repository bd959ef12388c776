/*
 * Sends package-list, clearing-category, price, balance, payment, category-update and report
 * requests for a screen to PackageListRepository, each wrapped in initiateRequest. Each method
 * hands the repository one of the LiveData fields declared at the bottom as the place for its
 * result. The screen observes those fields rather than reading return values. All requests pass
 * the same loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.ClearCategoryResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.PackageListResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.PackageListRepository

class PackageListViewModel : BaseViewModel<PackageListRepository>() {



    /**
     * The result is delivered into data, not returned.
     */
    fun packageList(category_id: String, clean_order_id: String, broke_id: String,batch: String) {
        initiateRequest({
            mRepository.packageList(category_id, clean_order_id, broke_id,batch,data)
        }, loadState)
    }
    fun categoryList(category_id: String, broke_id: String){
        initiateRequest({
            mRepository.clearCategoryList(category_id,broke_id,categoryData)
        },loadState)
    }
    fun updateClearPrice(category_id: String,rco_id: String, price: String, broke_id: String) {
        initiateRequest({
            mRepository.updateClearPrice(category_id,rco_id,price,broke_id,priceData)
        }, loadState)
    }
    fun accountMoney( broke_id: String) {
        initiateRequest({
            mRepository.accountMoney(broke_id,accountData)
        }, loadState)
    }

    /**
     * The payment result arrives in payData as an ErrorResponse. The password is forwarded
     * unchanged.
     */
    fun orderPay(serials: String, pay_type: String, broke_id: String, pay_password: String) {
        initiateRequest({
            mRepository.orderPay(serials,pay_type,broke_id,pay_password,payData)
        }, loadState)
    }

    fun updateCategory(id: String, serial: String, broke_id: String) {
        initiateRequest({
            mRepository.updateCategory(id,serial,broke_id,updateCategoryData)
        }, loadState)
    }

    fun packageReport(rwa_id: String, broke_id: String) {
        initiateRequest({
            mRepository.packageReport(rwa_id,broke_id,packageData)
        }, loadState)
    }

    // Joins the serials of all entries whose status is not "8", comma-separated.
    fun statistOrderSn(list: MutableList<PackageListResponse.ListBean>): String {
        // The string is built with a trailing comma after each kept serial.
        var orderSn = ""
        for(item in list){
            if(item.rwa_status != "8"){
                orderSn += item.serials + ","
            }
        }
        // The trailing comma is trimmed only if something was kept. For example, serials A, B, C
        // with statuses "1", "8", "2" give "A,C," and then "A,C". An empty list, or one where
        // every status is "8", returns "".
        if(orderSn.length>0){
            orderSn = orderSn.substring(0, orderSn.length - 1)
        }
        return orderSn
    }

    /**
     * Each field below is the target that one request method passes to the repository.
     */
    var data: MutableLiveData<PackageListResponse> = MutableLiveData()
    var categoryData: MutableLiveData<List<ClearCategoryResponse>> = MutableLiveData()
    var priceData: MutableLiveData<Any> = MutableLiveData()
    var updateCategoryData : MutableLiveData<Any> = MutableLiveData()
    var packageData : MutableLiveData<Any> = MutableLiveData()
    var accountData : MutableLiveData<AccountResponse> = MutableLiveData()
    var payData : MutableLiveData<ErrorResponse> = MutableLiveData()
}
