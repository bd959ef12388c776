/*
 * Each request method turns its arguments into a string-keyed parameter map and passes it to the
 * same-named method of the remote data source. It returns that Observable unchanged, adding no
 * threading, caching or error handling. One shared instance is built on the first getInstance call
 * and keeps both data sources. No request method here reads the local source; callers reach it
 * only through its getter. Every map is a TreeMap, so keys are ordered alphabetically. Numbers
 * become decimal strings by string concatenation, and a few methods leave out optional keys when
 * their value is empty.
 */
package cn.com.zenvifen.repository.repository;

import android.text.TextUtils;

import cn.com.zenvifen.httpclient.network.model.AccountResponse;
import cn.com.zenvifen.httpclient.network.model.AppointMentListResponse;
import cn.com.zenvifen.httpclient.network.model.AppointOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.BankListReponse;
import cn.com.zenvifen.httpclient.network.model.BrokeListResponse;
import cn.com.zenvifen.httpclient.network.model.BrokeOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.BrokeWasteListResponse;
import cn.com.zenvifen.httpclient.network.model.BusinessmenDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.CategoryListResponse;
import cn.com.zenvifen.httpclient.network.model.ChangePasswordResponse;
import cn.com.zenvifen.httpclient.network.model.ClearOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;
import cn.com.zenvifen.httpclient.network.model.DayDataResponse;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.httpclient.network.model.GeocodeBean;
import cn.com.zenvifen.httpclient.network.model.GreenPayResponse;
import cn.com.zenvifen.httpclient.network.model.LoginResponse;
import cn.com.zenvifen.httpclient.network.model.MessageCenterResponse;
import cn.com.zenvifen.httpclient.network.model.OrderListResponse;
import cn.com.zenvifen.httpclient.network.model.ReChargeResponse;
import cn.com.zenvifen.httpclient.network.model.RecyclingInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SortListResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.repository.datasource.remote.UserRemoteData;

import io.reactivex.Observable;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户数据的获取类
 */
public class UserRepository {
    /**
     * Shared instance; it stays null until the first getInstance call creates it.
     */
    private static UserRepository INSTANCE = null;
    private UserRemoteData mUserRemoteData;
    private UserLocalData mUserLocalData;

    /**
     * The data sources are used only on the first call, when the instance is built. Later calls
     * return the existing instance and ignore whatever sources are passed, even different or null
     * ones.
     */
    public static UserRepository getInstance(UserLocalData userLocalData, UserRemoteData userRemoteData) {
        if (INSTANCE == null) {
            INSTANCE = new UserRepository(userLocalData, userRemoteData);
        }
        return INSTANCE;
    }

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private UserRepository(UserLocalData userLocalData, UserRemoteData userRemoteData) {
        this.mUserLocalData = userLocalData;
        this.mUserRemoteData = userRemoteData;
    }

    /**
     * 修改密码
     *
     * @param userLoginId
     * @param oldPassword
     * @param currentPassword
     * @return
     */
    public Observable<ChangePasswordResponse> changePassword(String access_token, long userLoginId,
                                                             String oldPassword, String currentPassword) {
        // A TreeMap orders keys alphabetically, whatever order put is called in. Here the order is
        // access_token, currentPassword, oldPassword, userLoginId.
        Map<String, String> params = new TreeMap<>();
        params.put("access_token", access_token);
        // Concatenating with an empty string gives the decimal text of the long; for example 42
        // becomes "42".
        params.put("userLoginId", "" + userLoginId);
        params.put("oldPassword", oldPassword);
        params.put("currentPassword", currentPassword);
        // The remote Observable is returned as is, so the caller chooses the schedulers and
        // handles errors.
        return mUserRemoteData.changePassword(params);
    }

    /**
     * 登陆
     *
     * @param login
     * @param passwd
     * @return
     */
    public Observable<LoginResponse> login(String login, String passwd) {
        Map<String, String> params = new TreeMap<>();
        params.put("login", login);
        params.put("passwd", passwd);
        // Nothing from the login response is stored here; the result goes only to the caller.
        return mUserRemoteData.login(params);
    }

    /**
     * 充 值
     *
     * @param brokeId
     * @param amount
     * @return
     */
    public Observable<ReChargeResponse> recharge(String brokeId, String amount, String pay_platform) {
        // All three values are already strings and are sent unchanged, including a null value. A
        // TreeMap accepts null values but not null keys.
        Map<String, String> params = new TreeMap<>();
        params.put("broke_id", brokeId);
        params.put("amount", amount);
        params.put("pay_platform", pay_platform);
        return mUserRemoteData.recharge(params);
    }

