/*
 * Submits a real-weight update: updateWeight forwards its five strings to RWRepository inside
 * initiateRequest with loadState, and the result is targeted at data.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.RWRepository

class RWViewModel : BaseViewModel<RWRepository>() {
    /**
     * This field is typed as Any, so observers get no typed response fields from it.
     */
    var data: MutableLiveData<Any> = MutableLiveData()

    /**
     * 实重
     */
    fun updateWeight(real_weight: String, category_id: String, rco_id: String, broke_id: String, batch: String) {
        initiateRequest({ mRepository.updateWeight(real_weight, category_id, rco_id, broke_id, batch, data) }, loadState)
    }
}
