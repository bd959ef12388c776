package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * One page of the sorting centre's broker orders. Weight and amount are strings, because the
 * adapter measures their text to style them.
 */
public class SortListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total_page;
        private List<ListBean> list;

        public int getTotal_page() {
            return total_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The serial comes from BrokeListResponse's row, which the list's click handler casts to.
         */
        public static class ListBean extends BrokeListResponse.DataBean.ListBean {
            private String waste_name;
            private String time;
            private String sorting_company;
            private String actual_weight;
            private String amount;

            public String getWaste_name() {
                return waste_name;
            }

            public String getTime() {
                return time;
            }

            public String getSorting_company() {
                return sorting_company;
            }

            public String getActual_weight() {
                return actual_weight;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
