/*
 * Holds a serial, message and status with a list of entries keyed by id and category_id.
 */
package com.allavik.sort.app.network.model

data class BigCategoryResponse(
    var serial: String,
    var message: String,
    var status: Int,
    var list: List<ListBean>
) {

    /**
     * Nested entry type; ids and price remain strings, not parsed numbers.
     */
    data class ListBean(
        var id: String,
        var name: String,
        var price: String,
        var category_id: String
    )

}
