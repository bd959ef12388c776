package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.BrokeListResponse;

/**
 * Callbacks of BusinessmenPresenter.
 */
public interface BusinessmenListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 商户订单列表
     */
    void onSuccess(BrokeListResponse response);
}
