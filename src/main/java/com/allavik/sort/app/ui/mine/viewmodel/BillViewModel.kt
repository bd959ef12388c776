/*
 * Fetches a bill's detail for a serial through the repository from BaseViewModel, passing it the
 * data LiveData that screens observe.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.BillDetailResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.BillRepository

class BillViewModel : BaseViewModel<BillRepository>() {

    var data: MutableLiveData<BillDetailResponse> = MutableLiveData()

    fun billDetail(serial: String) {
        // The repository call runs inside initiateRequest, which is also given loadState.
        initiateRequest({ mRepository.billDetail(serial, data) }, loadState)
    }

}
