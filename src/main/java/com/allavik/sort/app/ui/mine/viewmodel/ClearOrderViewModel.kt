/*
 * Runs each order-clearing request through initiateRequest, passing this view model, a lambda that
 * calls the matching ClearOrderRepository method, and the inherited loadState, so all six requests
 * share one loading state. The repository gets the target LiveData as its last argument: the order
 * list goes to data, the balance to accountData, payment to payData, categories to bigData or
 * smallData, and the vehicle number to carData.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ClearOrderResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.GetCarNumberResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.ClearOrderRepository

class ClearOrderViewModel : BaseViewModel<ClearOrderRepository>() {
    /**
     * These fields are var, so assigning a new MutableLiveData would leave existing observers
     * attached to the old instance, and they would get no further updates.
     */
    var data = MutableLiveData<ClearOrderResponse>()
    var accountData = MutableLiveData<AccountResponse>()
    var payData = MutableLiveData<ErrorResponse>()
    /**
     * smallData and bigData hold the same response type but are separate objects, so the two
     * category levels never overwrite each other's result.
     */
    var smallData = MutableLiveData<BigCategoryResponse>()
    var bigData = MutableLiveData<BigCategoryResponse>()
    var carData = MutableLiveData<GetCarNumberResponse>()
    /**
     * All filters and the page number are passed as strings in the order listed, so the caller and
     * the repository must keep the same order.
     */
    fun clearOrderList(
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
        recycling_id: String
    ) {
        initiateRequest(this, {
            mRepository.clearOrderList(
                broke_id,
                status,
                start_time,
                end_time,
                block,
                package_code,
                page,
                parent_id,
                second_id,
                transport_id,
                recycling_id,
                data
            )
        }, loadState)
    }

    fun accountMoney(broke_id: String) {
        initiateRequest(this, {
            mRepository.accountMoney(broke_id, accountData)
        }, loadState)
    }

    /**
     * origin is the only non-string argument, and pay_password is passed straight through to the
     * repository inside the request lambda.
     */
    fun orderPay(
        serial: String,
        pay_type: String,
        broke_id: String,
        impurity_weight: String,
        category_id: String,
        comment: String,
        image: String,
        parent_id: String,
        pay_password: String,
        origin: Int
    ) {
        initiateRequest(this, {
            mRepository.orderPay(
                serial,
                pay_type,
                broke_id,
                impurity_weight,
                category_id,
                comment,
                image,
                parent_id,
                pay_password,
                origin,
                payData
            )
        }, loadState)
    }
    fun bigCategory() {
        initiateRequest(this, {
            mRepository.bigCategory(bigData)
        }, loadState)
    }

    fun smallCategory(parent_id: String,sorting_id: String) {
        initiateRequest(this, {
            mRepository.smallCategory(parent_id,sorting_id,smallData)
        }, loadState)
    }
    fun getCarNumber(transport_id: String,broke_id: String) {
        initiateRequest(this, {
            mRepository.getCarNumber(transport_id,broke_id,carData)
        }, loadState)
    }
}
