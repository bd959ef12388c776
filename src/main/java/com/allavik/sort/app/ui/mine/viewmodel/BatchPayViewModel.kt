/*
 * Keeps observable results for a filtered, paged order list, a payment and an account balance.
 * Each method runs its BatchPayRepository call inside initiateRequest, passing the caller's
 * arguments plus the LiveData for that result, and every call shares the loadState inherited from
 * BaseViewModel. The getter functions return the same LiveData objects that the properties hold.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.PriceResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.BatchPayRepository

class BatchPayViewModel : BaseViewModel<BatchPayRepository>() {
    var data = MutableLiveData<PriceResponse>()
    var payData = MutableLiveData<ErrorResponse>()
    var accountData = MutableLiveData<AccountResponse>()
    // Screens ask for these by getter name; the JVM names keep clear of the properties' getters.
    @JvmName("dataOf") fun getData() = data
    @JvmName("payDataOf") fun getPayData() = payData
    @JvmName("accountDataOf") fun getAccountData() = accountData

    /**
     * The filters, the time range, limit and page are all strings passed through unchanged, with
     * data appended last.
     */
    fun orderList(broke_id: String, recycling: String, status: String, category_id: String, parent_id: String, start_time: String, end_time: String, limit: String, page: String) {
        initiateRequest({ mRepository.orderList(broke_id, recycling, status, category_id, parent_id, start_time, end_time, limit, page, data) }, loadState)
    }/*订单列表*/

    /**
     * Takes the same arguments in the same order as BatchPayDetailViewModel.orderPay, but passes
     * this class's payData last.
     */
    fun orderPay(serial: String, pay_type: String, broke_id: String, impurity_weight: String, category_id: String, comment: String, image: String, parent_id: String, pay_password: String,origin:Int) {
        initiateRequest({mRepository.orderPay(serial,pay_type, broke_id, impurity_weight, category_id, comment, image,parent_id, pay_password,origin,payData) }, loadState)
    }/*订单支付*/

    fun accountMoney(broke_id: String) {
        initiateRequest({ mRepository.accountMoney(broke_id, accountData) }, loadState)
    }/*账户余额查询*/

}
