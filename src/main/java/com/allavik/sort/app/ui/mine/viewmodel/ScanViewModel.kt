/*
 * Wraps one clear-order-detail request in initiateRequest, tied to the inherited loadState, while
 * screens observe the data LiveData for the typed response.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.ClearOrderDetailResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.ScanRepository

class ScanViewModel : BaseViewModel<ScanRepository>() {

    var data = MutableLiveData<ClearOrderDetailResponse>()


    fun clearOrderList(broke_id:String,serial:String,package_code:String) {
        initiateRequest({
            // The three strings pass through unchanged, and data is handed to the repository as
            // the holder for the result.
            mRepository.clearOrderDetail(broke_id,serial,package_code,data)
        },loadState)
    }
}
