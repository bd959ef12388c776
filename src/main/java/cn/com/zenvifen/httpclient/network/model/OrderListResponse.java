/*
 * Parses the salesman's device order list: a data block with one list of rows, each holding
 * serial, phone, status text, top category name, total weight and creation time. Unlike
 * ClearOrderResponse, no page count is carried here.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * The salesman's device orders. status: "2" waits for weighing, "4" waits for payment, "3" is
 * done.
 */
public class OrderListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the answer has no list, so check before use.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String serial;
            private String phone;
            /**
             * Compared as text against "2", "4" and "3".
             */
            private String status;
            private String parent_category_name;
            /**
             * Kept as text, so parse it before any sum.
             */
            private String total_weight;
            private String created_at;

            public String getSerial() {
                return serial;
            }

            public String getPhone() {
                return phone;
            }

            public String getStatus() {
                return status;
            }

            public String getParent_category_name() {
                return parent_category_name;
            }

            public String getTotal_weight() {
                return total_weight;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
