package cn.com.zenvifen.httpclient.network.model;

/**
 * Answer to pricing and to the green and cash payments of a broker order. Callers read only the envelope.
 */
public class BrokeOrderDetailsResponse extends BaseResponse {
}
