/*
 * Receives WeChat's payment result. onCreate passes the launching intent to the SDK, which calls
 * back onReq or onResp on this activity.
 */
package com.allavik.sort.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.allavik.sort.app.MainApplication;
import com.allavik.sort.app.utils.LiveDataBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付完回到这里，通知充值页关闭并刷新账户
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, MainApplication.WX_APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any response, whether success, failure or cancel, posts true on "back_recharge" and
        // closes; the result code is never read.
        LiveDataBus.get().with("back_recharge").postValue(true);
        finish();
    }
}
