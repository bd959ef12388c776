package cn.com.zenvifen.httpclient.network.model;

/**
 * Recycling card details. Callers read only the envelope.
 */
public class RecyclingInfoResponse extends BaseResponse {
}
