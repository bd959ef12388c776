/*
 * Callbacks BrokeWasteListPresenter uses to report loading, a failure or the category list; none
 * has a default, so implementers provide all four.
 */
package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.BrokeWasteListResponse;

/**
 * Callbacks of BrokeWasteListPresenter.
 */
public interface BrokeWasteListListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 废品类目列表
     */
    void onSuccess(BrokeWasteListResponse response);
}
