/*
 * Holds one detail record as three nested groups (card, category and order) plus a text field;
 * every property is a mutable, non-null var, so data-class equals and copy also cover the nested
 * beans.
 */
package com.allavik.sort.app.network.model

data class OutStockDetailResponse(
        var recycling_card: RecycleCardBean,
        var category_detail: CategoryDetailBean,
        var order_detail: OrderDetailBean,
        var content: String
) {
    data class RecycleCardBean(var drive_name: String, var drive_num: String)

    /**
     * Weights and price are kept as strings, so any arithmetic must parse them first.
     */
    data class CategoryDetailBean(var parent_category_name: String, var category_name: String,
                                  var small_category_id: String, var category_id: String,
                                  var total_weight: String, var actual_weight: String,
                                  var impurity_weight: String, var net_weight: String, var price: String,
                                  var first_image: List<String>, var second_image: List<String>)

    /**
     * Both timestamps are stored as plain strings.
     */
    data class OrderDetailBean(var serial: String, var status: String, var orderstatus: String, var orderserial: String,
                               var created_at: String, var updated_at: String, var block_name: String)
}
