/*
 * Pairs a non-null vehicle list with a non-null recycling list.
 */
package com.allavik.sort.app.network.model

data class GetCarNumberResponse(
    var carList: List<CarListBean>,
    var recyclingList: List<RecycleListBean>
) {

    /**
     * Identifiers and serial are stored as strings, not numbers.
     */
    data class CarListBean(
        var transport_id: String,
        var car_number: String,
        var serial: String
    )

    data class RecycleListBean(
        var recycling_id: String,
        var recycling_name: String
    )
}
