package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.DefaultResponse;

/**
 * Callbacks of FeedBackPresenter.
 */
public interface FeedBackListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 反馈提交成功
     */
    void onSuccess(DefaultResponse response);
}
