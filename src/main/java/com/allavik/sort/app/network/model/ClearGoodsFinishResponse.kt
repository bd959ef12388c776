/*
 * Wraps a list of rows of date, block, status, price and package figures, all strings.
 */
package com.allavik.sort.app.network.model

class ClearGoodsFinishResponse(var list: List<ListBean>){
    class ListBean(var date: String, var block_name: String, var status: String
                   , var price: String, var package_num: String, var package_weight: String)
}
