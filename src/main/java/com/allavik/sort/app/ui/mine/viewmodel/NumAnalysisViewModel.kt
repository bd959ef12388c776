/*
 * Fetches a quantity analysis for one broke_id over a start and end time and publishes the
 * response through data, with request progress on the inherited loadState.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.NumAnalysisResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.NumAnalysisRepository

class NumAnalysisViewModel : BaseViewModel<NumAnalysisRepository>() {

    var data = MutableLiveData<NumAnalysisResponse>()

    /**
     * 数量分析
     */
    fun numAnalysis(broke_id: String, start_time: String,end_time: String) {
        initiateRequest({
            // The time strings are passed on as received, and no parsing or checks happen here.
            mRepository.numAnalysis(broke_id,start_time,end_time,data)
        }, loadState)
    }

}
