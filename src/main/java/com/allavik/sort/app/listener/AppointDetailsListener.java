package com.allavik.sort.app.listener;

import cn.com.zenvifen.httpclient.network.model.AppointOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.httpclient.network.model.GeocodeBean;

/**
 * Callbacks of AppointOrderDetailPresenter. The item screen only converts coordinates, so the other
 * results are optional.
 */
public interface AppointDetailsListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 预约订单详情
     */
    default void onSuccess(AppointOrderDetailsResponse response) {
    }

    /**
     * 核重确认成功
     */
    default void onverifySuccess(DefaultResponse response) {
    }

    /**
     * 坐标转换结果
     */
    void onConversionSuccess(GeocodeBean geocodeBean);
}
