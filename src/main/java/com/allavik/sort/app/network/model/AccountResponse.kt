/*
 * Plain data holder of three strings; any numeric values stay unparsed text.
 */
package com.allavik.sort.app.network.model

data class AccountResponse(var account_money: String,
                           var frozen_money: String,
                           var passwordCode: String)
