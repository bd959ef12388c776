/*
 * Holds the details of one clearance order in four nested parts: summary totals, order and contact
 * information, payment statistics, and the per-category line items. Every field in every part is a
 * non-null String, so counts, weights and amounts must be parsed before any arithmetic.
 */
package com.allavik.sort.app.network.model

class ClearGoodsDetailResponse(
    var middle: MiddleBean,
    var orderInfo: OrderInfoBean,
    var statistical: StatistBean,
    var list: List<ListBean>
) {

    class MiddleBean(
        var number: String,       //总数量
        var money: String,        //总额
        var weight: String       //总重量
    )

    /**
     * The status code is kept as a String, so checks must compare it against the text values
     * listed beside it.
     */
    class OrderInfoBean(
        var recycling_phone: String,
        var recycling_name: String,
        var driver_name: String,
        var driver_phone: String,
        var block: String,
        var status: String,   // 清运进度   4：装货中     3待清运   2：清运中 1：清运完毕
        var address_sorting: String,   //发货地址
        var create_time: String,
        var sot_serial: String,         //发货单号
        var rco_serical: String         //清运单号
    )

    class StatistBean(
        var pay: String,
        var loss: String,     //未支付金额
        var no_pay: String,     //无定价商品
        var bluke: String,      //该订单本次总价
        var actual_amount: String
    )

    class ListBean(
        var status: String,
        var id: String,
        var category_id: String,
        var clean_order_id: String,
        var category_name: String,
        var price: String,
        var charge_type: String,  //计费方式: 0-----重量  1---------数量
        var center_weight: String,   //重量
        var num: String,    //数量
        var actual_amount: String,
        var weight_amount: String,
        var money: String,   //总价:
        var batch: String
    )
}
