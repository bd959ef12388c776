/*
 * Supports picking a category and submitting an outbound record. bigCategory loads the top-level
 * categories, smallCategory loads the entries under a parent_id for a sorting_id, and outBound
 * sends the chosen categories with the driver's name and number. Each call runs through
 * initiateRequest with the shared loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.OutStockRepository

/**
 *
 * 功能描述: 分类
 *
 */
class OutStockViewModel : BaseViewModel<OutStockRepository>() {

    var data = MutableLiveData<BigCategoryResponse>()

    /**
     * Has the same response type as data but is a separate holder, so loading the smaller
     * categories leaves the top-level list in place.
     */
    var smallData = MutableLiveData<BigCategoryResponse>()

    /**
     * Because this is typed Any, observers of outBound results get no specific response type.
     */
    var submitData = MutableLiveData<Any>()

    fun bigCategory() {
        initiateRequest({ mRepository.bigCategory(data) }, loadState)
    }

    fun smallCategory(parent_id: String,sorting_id: String) {
        initiateRequest({ mRepository.smallCategory(parent_id,sorting_id, smallData) }, loadState)
    }

    fun outBound(broke_id:String, drive_name: String,drive_num: String ,category_id: String,small_category_id: String){
        initiateRequest({mRepository.outBound(broke_id, drive_name,drive_num, category_id,small_category_id, submitData)},loadState)
    }

}
