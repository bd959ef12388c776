package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * Waste categories under one parent. data is the list itself.
 */
public class BrokeWasteListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The price is a reference price and may be empty.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String price;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getIcon() {
            return icon;
        }
    }
}
