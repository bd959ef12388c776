/*
 * Offers account, recharge, bank-info and pay-password requests to screens through LiveData
 * holders. Each public method returns nothing: it runs one repository call inside initiateRequest
 * with the inherited loadState, passing along the holder that call is paired with. No method
 * depends on another having run first.
 */
package com.allavik.sort.app.ui.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.BankInfoResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.RechargeResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.UserInfoRepository

class UserViewModel : BaseViewModel<UserInfoRepository>() {

    /**
     * Declared var, so swapping in a new MutableLiveData would leave observers attached to the old
     * one.
     */
    var data = MutableLiveData<AccountResponse>()
    var rechargeData = MutableLiveData<RechargeResponse>()
    var bankData = MutableLiveData<BankInfoResponse>()
    // Screens ask for these by getter name; the JVM names keep clear of the properties' getters.
    @JvmName("dataOf") fun getData() = data
    @JvmName("rechargeDataOf") fun getRechargeData() = rechargeData
    @JvmName("bankDataOf") fun getBankData() = bankData
    /**
     * Typed Any, so an observer has to cast whatever the password-setting call delivers.
     */
    var pwdData = MutableLiveData<Any>()
    /**
     * The outcome of the password check is held as an ErrorResponse.
     */
    var verifyData = MutableLiveData<ErrorResponse>()

    /**
     * 获取账户信息
     */
    fun accountMoney(
        broke_id: String
    ) {
        // All five methods share the same loadState, so overlapping requests report through one
        // state.
        initiateRequest({
            mRepository.accountMoney(
                broke_id,
                data
            )
        }, loadState)
    }


    /**
     * 账户充值
     */
    fun recharge(
        id: String,
        amount: String,
        pay_platform: String,
    ) {
        // The amount is handed on as the raw String, with no parsing or checks here.
        initiateRequest({
            mRepository.recharge(
                id,
                amount,
                pay_platform,
                rechargeData
            )
        }, loadState)
    }

    /**
     * 获取绑定银行信息
     */
    fun getBankInfo(
        broke_id: String
    ) {
        initiateRequest({
            mRepository.getBankInfo(
                broke_id,
                bankData
            )
        }, loadState)
    }

    /**
     * 设置支付密码
     */
    fun setPayPwd(
        broke_id: String,
        payPassword:String
    ) {
        initiateRequest({
            mRepository.setPayPwd(
                broke_id,
                payPassword,
                pwdData
            )
        }, loadState)
    }

    /**
     * 校验支付密码
     */
    fun getPayPwd(
        broke_id: String,
        payPassword:String
    ) {
        // This sends the entered password to be checked, and the outcome goes to verifyData.
        initiateRequest({
            mRepository.getPayPwd(
                broke_id,
                payPassword,
                verifyData
            )
        }, loadState)
    }
}
