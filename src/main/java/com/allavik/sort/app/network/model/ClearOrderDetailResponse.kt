/*
 * Holds one record of twenty-one mutable String fields plus a list of nested image entries.
 * Amounts such as weight and price are kept as text, so callers parse them. Equality, copy and
 * toString cover every constructor property.
 */
package com.allavik.sort.app.network.model

data class ClearOrderDetailResponse(
    var block: String,
    var recycling_name: String,
    var recycling_phone: String,
    var package_code: String,
    var category_name: String,
    var weight_amount: String,
    var actual_money: String,
    var price: String,
    var impurity_weight: String,
    var image: List<ImageBean>,
    var serial: String,
    var transport_serial: String,
    var created_at: String,
    var updated_at: String,
    var comment: String,
    var sorting_name: String,
    var parent_category_name: String,
    var parent_id: String,
    var category_id: String,
    var status: String,
    var payment_time: String,
    var car_number: String
) {
    /**
     * Each entry wraps a single String. Outside this class it is referenced as
     * ClearOrderDetailResponse.ImageBean.
     */
    data class ImageBean(
        var image: String
    )
}
