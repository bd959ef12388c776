package com.allavik.sort.app.network.model

/**
 * Codes and amounts are all non-null Strings, so compare codes as text and parse amounts before
 * doing arithmetic.
 */
data class BillDetailResponse(
    var serial: String,       //账单流水号
    var deal_amount: String,        //交易金额
    var pay_type: String,      //交易类型   11:充值开票
    var pay_platform: String,       //交易平台  0:微信   1:支付宝  2:银行卡转账
    var updated_at: String,
    var created_at: String,
    var flow_num: String,   //同交易流水号
    var type: String,       //余额变更方式   102: 清运完成  101:充值成功
    var account: String     //到账金额
)