    /**
     * 意见反馈
     *
     * @param content
     * @return
     */
    public Observable<DefaultResponse> opinionFeedBack(String content) {
        Map<String, String> params = new TreeMap<>();
        params.put("content", content);
        return mUserRemoteData.opinionFeedBack(params);
    }

    /**
     * 消息中心
     *
     * @param page
     * @return
     */
    public Observable<MessageCenterResponse> messageList(int page, int page_num) {
        Map<String, String> params = new TreeMap<>();
        // Both ints become plain decimal strings; for example page 2 with page_num 10 sends "2"
        // and "10".
        params.put("page", "" + page);
        params.put("page_num", "" + page_num);
        return mUserRemoteData.messageList(params);
    }

    /**
     * 待抢单列表
     *
     * @param page
     * @param page_num
     * @param status
     * @return
     */
    public Observable<BrokeListResponse> brokeOrderList(String status, int page, int page_num, String broke_id) {
        Map<String, String> params = new TreeMap<>();
        params.put("page_num", "" + page_num);
        params.put("page", "" + page);
        params.put("status", status);
        // broke_id is put even when null or empty; this method has no optional keys.
        params.put("broke_id", broke_id);
        return mUserRemoteData.brokeOrderList(params);
    }

    /**
     * 分拣中心订单列表
     *
     * @param sorting_id
     * @param status
     * @return
     */
    public Observable<SortListResponse> sortOrderList(String sorting_id, String status, int page, int page_num) {
        Map<String, String> params = new TreeMap<>();
        // The order of the put calls has no effect, because the TreeMap sorts the keys to page,
        // page_num, sorting_id, status.
        params.put("sorting_id", sorting_id);
        params.put("page_num", "" + page_num);
        params.put("page", "" + page);
        params.put("status", status);
        return mUserRemoteData.sortOrderList(params);
    }

    /**
     * 预约订单列表
     *
     * @param page
     * @param page_num
     * @param status
     * @return
     */
    public Observable<AppointMentListResponse> appointOrderList(String status, int page, int page_num) {
        Map<String, String> params = new TreeMap<>();
        params.put("page_num", "" + page_num);
        params.put("page", "" + page);
        params.put("status", status);
        return mUserRemoteData.appointOrderList(params);
    }

    /**
     * 获取类目集合
     *
     * @param parentId
     * @return
     */
    public Observable<BrokeWasteListResponse> sortingOrderList(String parentId) {
        Map<String, String> params = new TreeMap<>();
        // Only the parent_id key is sent, under a name that differs from the argument's.
        params.put("parent_id", parentId);
        return mUserRemoteData.sortingOrderList(params);
    }

    /**
     * 获取商户订单 的 明细
     *
     * @param serial
     * @param brokeId
     * @return
     */
    public Observable<BusinessmenDetailsResponse> brokeOrderDetails(String serial, int brokeId) {
        Map<String, String> params = new TreeMap<>();
        params.put("serial", serial);
        // The int broke id is turned into a string by concatenation; for example 7 becomes "7".
        params.put("broke_id", brokeId + "");
        return mUserRemoteData.brokeOrderDetails(params);
    }

    /**
     * 获取类目列表
     *
     * @param parentId
     * @return
     */
    public Observable<CategoryListResponse> getCategoryList(String parentId, String sortingId) {
        Map<String, String> params = new TreeMap<>();
        params.put("parent_id", parentId);
        params.put("sorting_id", sortingId);
        return mUserRemoteData.getCategoryList(params);
    }

    /**
     * 商户类目
     *
     * @return
     */
    public Observable<CategoryListResponse> brokeCateGory() {
        // Sends an empty map, so the request has no parameters.
        TreeMap<String, String> params = new TreeMap<>();
        return mUserRemoteData.brokeCateGory(params);
    }

    /**
     * 设定废品价格
     *
     * @param broke_id
     * @param serial
     * @param price
     * @param category_id
     * @param impurity_weight
     * @return
     */
    public Observable<CategoryListResponse> setWastePrice(String broke_id, String serial,
                                                          String price, String category_id, String parentCategoryId, String impurity_weight) {
        // broke_id, serial, price and parent_category_id are always put, while category_id and
        // impurity_weight are optional.
        Map<String, String> params = new TreeMap<>();
        params.put("broke_id", broke_id);
        params.put("serial", serial);
        params.put("price", price);
        params.put("parent_category_id", parentCategoryId);
        // Same test as TextUtils.isEmpty: a null or empty category_id leaves the key out.
        if (category_id != null && !category_id.isEmpty()) {
            params.put("category_id", category_id);
        }
        // A null or empty weight leaves the key out; otherwise it must parse as a float, and text
        // such as "abc" throws NumberFormatException. Any zero, such as "0", "0.00" or "-0",
        // leaves the key out, while "1.5" is sent unchanged as "1.5".
        if (!TextUtils.isEmpty(impurity_weight) && Float.parseFloat(impurity_weight) != 0) {
            params.put("impurity_weight", impurity_weight);
        }
        // Returns the remote Observable typed with CategoryListResponse, the same type as the
        // category list requests.
        return mUserRemoteData.setWastePrice(params);
    }

