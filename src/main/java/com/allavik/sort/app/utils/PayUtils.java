package com.allavik.sort.app.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.allavik.sort.app.MainApplication;
import com.allavik.sort.app.network.model.RechargeResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 充值支付：把后台下的单交给所选的支付方式
 */
public class PayUtils {

    // payResult 的结果，与支付结果页的状态一致：1 成功，2 失败
    private static final int PAY_SUCCESS = 1;
    private static final int PAY_FAILED = 2;

    /**
     * @param payType 0 微信，其他 支付宝
     * @param data    充值接口返回的订单：微信用 wx_data，支付宝用 url（订单信息）
     */
    public void executePay(Activity activity, int payType, RechargeResponse data, PayResultListener listener) {
        if (payType == 0) {
            wxPay(activity, data.getWx_data(), listener);
        } else {
            aliPay(activity, data.getUrl(), listener);
        }
    }

    /**
     * WeChat answers through its own entry screen, not here; only a request that WeChat can't
     * take (no WeChat app) is reported, as a failure.
     */
    private void wxPay(Activity activity, RechargeResponse.WxDataBean wxData, PayResultListener listener) {
        if (MainApplication.api == null) {
            MainApplication.api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), MainApplication.WX_APP_ID, true);
            // Registration must come before sendReq, or WeChat ignores the request.
            MainApplication.api.registerApp(MainApplication.WX_APP_ID);
        }
        PayReq req = new PayReq();
        req.appId = wxData.getAppid();
        req.partnerId = wxData.getPartnerid();
        req.prepayId = wxData.getPrepayid();
        req.packageValue = wxData.getPackageX();
        req.nonceStr = wxData.getNoncestr();
        req.timeStamp = wxData.getTimestamp();
        req.sign = wxData.getSign();
        if (!MainApplication.api.sendReq(req)) {
            listener.payResult(PAY_FAILED);
        }
    }

    /**
     * PayTask blocks until the user leaves Alipay, so it runs on its own thread and the result is
     * reported on the main thread. Only resultStatus "9000" is a success.
     */
    private void aliPay(final Activity activity, final String orderInfo, final PayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final int payResult = "9000".equals(result.get("resultStatus")) ? PAY_SUCCESS : PAY_FAILED;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.payResult(payResult);
                    }
                });
            }
        }).start();
    }

    public interface PayResultListener {
        /**
         * @param result 1 成功，2 失败
         */
        void payResult(int result);
    }
}
