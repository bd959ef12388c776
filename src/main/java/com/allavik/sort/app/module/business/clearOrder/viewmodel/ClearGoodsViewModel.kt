/*
 * Holds the clear-goods screen's data: each request method passes a repository call to
 * initiateRequest with the shared loadState, and the repository writes its result into that
 * method's own LiveData. The other methods work on the nested list (ListBean, then first, second
 * and three). They set selection flags at every level, add up the amounts and weights of the
 * selected items at the lowest level, and join the serials of those items into one string.
 */
package com.allavik.sort.app.module.business.clearOrder.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanlatro.httplib.utils.initiateRequest
import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.ClearGoodsResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.NewCarNumberResponse
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.allavik.sort.app.ui.mine.repository.ClearGoodsRepository
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ClearGoodsViewModel : BaseViewModel<ClearGoodsRepository>() {
    var data: MutableLiveData<ClearGoodsResponse> = MutableLiveData()
    // Screens ask for this by getter name; the JVM name keeps clear of the property's getter.
    @JvmName("dataOf") fun getData() = data
    var carData: MutableLiveData<List<NewCarNumberResponse>> = MutableLiveData()

    /**
     * The repository puts the result into carData, so observers of carData get the car numbers.
     */
    fun getCarNumber(status: String, broke_id: String) {
        initiateRequest({
            mRepository.getCarNumber(status, broke_id,carData)
        }, loadState)
    }

    fun clearGoodsList(
        page: String,
        limit: String,
        broke_id: String,
        status: String,
        block: String,
        start_time: String,
        end_time: String,
        transport_id: String
    ) {
        initiateRequest({
            mRepository.clearGoodsList(
                page, limit, broke_id,
                status, block, start_time, end_time, transport_id, data
            )
        }, loadState)
    }

    /**
     * Observers of payData receive whatever orderPay's repository call writes there.
     */
    var payData: MutableLiveData<ErrorResponse> = MutableLiveData()
    fun orderPay(
        serials: String,
        pay_type: String,
        broke_id: String,
        pay_password: String
    ) {
        initiateRequest({
            mRepository.orderPay(
                serials, pay_type, broke_id,
                pay_password, payData
            )
        }, loadState)
    }

    var accountData: MutableLiveData<AccountResponse> = MutableLiveData()
    fun accountMoney(
        broke_id: String
    ) {
        initiateRequest({
            mRepository.accountMoney(broke_id, accountData)
        }, loadState)
    }

    /**
     * Every level gets the same flag, but only three_selected at the lowest level counts for
     * estimatePrice and statistOrderSn.
     */
    fun setAllSelect(list: List<ClearGoodsResponse.ListBean>, is_selected: Boolean) {
        list.forEach {
            it.is_selected = is_selected
            it.first.forEach { one ->
                one.first_selected = is_selected
                one.second.forEach { two ->
                    two.second_selected = is_selected
                    two.three.forEach { three ->
                        three.three_selected = is_selected
                    }
                }
            }
        }
    }

    /**
     * Returns [selected actual_amount sum rounded to 0.00, gold weight rounded to 0.0, oil weight
     * unrounded]; charge_type "0" counts as gold and any other value as oil. Example: selected
     * items with actual 10.5 and 2.25 and gold weight 3.26 give [12.75, 3.3, 0.0]. A non-numeric
     * amount string throws from toFloat.
     */
    fun estimatePrice(list: List<ClearGoodsResponse.ListBean>): FloatArray {
        var estimate = 0.0f
        var gold = 0.0f
        var oil = 0.0f
        list.forEach {
            it.first.forEach { one ->
                one.second.forEach { two ->
                    two.three.forEach { three ->
                        if (three.three_selected) {
                            estimate += three.actual_amount.toFloat()
                            if (three.charge_type == "0") {
                                gold += three.weight_amount.toFloat()
                            } else {
                                oil += three.weight_amount.toFloat()
                            }
                        }
                    }
                }
            }
        }
        val result = FloatArray(3)
        // Locale.US keeps '.' as the decimal separator, so toFloat can parse the formatted text
        // even on devices whose locale uses a comma.
        val roundedEstimate = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(estimate).toFloat()
        val roundedGold = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US)).format(gold).toFloat()
        result[0] = roundedEstimate
        result[1] = roundedGold
        result[2] = oil
        return result
    }

    /**
     * Joins the serials of selected items at the lowest level, in list order, with commas; for
     * example, "a" and "b" give "a,b".
     */
    fun statistOrderSn(list: List<ClearGoodsResponse.ListBean>): String {
        var orderSn = ""
        list.forEach {
            it.first.forEach { one ->
                one.second.forEach { two ->
                    two.three.forEach { three ->
                        if (three.three_selected) {
                            orderSn += "${three.serials},"
                        }
                    }
                }
            }
        }
        // Removes the trailing comma; the guard keeps an empty result from reaching substring(0,
        // -1).
        if (orderSn.length > 0) {
            orderSn = orderSn.substring(0, orderSn.length - 1)
        }
        return orderSn
    }

}
