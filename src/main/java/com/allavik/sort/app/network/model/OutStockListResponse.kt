/*
 * Holds a paged list result as plain data, pairing page counters with a list of nested entry
 * records, every property typed as String.
 */
package com.allavik.sort.app.network.model

data class OutStockListResponse(
    var total: String,
    var page: String,
    var total_page: String,
    var list: List<ListBean>
) {
    /**
     * Price and weight values arrive as String, so they must be parsed before any arithmetic.
     */
    data class ListBean(
        var serial: String,
        var status: String,
        var orderstatus: String,
        var category_id: String,
        var price: String,
        var category_name: String,
        var parent_category_name: String,
        var icon: String,
        var total_weight: String,
        var real_weight: String,
        var created_at: String,
        var updated_at: String,
        var phone: String,
        var drive_name: String,
        var drive_num: String,
        var useraccount: String
    )
}
