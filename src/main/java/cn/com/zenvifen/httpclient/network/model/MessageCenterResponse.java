package cn.com.zenvifen.httpclient.network.model;

/**
 * Message list page. Callers read only the envelope.
 */
public class MessageCenterResponse extends BaseResponse {
}
