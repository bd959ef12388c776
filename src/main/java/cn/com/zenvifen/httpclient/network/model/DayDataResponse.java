/*
 * Models a response whose data part carries three order figures, weight, count and out, all kept
 * as strings, so any parsing to numbers falls to the caller. It inherits the shared fields from
 * BaseResponse, such as the code that MagicBoxObservableCallHelper checks.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DayDataResponse extends BaseResponse {

    /**
     * Stays null until it is set, so callers should check it before reading the figures.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String order_weight;
        private String order_num;
        private String order_out;

        public String getOrder_weight() {
            return order_weight;
        }

        public void setOrder_weight(String order_weight) {
            this.order_weight = order_weight;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getOrder_out() {
            return order_out;
        }

        public void setOrder_out(String order_out) {
            this.order_out = order_out;
        }
    }
}
