/*
 * Holds a user's stock statistics: one row per category in list, plus overall totals in sum.
 */
package com.allavik.sort.app.network.model

/**
 * @desc:    用户的库存统计数据对象
 **/
data class StockSummaryResponse (

    var list:List<ListBean>,

    var sum:SumBean
) {
    data class ListBean (

        var username:String,
        var order_weight:String,
        var order_num:String,
        var category_name:String,
        var parent_category_name:String
    )

    /**
     * Totals are kept as strings, as is every count and weight in this response.
     */
    data class SumBean (

        var total_weight:String,
        var total_num:String
    )
}
