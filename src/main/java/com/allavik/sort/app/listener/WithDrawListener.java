package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.BankListReponse;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.httpclient.network.model.RecyclingInfoResponse;

/**
 * Callbacks of WithDrawPresenter. Activating a card needs only onSuccess.
 */
public interface WithDrawListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 激活或提现成功
     */
    void onSuccess(DefaultResponse response);

    /**
     * 回收卡信息
     */
    default void onRecyclinginfoSuccess(RecyclingInfoResponse response) {
    }

    /**
     * 银行列表
     */
    default void onBankListSuccess(BankListReponse response) {
    }
}
