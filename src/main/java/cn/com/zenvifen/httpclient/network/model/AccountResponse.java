package cn.com.zenvifen.httpclient.network.model;

/**
 * Account of the logged-in user. The balance is a string, shown as the server sends it.
 */
public class AccountResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account_money;

        public String getAccount_money() {
            return account_money;
        }
    }
}
