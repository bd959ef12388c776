package cn.com.zenvifen.httpclient.network.model;

/**
 * Answer to a payment or an order update. data status 0 means it went through, and data message
 * says so.
 */
public class GreenPayResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
