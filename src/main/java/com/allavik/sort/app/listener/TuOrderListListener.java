package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;
import cn.com.zenvifen.httpclient.network.model.OrderListResponse;

/**
 * Callbacks of the clear order list and device order list presenters. The finished list pays
 * nothing, so payment is optional.
 */
public interface TuOrderListListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 清运订单列表
     */
    void onSuccess(ClearOrderResponse response);

    /**
     * 支付成功
     */
    default void onPaySuccess() {
    }

    /**
     * 兔管家订单列表
     */
    default void onSuccess(OrderListResponse response) {
    }
}
