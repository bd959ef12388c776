/*
 * Holds the parsed answer for one clear order's detail screen, split into four parts: the
 * recycling card holder, the order with its status, the weighed category, and the amount to pay.
 * Every leaf value is a string, so any arithmetic on weights or prices has to parse them first. A
 * part the answer leaves out stays null, so callers check each one before reading it.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * Details of one clear (sorting) order, found by its goods serial.
 */
public class ClearOrderDetailsResponse extends BaseResponse {

    /**
     * Null if the answer had no data block; check it before reaching any of the four parts.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Only the holder's name and phone are read from the card.
         */
        private RecyclingCardBean recycling_card;
        /**
         * Its status decides which actions the screen offers; the codes are listed on
         * OrderDetailBean.
         */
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
         * status: "8" waits for the check, "4" waits for payment, "6" is done.
         */
        public static class OrderDetailBean {
            private String serial;
            private String orderserial;
            private String block_name;
            /**
             * Compared as text ("8", "4", "6"), not as a number, so "08" would match none of them.
             */
            private String status;
            private String created_at;
            private String updated_at;

            public String getSerial() {
                return serial;
            }

            public String getOrderserial() {
                return orderserial;
            }

            public String getBlock_name() {
                return block_name;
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

        public static class CategoryDetailBean {
            private String parent_id;
            private String parent_category_name;
            private String category_name;
            /**
             * The three weights are separate values from the answer; net_weight is not worked out
             * here from total minus impurity.
             */
            private String total_weight;
            private String impurity_weight;
            private String net_weight;
            private String price;

            public String getParent_id() {
                return parent_id;
            }

            public String getParent_category_name() {
                return parent_category_name;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getTotal_weight() {
                return total_weight;
            }

            public String getImpurity_weight() {
                return impurity_weight;
            }

            public String getNet_weight() {
                return net_weight;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class PayDetailBean {
            /**
             * The amount due, kept exactly as the server's text.
             */
            private String cope_with;

            public String getCope_with() {
                return cope_with;
            }
        }
    }
}
