/*
 * Supports an outbound-stock screen. It loads first-level categories, loads second-level
 * categories for a given parent_id and sorting_id, and submits an outbound record. Each method
 * passes its arguments and its own LiveData to the repository through initiateRequest, and all of
 * them share loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.NewOutStockRepository

class NewOutStockViewModel : BaseViewModel<NewOutStockRepository>() {

    var submitData = MutableLiveData<Any>()
    var data = MutableLiveData<BigCategoryResponse>()
    /**
     * Second-level results use the same response type as first-level ones but a separate LiveData,
     * so observers of data never receive them.
     */
    var smallData = MutableLiveData<BigCategoryResponse>()
    // Screens ask for these by getter name; the JVM names keep clear of the properties' getters.
    @JvmName("dataOf") fun getData() = data
    @JvmName("smallDataOf") fun getSmallData() = smallData
    @JvmName("submitDataOf") fun getSubmitData() = submitData

    /**
     * 一级分类查询
     */
    fun bigCategory() {
        initiateRequest({
            mRepository.bigCategory(data)
        }, loadState)
    }

    /**
     * 二级分类查询
     */
    fun smallCategory(parent_id: String,sorting_id: String) {
        initiateRequest({
            mRepository.smallCategory(parent_id,sorting_id,smallData)
        }, loadState)
    }

    /**
     * 出库
     */
    fun outBound(broke_id: String, drive_name: String, drive_num: String,category_id:String,small_category_id:String) {
        initiateRequest({
            // The arguments are passed in their declared order, which must line up with the
            // repository's parameters.
            mRepository.outBound(broke_id,drive_name,drive_num,category_id,small_category_id,submitData)
        }, loadState)
    }

}
