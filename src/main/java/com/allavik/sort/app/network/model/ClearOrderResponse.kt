/*
 * Holds one page of records in which current weight, price and money sit beside old values and
 * differences, plus a per-record selection flag.
 */
package com.allavik.sort.app.network.model

/**
 * The paging counts are strings, so callers must parse total, page and total_page before doing any
 * arithmetic.
 */
data class ClearOrderResponse(
    var total: String,
    var page: String,
    var total_page: String,
    var list: List<ListBean>
){
    /**
     * isSelected is false unless set, and as a constructor property it counts in equals and copy.
     */
    data class ListBean(
        var serial: String,
        var actual_money: String?,
        var weight_amount: String?,
        var price: String?,
        var center_weight: String,
        var updated_at: String?,
        var second_name: String,
        var parent_name: String?,
        var block: String?,
        var package_code: String,
        var status: String,
        var old_money: String,
        var difference_weight: String,
        var difference_money: String,
        var difference_price: String,
        var old_price: String,
        var old_category: String,
        var old_weight: String,
        var car_number: String?,
        var isSelected : Boolean = false
    )
}
