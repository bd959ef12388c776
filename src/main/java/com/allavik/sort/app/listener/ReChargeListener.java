package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.ReChargeResponse;

/**
 * Callbacks of RechargePresenter.
 */
public interface ReChargeListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 充值下单成功
     */
    void rechargeSuccess(ReChargeResponse response);
}
