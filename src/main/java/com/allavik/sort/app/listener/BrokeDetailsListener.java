package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.AccountResponse;
import cn.com.zenvifen.httpclient.network.model.BusinessmenDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.CategoryListResponse;
import cn.com.zenvifen.httpclient.network.model.ClearOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.DayDataResponse;

/**
 * Callbacks shared by the order detail, clear order detail, payment and home presenters. Each
 * screen overrides only the results it asks for.
 */
public interface BrokeDetailsListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 订单详情
     */
    default void onSuccess(BusinessmenDetailsResponse response) {
    }

    /**
     * 定价、更新订单或支付成功
     */
    default void onSuccess() {
    }

    /**
     * 小类列表
     */
    default void onSuccess(CategoryListResponse response) {
    }

    /**
     * 大类列表
     */
    default void getParentCategory(CategoryListResponse response) {
    }

    default void onPaySuccess() {
    }

    default void onPayFaile() {
    }

    /**
     * 清运订单详情
     */
    default void getClearDetailSuccess(ClearOrderDetailsResponse response) {
    }

    /**
     * 今日数据
     */
    default void getDataSuccess(DayDataResponse response) {
    }

    /**
     * 账户信息
     */
    default void getAccountSuccess(AccountResponse response) {
    }
}
