package cn.com.zenvifen.httpclient.network.model;

/**
 * The logged-in user. GlobalEnv keeps it, and StoreUtil keeps its JSON so it outlives the
 * process. broke: 0 a sorting centre user, 1 a salesman.
 */
public class LoginResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String account;
        private String name;
        private String phone;
        private String avatar;
        private String company_id;
        private String company_name;
        private int broke;

        public int getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * A path under the image host.
         */
        public String getAvatar() {
            return avatar;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public int getBroke() {
            return broke;
        }
    }
}
