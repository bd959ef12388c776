package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.AppointMentListResponse;
import cn.com.zenvifen.httpclient.network.model.SortListResponse;

/**
 * Callbacks of OrderListPresenter: one list result per order kind.
 */
public interface OrderListListener {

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
    void onSuccess(SortListResponse response);

    /**
     * 上门预约订单列表
     */
    void onSuccess(AppointMentListResponse response);
}
