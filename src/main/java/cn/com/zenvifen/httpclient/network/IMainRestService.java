/*
 * Declares the backend's REST endpoints for Retrofit, which HttpClientHelper turns into a working
 * implementation. Each method maps one HTTP verb and path to a response model wrapped in an RxJava
 * Observable. POST and PUT methods marked FormUrlEncoded send their map as form fields, GET
 * methods send it as query parameters, and getBankList and getCidPush send no map. Paths start
 * with a slash, so they resolve from the host root of the base URL, while CONVERT takes its whole
 * URL from the caller.
 */
package cn.com.zenvifen.httpclient.network;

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

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IMainRestService {

    /**
     * FieldMap needs FormUrlEncoded on the method. Retrofit throws when the map holds a null key
     * or value, and QueryMap behaves the same, so every map passed below must be free of nulls.
     */
    @FormUrlEncoded
    @POST("/sorting/user/login")
    Observable<LoginResponse> login(@FieldMap Map<String, String> params);

    /**
     * The only path under /oauth-server; it is still resolved against the same base URL as every
     * other endpoint.
     */
    @FormUrlEncoded
    @POST("/oauth-server/user/changePassword")
    Observable<ChangePasswordResponse> changePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/user/opinion")
    Observable<DefaultResponse> opinionFeedBack(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/message/message-list")
    Observable<MessageCenterResponse> messageList(@FieldMap Map<String, String> params);

    /**
     * Same path as getOrderList. The two methods parse one endpoint's JSON into different models,
     * and Gson skips JSON fields a model does not declare.
     */
    @GET("/v2/order/recycling/ordinary/broke-list")
    Observable<BrokeListResponse> brokeOrderList(@QueryMap Map<String, String> params);

    @GET("/v2/order/recycling/ordinary/sorting-list")
    Observable<SortListResponse> sortOrderList(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/order/order-list")
    Observable<AppointMentListResponse> appointOrderList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/order/list")
    Observable<BrokeWasteListResponse> sortingOrderList(@FieldMap Map<String, String> params);

    @GET("/v2/order/recycling/ordinary/detail")
    Observable<BusinessmenDetailsResponse> brokeOrderDetails(@QueryMap Map<String, String> params);

    @GET("/v2/order/category/broke/category-list")
    Observable<CategoryListResponse> getCategoryList(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/broke/order/new-broke-category")
    Observable<CategoryListResponse> brokeCateGory(@FieldMap Map<String, String> params);

    /**
     * The only PUT here; a form-encoded body is allowed because PUT carries a request body just
     * like POST.
     */
    @FormUrlEncoded
    @PUT("/v2/order/recycling/ordinary/set-price")
    Observable<CategoryListResponse> setWastePrice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v2/order/broke/pay/green")
    Observable<GreenPayResponse> greenPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v2/order/broke/broke-sell/save-goods")
    Observable<GreenPayResponse> updateOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/order/broke-pricing")
    Observable<BrokeOrderDetailsResponse> orderBrokePricing(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v2/order/broke/pay/recharge")
    Observable<ReChargeResponse> recharge(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/order/green-pay")
    Observable<BrokeOrderDetailsResponse> orderGreenPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/order/money-pay")
    Observable<BrokeOrderDetailsResponse> orderMoneyPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/card-recycling/recycling-info")
    Observable<RecyclingInfoResponse> getRecyclingInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/card-recycling/activate")
    Observable<DefaultResponse> cardRecyclingActivate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/card-recycling/withdraw")
    Observable<DefaultResponse> cardRecyclingWithdraw(@FieldMap Map<String, String> params);

    /**
     * No FormUrlEncoded because there are no fields, and Retrofit then sends this POST with an
     * empty body.
     */
    @POST("/common/category/bank-list")
    Observable<BankListReponse> getBankList();

    @FormUrlEncoded
    @POST("/sorting/order/details")
    Observable<AppointOrderDetailsResponse> appointOrderDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/order/confirm-order")
    Observable<DefaultResponse> confirmOrder(@FieldMap Map<String, String> params);

    @GET
    Observable<GeocodeBean> CONVERT(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/sorting/account/set-cid-push")
    Observable<DefaultResponse> setCidPush(@FieldMap Map<String ,String> params);

    /**
     * A parameterless POST like getBankList, sent with an empty body.
     */
    @POST("/sorting/account/get-cid-push")
    Observable<DefaultResponse> getCidPush();

    /**
     * GET query endpoint; the caller decides which day or range the parameters select.
     */
    @GET("/v2/order/recycling/ordinary/day-order")
    Observable<DayDataResponse> getDataInfo(@QueryMap Map<String, String> params);

    /**
     * Duplicates the broke-list path used by brokeOrderList, with OrderListResponse as the model.
     */
    @GET("/v2/order/recycling/ordinary/broke-list")
    Observable<OrderListResponse> getOrderList(@QueryMap Map<String, String> params);

    @GET("/v2/order/recycling/ordinary/user-account")
    Observable<AccountResponse> getAccount(@QueryMap Map<String, String> params);

    @GET("/v2/order/recycling/ordinary/broke-sorting")
    Observable<ClearOrderResponse> clearOrderList(@QueryMap Map<String, String> params);

    @GET("/v2/order/recycling/ordinary/sorting-detail")
    Observable<ClearOrderDetailsResponse> clearOrderDetail(@QueryMap Map<String, String> params);
}
