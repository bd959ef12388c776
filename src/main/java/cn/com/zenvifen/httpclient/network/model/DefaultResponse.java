package cn.com.zenvifen.httpclient.network.model;

/**
 * Answer to requests that return no list: id is the record created (the activated recycling
 * card), data carries the push setting ("1" on, "0" off).
 */
public class DefaultResponse extends BaseResponse {

    private String id;
    private DataBean data;

    public String getId() {
        return id;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cid_push;

        public String getCid_push() {
            return cid_push;
        }
    }
}