    /**
     * 绿色支付
     *
     * @return
     */
    public Observable<GreenPayResponse> greenPay(String serial, String pay_passwd, String broke_id,
                                                 String impurityWeight, String transport_serial) {
        Map<String, String> params = new TreeMap<>();
        params.put("serial", serial);
        // The value of the pay_passwd argument is sent under the key pay_type, unlike
        // orderGreenPay, which uses the key pay_passwd.
        params.put("pay_type", pay_passwd);
        params.put("broke_id", broke_id);
        // transport_serial is added only when it is neither null nor empty.
        if (!TextUtils.isEmpty(transport_serial)) {
            params.put("transport_serial", transport_serial);
        }

        // Unlike setWastePrice, this method does not parse the weight, so any non-empty text,
        // including "0", is sent as given.
        if (!TextUtils.isEmpty(impurityWeight)) {
            params.put("impurity_weight", impurityWeight);
        }

        return mUserRemoteData.greenPay(params);
    }

    /**
     * 更新订单
     *
     * @return
     */
    public Observable<GreenPayResponse> updateOrder(String category_id, String impurity_weight, String serial, String broke_id) {
        Map<String, String> params = new TreeMap<>();

        // Only category_id is optional here. impurity_weight is put even when null or empty.
        if (!TextUtils.isEmpty(category_id)) {
            params.put("category_id", category_id);
        }
        params.put("impurity_weight", impurity_weight);
        params.put("broke_id", broke_id);
        params.put("serial", serial);
        return mUserRemoteData.updateOrder(params);
    }

    /**
     * 订单餐厨垃圾 废品定价 及 基础 信息的展示
     *
     * @param second_id
     * @param price
     * @param serial
     * @return
     */
    public Observable<BrokeOrderDetailsResponse> orderBrokePricing(String second_id, String price, String serial) {
        // All three values are sent unchanged, with no empty checks.
        Map<String, String> params = new TreeMap<>();
        params.put("second_id", second_id);
        params.put("price", price);
        params.put("serial", serial);
        return mUserRemoteData.orderBrokePricing(params);
    }

    /**
     * 订单餐厨垃圾 绿色支付
     *
     * @param serial
     * @param pay_passwd
     * @param actual_amount
     * @return
     */
    public Observable<BrokeOrderDetailsResponse> orderGreenPay(String serial, String pay_passwd, String actual_amount) {
        Map<String, String> params = new TreeMap<>();
        params.put("serial", serial);
        // The payment password and amount go as plain map values; this method neither formats nor
        // checks the amount.
        params.put("pay_passwd", pay_passwd);
        params.put("actual_amount", actual_amount);
        return mUserRemoteData.orderGreenPay(params);
    }

    /**
     * 订单餐厨垃圾现金支付
     *
     * @param serial
     * @return
     */
    public Observable<BrokeOrderDetailsResponse> orderMoneyPay(String serial, String actual_amount) {
        Map<String, String> params = new TreeMap<>();
        params.put("serial", serial);
        // Same keys as orderGreenPay except the password, which a cash payment does not send.
        params.put("actual_amount", actual_amount);
        return mUserRemoteData.orderMoneyPay(params);
    }

    /**
     * 预约详情
     *
     * @param serial
     * @return
     */
    public Observable<AppointOrderDetailsResponse> appointOrderDetails(String serial) {
        Map<String, String> params = new TreeMap<>();
        params.put("serial", serial);
        return mUserRemoteData.appointOrderDetails(params);
    }

    /**
     * 获取回收capi信息
     *
     * @return
     */
    public Observable<RecyclingInfoResponse> getRecyclingInfo(String id, String phone) {
        Map<String, String> params = new TreeMap<>();
        // Both keys are always sent, even when a value is null.
        params.put("id", id);
        params.put("phone", phone);
        return mUserRemoteData.getRecyclingInfo(params);
    }


    /**
     * 回收微心激活端
     *
     * @param id
     * @param name
     * @param phone
     * @return
     */
    public Observable<DefaultResponse> cardRecyclingActivate(String id, String name, String phone) {
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        params.put("name", name);
        params.put("phone", phone);
        return mUserRemoteData.cardRecyclingActivate(params);
    }

