package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * Message list page. The message center hands data.list to its adapter as it is.
 */
public class MessageCenterResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Object> list;

        public List<Object> getList() {
            return list;
        }
    }
}
