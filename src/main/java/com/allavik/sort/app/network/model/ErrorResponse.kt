/*
 * Holds an error reply as two non-null strings: status and error.
 */
package com.allavik.sort.app.network.model

data class ErrorResponse(
    var status: String,
    var error: String
)
