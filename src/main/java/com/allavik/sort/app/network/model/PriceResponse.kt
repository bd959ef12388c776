/*
 * Describes one page of priced records: page and total_page carry paging as strings, and list
 * holds the records, each a ListBean.
 */
package com.allavik.sort.app.network.model

data class PriceResponse (
        var page: String="",
        var total_page: String="",
        var list: List<ListBean>
) {
    /**
     * One record. Its weights and prices are strings that callers must parse before doing
     * arithmetic, and isSelected starts as false.
     */
    data class ListBean (
            var serial: String = "",
            var recycling_name: String? = "",
            var status: String = "",  //状态 0.未预约订单 1.待确定定价 2.确定定价 3.已打印 4,待提货 5.已提货 6.已完成
            var total_weight: String? = "",
            var actual_weight: String = "",//归类之后的重量
            var impurity_weight: String = "",// 夹杂物重量
            var real_weight: String = "",  // 实际交易重量
            var price: String = "",
            var real_price: String = "",  //0 获取  数值 实际价格
            var category_name: String = "",
            var parent_category_name: String = "",
            var created_at: String = "",
            var isSelected :Boolean = false
    )
}
