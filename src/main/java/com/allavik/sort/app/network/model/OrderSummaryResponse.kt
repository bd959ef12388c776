/*
 * Wraps per-category rows; weight, amount and average arrive as strings to parse.
 */
package com.allavik.sort.app.network.model

data class OrderSummaryResponse(
    var list: List<ListBean>
) {
    data class ListBean(
        var parent_category_name: String,
        var category_name: String,
        var weight: String,
        var amount: String,
        var average: String
    )
}
