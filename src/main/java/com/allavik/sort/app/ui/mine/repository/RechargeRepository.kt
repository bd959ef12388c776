/*
 * Submits a recharge request with an amount and a payment platform, then routes the response
 * through dataConvert into the caller's LiveData and the shared loadState.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.RechargeResponse
import com.solratra.android.wanandroidmvvm.common.state.State
import java.util.LinkedHashMap

class RechargeRepository(val loadState: MutableLiveData<State>) : BaseRepository() {
    suspend fun recharge(
        id: String,
        amount: String,
        pay_platform: String,
        liveData: MutableLiveData<RechargeResponse>
    ) {
        val map = LinkedHashMap<String,String>()
        // The id argument is sent under the key broke_id.
        map["broke_id"] = id
        map["amount"] = amount
        map["pay_platform"] = pay_platform
        val response = getApiService().recharge(map)
        response.dataConvert(loadState, liveData)
    }
}
