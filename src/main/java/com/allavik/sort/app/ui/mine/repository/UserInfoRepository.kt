/*
 * Groups account calls for one broke_id: balance lookup, recharge, bank info, and setting and
 * fetching the pay password. Each suspend method builds a string map, calls the matching
 * apiService endpoint and passes the reply to dataConvert. All five methods share the one
 * loadState, so they all report through the same state holder, while each result type has its own
 * LiveData.
 */
package com.allavik.sort.app.ui.mine.repository

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.repository.BaseRepository
import com.lanlatro.httplib.utils.dataConvert
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.BankInfoResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.RechargeResponse
import com.solratra.android.wanandroidmvvm.common.state.State

class UserInfoRepository(val loadState: MutableLiveData<State>) : BaseRepository() {

    suspend fun accountMoney(
        broke_id: String,
        liveData: MutableLiveData<AccountResponse>
    ) {
        val response = apiService.accountMoney(
            mutableMapOf(
                "broke_id" to broke_id
            )
        )

        response.dataConvert(loadState, liveData)
    }

    suspend fun recharge(
        id: String,
        amount: String,
        pay_platform: String,
        liveData: MutableLiveData<RechargeResponse>
    ) {
        // id is sent under "broke_id". amount stays a string, so any number formatting must
        // already be done by the caller.
        val response = apiService.recharge(
            mutableMapOf(
                "broke_id" to id,
                "amount" to amount,
                "pay_platform" to pay_platform
            )
        )

        response.dataConvert(loadState, liveData)
    }

    suspend fun getBankInfo(
        broke_id: String,
        liveData: MutableLiveData<BankInfoResponse>
    ) {
        // From here on the key is camel-case "brokeId", unlike the "broke_id" that accountMoney
        // and recharge send.
        val response = apiService.getBankInfo(
            mutableMapOf("brokeId" to broke_id)
        )
        response.dataConvert(loadState, liveData)
    }

    suspend fun setPayPwd(
        broke_id: String,
        payPassword: String,
        liveData: MutableLiveData<Any>
    ) {
        val response = apiService.setPayPwd(
            mutableMapOf(
                "brokeId" to broke_id,
                "payPassword" to payPassword
            )
        )
        response.dataConvert(loadState, liveData)
    }

    suspend fun getPayPwd(
        broke_id: String,
        payPassword: String,
        liveData: MutableLiveData<ErrorResponse>
    ) {

        // Sends the same two keys as setPayPwd but takes an ErrorResponse LiveData as its target.
        val response = apiService.getPayPwd(
            mutableMapOf("brokeId" to broke_id, "payPassword" to payPassword)
        )

        response.dataConvert(loadState, liveData)
    }
}
