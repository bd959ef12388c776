/*
 * Shared constants: two numeric codes, a marker string and string keys; TOKEN is the key
 * RetrofitFactory reads for each request's token header, and NAME is the key getBusinessName
 * reads.
 */
package com.allavik.sort.app.network.utils

object Constants {

    const val SUCCESS = 0
    const val NOT_LOGIN = 403
    const val NO_SECRET = "no_secret"

    const val STATUS = "status"
    const val NEW_VERSION = "new_version"
    const val COMPANY_ID = "company_id"
    const val COMPANY_NAME = "company_name"
    const val PHONE = "phone"
    const val ROLE = "role"
    const val IS_AGREE = "is_agree"
    const val PAY_PWD = "pay_pwd"

    const val NAME = "name"
    const val ID = "id"
    const val TOKEN = "token"

    const val CATEGORY_ID = "category_id"
}
