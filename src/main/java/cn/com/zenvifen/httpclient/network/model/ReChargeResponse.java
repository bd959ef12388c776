package cn.com.zenvifen.httpclient.network.model;

/**
 * Answer to a recharge request. Callers read only the envelope.
 */
public class ReChargeResponse extends BaseResponse {
}
