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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
