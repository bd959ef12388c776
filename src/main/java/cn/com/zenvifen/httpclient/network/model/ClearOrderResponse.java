/*
 * Parses one page of the clear order list. total_page bounds the paging, and each row carries the
 * current category, weight, price and amount next to their old_* and difference_* counterparts.
 * Each row also has a client-only selection flag that the list sets and reads. Parsing a page
 * again builds new rows, so every flag starts out false.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * One page of clear (sorting) orders. The old_* and difference_* fields compare a re-checked
 * order with what was first declared.
 */
public class ClearOrderResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0 when the answer omits it, because an int field keeps its default.
         */
        private int total_page;
        /**
         * Null if the page has no list key, so callers check before iterating.
         */
        private List<ListBean> list;

        public int getTotal_page() {
            return total_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String orderserial;
            private String category_name;
            private String total_weight;
            private String price;
            /**
             * Kept as text and not derived here from weight and price.
             */
            private String actual_amount;
            private String created_at;
            private String old_category;
            private String old_weight;
            private String old_price;
            private String old_total;
            /**
             * The three difference_* values come ready-made from the answer; nothing here computes
             * them from old_* and the current values.
             */
            private String difference_weight;
            private String difference_price;
            private String difference_money;
            /**
             * Check box state of the row in the list. Local only, so Gson leaves it out.
             */
            private transient boolean selected;

            public String getOrderserial() {
                return orderserial;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getTotal_weight() {
                return total_weight;
            }

            public String getPrice() {
                return price;
            }

            public String getActual_amount() {
                return actual_amount;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getOld_category() {
                return old_category;
            }

            public String getOld_weight() {
                return old_weight;
            }

            public String getOld_price() {
                return old_price;
            }

            public String getOld_total() {
                return old_total;
            }

            public String getDifference_weight() {
                return difference_weight;
            }

            public String getDifference_price() {
                return difference_price;
            }

            public String getDifference_money() {
                return difference_money;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Setting the flag notifies no adapter, so the caller must redraw the row itself.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
