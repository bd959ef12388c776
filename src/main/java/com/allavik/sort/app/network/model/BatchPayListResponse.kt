/*
 * Mutable row of string values plus a selection flag; not a data class, so equality is by
 * identity.
 */
package com.allavik.sort.app.network.model

class BatchPayListResponse(
    var gross_weight: String = "",
    var tare_weight: String = "",
    var free_weight: String= "",
    var net_weight: String= "",
    var unit_price: String= "",
    var all_price: String= "",
    var name: String= "",
    var time: String= "",
    var isSelected : Boolean = false
)
