/*
 * Holds one page of a package listing as mutable string fields: summary totals and paging counts
 * at the top, one ListBean per package in list, with numbers such as prices, weights and page
 * counts kept as strings for callers to parse.
 */
package com.allavik.sort.app.network.model

/**
 * Only buckle, the two count amounts, both category names, num, price and origin_price may be
 * null.
 */
class PackageListResponse(
    var buckle: String?,
    var count_weight_amount: String?,
    var count_actual_amount: String?,
    var cate_name: String?,
    var category_name: String?,
    var status: String,
    var num: String?,
    var price: String?,
    var origin_price: String?,
    var total: String,
    var total_page: String,
    var rate_num: String,
    var charge_type: String,
    var batch: String,
    var list: List<ListBean>
) {
    /**
     * One package entry, in which every field is a non-null String.
     */
    class ListBean(
        var status: String,
        var weight_amount: String,
        var actual_amount: String,
        var weight: String,
        var package_code: String,
        var rwa_id: String,
        var rwa_status: String,
        var category_id: String,
        var charge_type: String,
        var cate_name: String,
        var cate_parent_id: String,
        var category_name: String,
        var buckle_list: String,
        var serials: String,
        var is_bluke: String
    )
}