    /**
     * 回收微信提现
     *
     * @param amount
     * @param bank_id
     * @param bank_number
     * @param cardholder
     * @return
     */
    public Observable<DefaultResponse> cardRecyclingWithdraw(String amount, String bank_id,
                                                             String bank_number, String cardholder, String recyclingId) {
        Map<String, String> params = new TreeMap<>();
        params.put("amount", amount);
        params.put("bank_id", bank_id);
        params.put("bank_number", bank_number);
        params.put("cardholder", cardholder);
        // The recycling id argument is sent under the key recycling_id; every other key matches
        // its argument name.
        params.put("recycling_id", recyclingId);
        return mUserRemoteData.cardRecyclingWithdraw(params);
    }


    /**
     * 获取可使用的银行列表
     *
     * @return
     */
    public Observable<BankListReponse> getBankList() {
        // Takes no parameters and builds no map; the call is forwarded directly.
        return mUserRemoteData.getBankList();
    }


    /**
     * 确认订单
     *
     * @param serial
     * @param order
     * @return
     */
    public Observable<DefaultResponse> confirmOrder(String serial, String order) {
        Map<String, String> params = new TreeMap<>();
        params.put("serial", serial);
        params.put("order", order);
        return mUserRemoteData.confirmOrder(params);
    }

    /**
     * 经纬度转换
     *
     * @param key
     * @param coordsys
     * @param locations
     * @return
     */
    public Observable<GeocodeBean> CONVERT(String key, String coordsys, String locations) {
        // The service key is an argument and is not stored in this class, so callers must pass it
        // on each call.
        Map<String, String> params = new TreeMap<>();
        params.put("key", key);
        params.put("coordsys", coordsys);
        params.put("locations", locations);
        return mUserRemoteData.CONVERT(params);
    }

    /**
     * Returns the local data source given when the instance was first built. It is the only way to
     * reach that source through this class.
     */
    public UserLocalData getmUserLocalData() {
        return mUserLocalData;
    }

    /**
     * 提交个推 cid_push
     *
     * @param cid_push
     * @return
     */
    public Observable<DefaultResponse> setCidPush(String cid_push) {
        Map<String, String> params = new TreeMap<>();
        // The push client id is sent as the only parameter.
        params.put("cid_push", cid_push);
        return mUserRemoteData.setCidPush(params);
    }

    /**
     * 消息推送开关 返回状态值
     *
     * @return
     */
    public Observable<DefaultResponse> getCidPush() {
        // Like getBankList, this builds no parameter map.
        return mUserRemoteData.getCidPush();
    }
    //*****************************回收员的接口******************************************

    /**
     * 回收员工作等个人信息的接口
     *
     * @param broke_id
     * @return
     */
    public Observable<DayDataResponse> getDataInfo(String broke_id) {
        Map<String, String> params = new TreeMap<>();
        // Only broke_id is sent, even when null.
        params.put("broke_id", broke_id);
        return mUserRemoteData.getDataInfo(params);
    }

    /**
     * 回收员订单列表
     *
     * @param broke_id
     * @return
     */
    public Observable<OrderListResponse> getOrderList(String broke_id, String phone, String page) {
        Map<String, String> params = new TreeMap<>();
        params.put("broke_id", broke_id);
        params.put("phone", phone);
        // page is already a String here, unlike messageList and brokeOrderList, which convert an
        // int.
        params.put("page", page);
        return mUserRemoteData.getOrderList(params);
    }

    /**
     * 回收员账户余额
     *
     * @param broke_id
     * @return
     */
    public Observable<AccountResponse> getAccount(String broke_id) {
        Map<String, String> params = new TreeMap<>();
        params.put("broke_id", broke_id);
        return mUserRemoteData.getAccount(params);
    }

    /**
     * 回收员清运信息记录
     *
     * @param broke_id
     * @return
     */
    public Observable<ClearOrderResponse> clearOrderList(String broke_id, String page, String status, String start_time) {
        Map<String, String> params = new TreeMap<>();
        params.put("broke_id", broke_id);
        params.put("page", page);
        params.put("status", status);
        // start_time is optional and left out when null or empty, while broke_id, page and status
        // are always sent.
        if (!TextUtils.isEmpty(start_time)) {
            params.put("start_time", start_time);
        }

        return mUserRemoteData.clearOrderList(params);
    }

    /**
     * 回收员清运信息
     *
     * @param orderserial
     * @return
     */
    public Observable<ClearOrderDetailsResponse> clearOrderDetail(String orderserial) {
        Map<String, String> params = new TreeMap<>();
        // The serial argument is sent under the key orderserial.
        params.put("orderserial", orderserial);
        return mUserRemoteData.clearOrderDetail(params);
    }


}
