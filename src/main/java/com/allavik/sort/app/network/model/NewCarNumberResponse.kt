/*
 * Not a data class, so equals compares by reference.
 */
package com.allavik.sort.app.network.model

class NewCarNumberResponse(
    var id: String,
    var car_number: String
)
