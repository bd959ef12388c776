/*
 * Network calls for a clear-order screen: each public method starts one request through
 * initiateRequest, and the repository call gets the MutableLiveData field where its response is
 * stored. No method returns a value, so the UI observes the matching field to see results. All
 * methods pass the same loadState, so every request reports to one shared loading state. The code
 * enforces no call order.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ClearOrderDetailResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.UploadImgResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.ClearOrderDetailRepository
import java.io.File

class ClearOrderDetailViewModel : BaseViewModel<ClearOrderDetailRepository>() {

    /**
     * 获取清空订单详情
     */
    var data = MutableLiveData<ClearOrderDetailResponse>()

    /**
     * 小类
     */
    var smallData = MutableLiveData<BigCategoryResponse>()

    /**
     * 大类
     */
    var bigData = MutableLiveData<BigCategoryResponse>()

    /**
     * 订单支付
     */
    var payData = MutableLiveData<ErrorResponse>()

    /**
     * 上传图片
     */
    var uploadData = MutableLiveData<UploadImgResponse>()

    /**
     * 账户金额
     */
    var accountData = MutableLiveData<AccountResponse>()

    /**
     * 保存分拣数据
     */
    var saveData = MutableLiveData<ErrorResponse>()

    /**
     * The three identifiers are forwarded unchanged, and the resulting detail goes into data.
     */
    fun clearOrderList(broke_id: String, serial: String, package_code: String) {
        initiateRequest(
            request = {
                mRepository.clearOrderDetail(broke_id, serial, package_code, data)
            },
            loadState
        )
    }

    fun bigCategory() {
        initiateRequest(
            request = {
                mRepository.bigCategory(bigData)
            },
            loadState
        )
    }

    /**
     * This fills smallData while bigCategory fills bigData; both hold BigCategoryResponse, so
     * observers can tell the results apart only by which field changed.
     */
    fun smallCategory(parent_id: String, sorting_id: String) {
        initiateRequest(
            request = {
                mRepository.smallCategory(parent_id, sorting_id, smallData)
            },
            loadState
        )
    }

    /**
     * The upload response lands in uploadData.
     */
    fun uploadImg(file: File) {
        initiateRequest(
            request = {
                mRepository.uploadImg(file, uploadData)
            },
            loadState
        )
    }

    fun accountMoney(broke_id: String) {
        initiateRequest(
            request = {
                mRepository.accountMoney(broke_id, accountData)
            },
            loadState
        )
    }

    /**
     * Only broke_id is sent, and the result goes to saveData.
     */
    fun clearOrderSave(broke_id: String) {
        initiateRequest(
            request = {
                mRepository.clearOrderSave(broke_id, saveData)
            },
            loadState
        )
    }

    fun orderPay(
        serial: String,
        pay_type: String,
        broke_id: String,
        impurity_weight: String,
        category_id: String,
        comment: String,
        image: String,
        parent_id: String,
        price: String,
        pay_password: String,
        origin: Int
    ) {
        // The arguments are passed by position in exactly this order, so reordering this list or
        // the parameter list must also match the repository's orderPay signature. Price and weight
        // travel as strings, origin is the only Int, and the result goes to payData.
        initiateRequest(
            request = {
                mRepository.orderPay(
                    serial, pay_type, broke_id, impurity_weight,
                    category_id, comment, image, parent_id,
                    price, pay_password, origin, payData
                )
            },
            loadState
        )
    }
}
