/*
 * Backs an order detail screen that loads the order, submits a quote, cancels acceptance and looks
 * up categories, with each result exposed as a public MutableLiveData for the UI to observe. Every
 * method wraps one PriceDetailRepository call in initiateRequest together with the inherited
 * loadState, and it passes the repository the LiveData field that call targets. Results therefore
 * arrive through the fields, not through return values. The calls do not depend on one another.
 * The fields are var, so replacing one after observers attach would leave them watching the old
 * object.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.PriceDetailResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.PriceDetailRepository

class PriceDetailViewModel : BaseViewModel<PriceDetailRepository>() {
    var data: MutableLiveData<PriceDetailResponse> = MutableLiveData()
    var priceData: MutableLiveData<ErrorResponse> = MutableLiveData()
    var cancelData: MutableLiveData<Any> = MutableLiveData()
    /**
     * smallData and bigData share the BigCategoryResponse type but are filled by different calls,
     * so an observer must pick the field that matches the request it made.
     */
    var smallData: MutableLiveData<BigCategoryResponse> = MutableLiveData()
    var bigData: MutableLiveData<BigCategoryResponse> = MutableLiveData()


    /**
     * 订单详情
     **/
    fun orderDetail(serial: String) {
        initiateRequest({ mRepository.orderDetail(serial, data) }, loadState)
    }

    /**
     * 报价
     **/
    fun setPrice(
            broke_id: String,
            serial: String,
            price: String,
            parent_category_id: String,
            category_id: String,
            impurity_weight: String
    ) {
        initiateRequest({ mRepository.setPrice(broke_id, serial, price, parent_category_id, category_id, impurity_weight, priceData) }, loadState)
    }

    /**
     * 经纪人 取消接单
     **/
    fun cancelOrder(serial: String, broke_id: String) {
        initiateRequest({ mRepository.cancelOrder(serial, broke_id, cancelData) }, loadState)
    }

    /**
     * 大分类列表
     */
    fun bigCategory() {
        initiateRequest({ mRepository.bigCategory(bigData) }, loadState)
    }

    /**
     * 小分类
     */
    fun smallCategory(
            parent_id: String,
            sorting_id: String
    ) {
        initiateRequest({ mRepository.smallCategory(parent_id, sorting_id, smallData) }, loadState)
    }
}
