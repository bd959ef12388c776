package cn.com.zenvifen.httpclient.network.model;

/**
 * Answer to a password change. Callers read only the envelope.
 */
public class ChangePasswordResponse extends BaseResponse {
}
