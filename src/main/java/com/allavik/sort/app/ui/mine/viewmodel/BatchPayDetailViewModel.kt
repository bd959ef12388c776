/*
 * Keeps four observable results: order detail, payment, account balance and a submitted unit
 * price. Each method runs its BatchPayDetailRepository call inside initiateRequest, passing the
 * caller's arguments plus the LiveData for that result, and every call shares the loadState
 * inherited from BaseViewModel.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.PriceDetailResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.BatchPayDetailRepository

class BatchPayDetailViewModel : BaseViewModel<BatchPayDetailRepository>() {
    var data = MutableLiveData<PriceDetailResponse>()
    /**
     * Payment and price results both have the ErrorResponse type, so observers tell them apart
     * only by which LiveData they watch.
     */
    var payData = MutableLiveData<ErrorResponse>()
    var accountData = MutableLiveData<AccountResponse>()
    var priceData = MutableLiveData<ErrorResponse>()

    fun orderDetail(serial: String) {
        initiateRequest({ mRepository.orderDetail(serial, data) }, loadState)
    }/*订单详情*/

    /**
     * Arguments go to the repository in the order received, with payData appended last; origin is
     * the only non-string value.
     */
    fun orderPay(serial: String, pay_type: String, broke_id: String, impurity_weight: String, category_id: String, comment: String, image: String, parent_id: String, pay_password: String,origin:Int) {
        initiateRequest({mRepository.orderPay(serial,pay_type, broke_id, impurity_weight, category_id, comment, image,parent_id, pay_password,origin,payData) }, loadState)
    }/*订单支付*/

    fun accountMoney(broke_id: String) {
        initiateRequest({ mRepository.accountMoney(broke_id, accountData) }, loadState)
    }/*账户余额查询*/

    fun setPrice(broke_id: String, serial: String, price: String, parent_category_id: String,category_id:String,impurity_weight:String) {
        initiateRequest({ mRepository.setPrice(broke_id, serial,price,parent_category_id,category_id,impurity_weight,priceData) }, loadState)
    }/*提交单价*/

}
