/*
 * Builds the order-detail clear request and sends it through the inherited apiService. The reply
 * goes to dataConvert with the shared loadState and the caller's LiveData, and the suspend
 * function returns nothing itself.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.ClearOrderDetailResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class ScanRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun clearOrderDetail(
        broke_id: String,
        serial: String,
        package_code: String,
        liveData: MutableLiveData<ClearOrderDetailResponse>
    ) {
        // Keys repeat the parameter names unchanged.
        val map = mutableMapOf(
            "broke_id" to broke_id,
            "serial" to serial,
            "package_code" to package_code
        )

        val response = apiService.clearOrderDetail(map)
        response.dataConvert(loadState, liveData)
    }

}
