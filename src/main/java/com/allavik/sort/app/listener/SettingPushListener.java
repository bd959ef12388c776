package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.DefaultResponse;

/**
 * Callbacks of SettingPushPresenter; reading and setting the push switch answer the same way.
 */
public interface SettingPushListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 推送设置
     */
    void onSuccess(DefaultResponse response);
}
