/*
 * Plain data holder of three non-null strings; equality compares all three.
 */
package com.allavik.sort.app.network.model

data class BankInfoResponse(
    var fianceName: String,
    var fianceNumber: String,
    var bankCompany: String
)
