/*
 * Nested, all-String data classes holding inbound warehouse figures, an outbound row list with its
 * sums, and payment counts, rates and amounts. No numbers are parsed or checked here, so callers
 * must convert the strings themselves.
 */
package com.allavik.sort.app.network.model

data class NumAnalysisResponse(
    var in_warehouse: WareHouseBean,
    var out_warehouse: OutWareHouseBean,
    var pay: PayBean
) {
    /**
     * Figures come in tu_ and sorting_ variants beside the *_total fields, and nothing here
     * derives or checks the totals from those parts.
     */
    data class WareHouseBean(
        var tu_weight: String,
        var tu_pay: String,
        var tu_count: String,
        var tu_not_count: String,
        var sorting_weight: String,
        var sorting_pay: String,
        var sorting_count: String,
        var sorting_not_count: String,
        var weight_total: String,
        var pay_total: String,
        var count_total: String,
        var not_count_total: String
    )

    data class OutWareHouseBean(
        var list: List<ListBean>,
        var sum: SumBean
    ) {
        data class ListBean(
            var username: String,
            var order_weight: String,
            var order_num: String,
            var category_name: String,
            var parent_category_name: String,
            var total_receipt: String
        )

        /**
         * These sums are stored beside list, not computed from it, so they can disagree with
         * totals taken over its rows.
         */
        data class SumBean(
            var total_weight: String,
            var total_num: String,
            var total_receipt: String
        )
    }

    /**
     * Rates are plain Strings like the counts, so no range or format is enforced.
     */
    data class PayBean(
        var lv_count: String,
        var al_count: String,
        var lv_rate: String,
        var al_rate: String,
        var pay_count: String,
        var amount_lv: String,
        var amount_al: String,
        var total_amount: String
    )
}
