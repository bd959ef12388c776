package cn.com.zenvifen.httpclient.network.model;

/**
 * Envelope fields shared by every legacy response. The body lives in each subclass's own data.
 * MagicBoxObservableCallHelper turns code 1 into an error whose prompt is message, or msg when
 * message is empty.
 */
public class BaseResponse {

    private int code;
    private String message;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }
}
