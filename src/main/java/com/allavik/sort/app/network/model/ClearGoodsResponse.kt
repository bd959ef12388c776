/*
 * Models a paged response as a four-level tree: each list entry holds a first list, whose entries
 * hold a second list, whose entries hold a three list. Every level carries its own boolean
 * selection flag, which is false unless passed in.
 */
package com.allavik.sort.app.network.model

/**
 * The paging counts are strings, so callers must parse them before comparing them as numbers.
 */
class ClearGoodsResponse(var total: String, var page: String, var total_page: String, var list: List<ListBean>) {
    class ListBean(var id: String,
                   var car_number: String,
                   var create_time: String,
                   var recycling_id: String,
                   var name: String,
                   var phone: String,
                   var first: List<FirstBean>,
                   var is_selected: Boolean = false) {
        /**
         * The rco_id and recycling_id names recur on neighbouring levels, but nothing here checks
         * that their values match.
         */
        class FirstBean(var rco_id: String,
                        var recycling_id: String,
                        var block: String,
                        var total_money: String,
                        var second: List<SecondBean>,
                        var first_selected: Boolean = false) {
            class SecondBean(var rco_id: String,
                             var cate_name: String,
                             var id: String,
                             var cateImage: String,
                             var three: List<ThreeBean>,
                             var second_selected: Boolean = false) {
                class ThreeBean(
                    var category_name: String,
                    var cate_name: String,
                    var charge_type: String,
                    var number: String,
                    var price: String,
                    var serials: String,
                    var weight_amount: String,
                    var actual_amount: String,
                    var three_selected: Boolean = false
                )
            }
        }
    }
}
