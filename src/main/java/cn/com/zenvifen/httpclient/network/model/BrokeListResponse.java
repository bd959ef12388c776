package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * One page of broker orders. SortListResponse rows extend ListBean, so a row of either list opens
 * the order details by its serial.
 */
public class BrokeListResponse extends BaseResponse {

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
            private String serial;

            public String getSerial() {
                return serial;
            }
        }
    }
}
