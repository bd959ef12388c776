/*
 * Generic wrapper pairing a typed payload with a status code and message text.
 */
package com.allavik.sort.app.network.model

open class BaseResponse<T>(
    var data: T,
    var code: Int = -1,
    var message: String? = "",
    var msg: String? = "")
