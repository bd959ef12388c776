package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

/**
 * Categories (big or small) with their prices. Setting a waste price answers with the same model:
 * data status 0 means it was saved, and data message says so.
 */
public class CategoryListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String message;
        private List<ListBean> list;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String category_id;
            private String name;
            private String price;

            public String getId() {
                return id;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
