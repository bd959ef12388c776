/*
 * Holds one price record as plain strings for weights, category, price, payment and timestamps,
 * plus two image lists.
 */
package com.allavik.sort.app.network.model

/**
 * Every string field defaults to empty, but first_image and second_image have no default, so each
 * construction must pass both lists.
 */
data class PriceDetailResponse(
    var recycling_name: String = "",
    var total_weight: String = "",
    var actual_weight: String = "",
    var impurity_weight: String = "",
    var net_weight: String = "",
    var parent_name: String = "",
    var parent_id: String = "",
    var category_id: String = "",
    var category_name: String = "",
    var price: String = "",
    var serial: String = "",
    var pay_amount: String = "",
    var pay_type: String = "",
    var created_at: String = "",
    var updated_at: String = "",
    var set_price_time: String = "",
    var first_image: List<String>,
    var second_image: List<String>
)
