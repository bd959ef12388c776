/*
 * Gives callers one shared entry point for server requests. Each public method takes the request
 * fields as a map, obtains an HttpClientHelper for the fixed base address and the stored context,
 * and forwards the call to the helper method of the same name. The Observable that method returns
 * is handed back untouched. The helper is looked up again on every request, and the class keeps
 * only the context given when it was first created.
 */
package cn.com.zenvifen.repository.datasource.remote;

import android.content.Context;

import cn.com.zenvifen.httpclient.network.HttpClientHelper;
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

import io.reactivex.Observable;

import java.util.Map;

public class UserRemoteData {

    /**
     * Created on the first getInstance call and reused afterwards; nothing here replaces it.
     */
    private static UserRemoteData INSTANCE;
    private Context context;

    /**
     * The context is stored as given, without conversion to the application context, and is passed
     * to every helper lookup.
     */
    private UserRemoteData(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept, so a later call with a different context still
     * returns the instance built with the first one.
     */
    public static UserRemoteData getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UserRemoteData(context);
        }
        return INSTANCE;
    }

    /**
     * 更改密码
     *
     * @return ChangePasswordResponse
     */
    public Observable<ChangePasswordResponse> changePassword(Map<String, String> options) {
        // The options map is passed twice, once to getInstance with the address and context and
        // once to the request method; most methods below follow the same pattern.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).changePassword(options);
    }

    /**
     * 登录
     */
    public Observable<LoginResponse> login(Map<String, String> options) {
        // Nothing from the returned LoginResponse is saved to UserLocalData here, so callers must
        // store the login id, name or other values themselves.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).login(options);
    }

    /**
     * 意见反馈
     */
    public Observable<DefaultResponse> opinionFeedBack(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).opinionFeedBack(options);
    }

    /**
     * 消息中心
     */
    public Observable<MessageCenterResponse> messageList(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).messageList(options);
    }

    /**
     * 企业端回收员-订单列表
     */
    public Observable<BrokeListResponse> brokeOrderList(Map<String, String> options) {
        // brokeOrderList and sortOrderList differ only in the helper method they call and the
        // response type they return.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).brokeOrderList(options);
    }

    public Observable<SortListResponse> sortOrderList(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).sortOrderList(options);
    }


    /**
     * 预约订单列表
     */
    public Observable<AppointMentListResponse> appointOrderList(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).appointOrderList(options);
    }

    /**
     * 分拣员订单列表
     */
    public Observable<BrokeWasteListResponse> sortingOrderList(Map<String, String> options) {
        // sortingOrderList returns BrokeWasteListResponse, while sortOrderList above returns
        // SortListResponse, so the two must not be swapped on the strength of their similar names.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).sortingOrderList(options);
    }

    /**
     * 回收员进站订单详情
     */
    public Observable<BusinessmenDetailsResponse> brokeOrderDetails(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).brokeOrderDetails(options);
    }

    /**
     * 品类管理-品类列表
     */
    public Observable<CategoryListResponse> getCategoryList(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).getCategoryList(options);
    }


    /**
     * 回收员订单称重分拣提交
     */
    public Observable<CategoryListResponse> brokeCateGory(Map<String, String> options) {
        // brokeCateGory and setWastePrice reuse CategoryListResponse as their result type, the
        // same type getCategoryList returns, so callers read the same fields for the list fetch
        // and for these submissions.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).brokeCateGory(options);
    }

    /**
     * 回收员设置基准价
     */
    public Observable<CategoryListResponse> setWastePrice(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).setWastePrice(options);
    }

    /**
     * 回收终端录入
     */
    public Observable<GreenPayResponse> greenPay(Map<String, String> options) {
        // greenPay and updateOrder both return GreenPayResponse.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).greenPay(options);
    }

    /**
     * 更新线下订单
     */
    public Observable<GreenPayResponse> updateOrder(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).updateOrder(options);
    }

    /**
     * 回收员获取订单价格
     */
    public Observable<BrokeOrderDetailsResponse> orderBrokePricing(Map<String, String> options) {
        // orderBrokePricing, orderGreenPay and orderMoneyPay all return BrokeOrderDetailsResponse,
        // so a caller tells them apart only by which method it called.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).orderBrokePricing(options);

    }

    /**
     * recharge follows the same pattern, passing options both to getInstance and to the request
     * method.
     */
    public Observable<ReChargeResponse> recharge(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).recharge(options);
    }


    public Observable<BrokeOrderDetailsResponse> orderGreenPay(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).orderGreenPay(options);
    }

    public Observable<BrokeOrderDetailsResponse> orderMoneyPay(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).orderMoneyPay(options);
    }

    /**
     * 绿色卡回收校验
     */
    public Observable<RecyclingInfoResponse> getRecyclingInfo(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).getRecyclingInfo(options);
    }

    /**
     * 绿色卡回收激活
     */
    public Observable<DefaultResponse> cardRecyclingActivate(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).cardRecyclingActivate(options);
    }


    /**
     * 绿色卡回收提现
     */
    public Observable<DefaultResponse> cardRecyclingWithdraw(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).cardRecyclingWithdraw(options);
    }


    /**
     * 银行列表
     */
    public Observable<BankListReponse> getBankList() {
        // Takes no options, so the two-argument getInstance overload is used and only the address
        // and context reach the helper.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context).getBankList();
    }

    /**
     * 回收员预约订单详情
     */
    public Observable<AppointOrderDetailsResponse> appointOrderDetails(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).appointOrderDetails(options);
    }

    /**
     * 回收员确认接单
     */
    public Observable<DefaultResponse> confirmOrder(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).confirmOrder(options);
    }

    /**
     * 经纬度获取地址
     */
    public Observable<GeocodeBean> CONVERT(Map<String, String> options) {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).CONVERT(options);
    }

    /**
     * 设置个推cid
     */
    public Observable<DefaultResponse> setCidPush(Map<String, String> options) {
        // setCidPush passes its options, while getCidPush below takes none and uses the
        // two-argument overload.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context, options).setCidPush(options);
    }

    /**
     * 是否获取cid
     */
    public Observable<DefaultResponse> getCidPush() {
        return HttpClientHelper.getInstance("https://apis.recycling.example", context).getCidPush();
    }

    /**
     * 获取今日数据
     */
    public Observable<DayDataResponse> getDataInfo(Map<String, String> options) {
        // From here on getInstance is called without the options, which still go to the request
        // method, so the map reaches only the request and not the helper lookup.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context).getDataInfo(options);
    }

    /**
     * 获取昨日、本周、本月(选中) 我的订单根据时间
     */
    public Observable<OrderListResponse> getOrderList(Map<String, String> options) {
        // Same shape as getDataInfo, with the map passed only to the request method.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context).getOrderList(options);
    }

    /**
     * 我的数据根据时间
     */
    public Observable<AccountResponse> getAccount(Map<String, String> options) {
        // Same shape as getDataInfo, with the map passed only to the request method.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context).getAccount(options);
    }

    /**
     * 获取清运单
     */
    public Observable<ClearOrderResponse> clearOrderList(Map<String, String> options) {
        // Same shape as getDataInfo, with the map passed only to the request method.
        return HttpClientHelper.getInstance("https://apis.recycling.example", context).clearOrderList(options);
    }

    /**
     * 获取清运单详情
     */
    public Observable<ClearOrderDetailsResponse> clearOrderDetail(Map<String, String>params){
       // The argument is named params rather than options but is handled like the calls above,
       // reaching only the request method.
       return HttpClientHelper.getInstance("https://apis.recycling.example", context).clearOrderDetail(params);
    }
}
