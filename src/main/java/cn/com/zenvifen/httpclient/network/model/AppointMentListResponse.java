package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * One page of appointment (door-to-door) orders. The page count sits beside data, not inside it.
 */
public class AppointMentListResponse extends BaseResponse {

    private int totalPage;
    private DataBean data;

    public int getTotalPage() {
        return totalPage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * status: 2 and 7 wait for the visit, 8 waits for the weight check, 4 waits for payment,
         * 6 is done.
         */
        public static class ListBean {
            private String serial;
            private String visiting_day;
            private String create_time;
            private String weight_amount;
            private List<String> scrap;
            private int status;

            public String getSerial() {
                return serial;
            }

            public String getVisiting_day() {
                return visiting_day;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getWeight_amount() {
                return weight_amount;
            }

            /**
             * Names of the scrap categories in the order.
             */
            public List<String> getScrap() {
                return scrap;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
