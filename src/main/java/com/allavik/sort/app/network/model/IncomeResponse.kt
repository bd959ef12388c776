/*
 * Holds one page of entries; total_page, amounts and balances are all strings.
 */
package com.allavik.sort.app.network.model

data class IncomeResponse(
    var total_page: String,
    var list: List<ListBean>
) {
    data class ListBean(
        var serial: String,
        var deal_amount: String,
        var updated_at: String,
        var balance: String,
        var type: String,
        var id: String
    )
}
