/*
 * Model of one broker order's details. data groups the card holder, the order's serial, state and
 * times, the weighing and category data, and the payment. Every value, statuses and weights
 * included, is a string or a list of strings and is returned as stored, so callers compare codes
 * as text and parse numbers themselves. Any part left unfilled is null.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * Details of one broker order: who brought it, its weights and category, its state and how it
 * was paid.
 */
public class BusinessmenDetailsResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each of the four parts can be null on its own, so a screen reading order_detail's status
         * must check order_detail first.
         */
        private RecyclingCardBean recycling_card;
        private OrderDetailBean order_detail;
        private CategoryDetailBean category_detail;
        private PayDetailBean pay_detail;

        public RecyclingCardBean getRecycling_card() {
            return recycling_card;
        }

        public OrderDetailBean getOrder_detail() {
            return order_detail;
        }

        public CategoryDetailBean getCategory_detail() {
            return category_detail;
        }

        public PayDetailBean getPay_detail() {
            return pay_detail;
        }

        public static class RecyclingCardBean {
            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }

        /**
         * status: "1" and "2" wait for a price, "4" waits for payment, "3" is settled.
         */
        public static class OrderDetailBean {
            private String serial;
            /**
             * Compare with equals, e.g. "4".equals(getStatus()). == on strings tests identity, not
             * text, and calling equals on the literal also copes with null.
             */
            private String status;
            /**
             * Times are plain strings in the server's format; nothing here parses them.
             */
            private String created_at;
            private String updated_at;

            public String getSerial() {
                return serial;
            }

            public String getStatus() {
                return status;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }
        }

        /**
         * category_id is the big (parent) category and small_category_id the child. The images
         * are the addresses of the weighing photos.
         */
        public static class CategoryDetailBean {
            /**
             * The weights and the price arrive as separate strings and nothing here computes one
             * from another, so a screen shows each as sent and parses it only if it calculates.
             */
            private String total_weight;
            private String actual_weight;
            private String net_weight;
            private String impurity_weight;
            private String price;
            private String category_id;
            private String small_category_id;
            private String parent_category_name;
            private String category_name;
            /**
             * Either image list may be null or empty, so check its size before reading element 0.
             */
            private List<String> first_image;
            private List<String> second_image;

            public String getTotal_weight() {
                return total_weight;
            }

            public String getActual_weight() {
                return actual_weight;
            }

            public String getNet_weight() {
                return net_weight;
            }

            public String getImpurity_weight() {
                return impurity_weight;
            }

            public String getPrice() {
                return price;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getSmall_category_id() {
                return small_category_id;
            }

            public String getParent_category_name() {
                return parent_category_name;
            }

            public String getCategory_name() {
                return category_name;
            }

            public List<String> getFirst_image() {
                return first_image;
            }

            public List<String> getSecond_image() {
                return second_image;
            }
        }

        /**
         * pay_type: "1" account balance, "3" cash; flow is the serial of the account flow of the payment.
         */
        public static class PayDetailBean {
            private String cope_with;
            /**
             * pay_type is text like status, so a check such as "1".equals(getPay_type()) selects a
             * balance payment.
             */
            private String pay_type;
            private String flow;

            public String getCope_with() {
                return cope_with;
            }

            public String getPay_type() {
                return pay_type;
            }

            public String getFlow() {
                return flow;
            }
        }
    }
}
