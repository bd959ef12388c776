/*
 * Callbacks MessageCenterPresenter uses for loading state, failure text and a message page; none
 * has a default, so implementers provide all four.
 */
package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.MessageCenterResponse;

/**
 * Callbacks of MessageCenterPresenter.
 */
public interface MessageCenterListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 消息列表
     */
    void onSuccess(MessageCenterResponse response);
}
