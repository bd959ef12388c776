/*
 * Holds one pay record split into five nested parts: card holder, category with weights and
 * images, payment, order and an old-order comparison. Only the outer class is a data class; the
 * nested classes compare by identity and get no generated copy or toString.
 */
package com.allavik.sort.app.network.model

data class ClearPayDetailResponse(
    var recycling_card: RecyclingCardBean,
    var category_detail: CategoryDetailBean,
    var pay_detail: PayDetailBean,
    var order_detail: OrderDetailBean,
    var old_order: OldOrderBean
) {
    class RecyclingCardBean(
        var phone: String = "",
        var name: String = ""
    )

    /**
     * Weights and price are Strings, so callers must parse them before doing math; the two image
     * lists have no default and must be passed.
     */
    class CategoryDetailBean(
        var parent_id : String = "",
        var category_id : String = "",
        var small_category_id : String = "",
        var parent_category_name : String = "",
        var category_name : String = "",
        var total_weight : String = "",
        var actual_weight : String = "",
        var impurity_weight : String = "",
        var net_weight : String = "",
        var price : String = "",
        var first_image : List<String>,
        var second_image : List<String>
    )
    class PayDetailBean(
        var cope_with : String = "",
        var pay_amount : String = "",
        var pay_type : String = "",
        var flow : String = ""
    )
    class OrderDetailBean(
        var status : String = "",
        var serial : String = "",
        var created_at : String = "",
        var updated_at : String = "",
        var orderserial : String = "",
        var block_name : String = ""
    )
    /**
     * No field has a default, so every value must be supplied.
     */
    class OldOrderBean(
        var old_category : String ,
        var old_weight : String ,
        var price : String ,
        var old_total : String ,
        var difference_weight : String ,
        var difference_money : String ,
        var old_price : String ,
        var difference_price : String
    )
}
