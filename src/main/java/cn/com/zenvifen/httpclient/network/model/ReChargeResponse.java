package cn.com.zenvifen.httpclient.network.model;

import com.allavik.sort.app.network.model.RechargeResponse;

/**
 * Answer to a recharge request: data is the order the pay SDK takes (the same shape the new UI
 * reads).
 */
public class ReChargeResponse extends BaseResponse {

    private RechargeResponse data;

    public RechargeResponse getData() {
        return data;
    }
}
