/*
 * Carries the serial, status, message and error of one pay result.
 */
package com.allavik.sort.app.network.model

data class ClearPayResponse(var serial :String, var status :String , var message :String, var error :String)
