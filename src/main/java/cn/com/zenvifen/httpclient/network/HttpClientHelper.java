/*
 * Builds the app's HTTP stack and exposes one method per backend endpoint. getInstance first
 * stores the caller's Context in a static field and then constructs a fresh helper. The
 * constructor wires an OkHttpClient with the two cookie interceptors, a network interceptor that
 * adds an Accept-Language header (and signing headers in the map variant), 10-second read and
 * write timeouts and basic logging. Retrofit then generates an IMainRestService on top of that
 * client. Every endpoint method calls the matching service method and passes the resulting
 * Observable through MagicBoxObservableCallHelper.map before returning it, while md5 is a
 * standalone static helper.
 */
package cn.com.zenvifen.httpclient.network;

import android.content.Context;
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
import com.allavik.sort.app.network.utils.EncryptionUtil;

import io.reactivex.Observable;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientHelper {
    private static String mAuthorization;
    /**
     * Static so the constructors can read it, which means getInstance must assign it before
     * calling new. The constructor hands it to both cookie interceptors, and AddCookiesInterceptor
     * calls getApplicationContext on it, so a null Context fails there.
     */
    private static Context mContext ;
    /**
     * Retrofit-generated implementation bound to the client built in the constructor; every
     * endpoint method of this class delegates to it.
     */
    private IMainRestService service;
    private static HttpClientHelper httpClientHelper;
    /**
     * Used by the two-argument getInstance. It matches the signing constructor except that no
     * signing parameters are prepared and the network interceptor adds only Accept-Language.
     */
    private HttpClientHelper(String baseUrl) {
        HttpLoggingInterceptor mInterceptor = new HttpLoggingInterceptor();
        mInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The addInterceptor entries (cookies added, cookies received, then logging) run in the
        // order added, and all of them run before the network interceptor even though the logger
        // is registered last. The network interceptor runs once per network request, so a redirect
        // or retry gets its headers added again.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(mContext))
                .addInterceptor(new ReceivedCookiesInterceptor(mContext))
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();
                        //添加系统当前语言
                        requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(10, TimeUnit.SECONDS)  //设置读取超时时间
                .addInterceptor(mInterceptor)
                .build();

        // The system property server.url, if set, replaces the baseUrl passed to getInstance.
        // Retrofit rejects a base URL that does not end in a slash. Because the service paths
        // start with a slash, they resolve against the host root and any path in the base URL is
        // dropped.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(IMainRestService.class);
    }



    /**
     * Used by the map variant of getInstance; apart from signing it builds the same client as the
     * other constructor.
     */
    private HttpClientHelper(String baseUrl, final TreeMap<String, String> options) {
        // Runs once per instance and reads the static Context, so it also depends on getInstance
        // setting mContext first. Whatever it puts into options stays there for every request this
        // instance sends, and only a new getInstance call runs it again.
        EncryptionUtil.putSignParams(options, mContext);
        HttpLoggingInterceptor mInterceptor = new HttpLoggingInterceptor();
        mInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor(mContext))
                .addInterceptor(new ReceivedCookiesInterceptor(mContext))
                .addNetworkInterceptor(new Interceptor(){

                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();
                        //添加系统当前语言
                        requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
                        // Runs on every network request with the map captured at construction.
                        // That map is the caller's own TreeMap, not a copy, so later changes the
                        // caller makes to it are seen by later requests.
                        EncryptionUtil.addSignHeaders(requestBuilder, options);

                        return chain.proceed(requestBuilder.build());
                    }
                })
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(10, TimeUnit.SECONDS)  //设置读取超时时间
                .addInterceptor(mInterceptor)
                .build();

        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(IMainRestService.class);
    }






    /**
     * Not a cached singleton: each call overwrites the static Context and the static instance and
     * builds a new OkHttpClient and Retrofit service. Calling it per request therefore rebuilds
     * the whole stack each time.
     */
    public static HttpClientHelper getInstance(String baseUrl,Context mContext) {

        HttpClientHelper.mContext = mContext;
        return httpClientHelper = new HttpClientHelper(baseUrl);
    }

    /**
     * The map must really be a TreeMap, because the cast throws ClassCastException for a HashMap.
     * Since this is a cast and not a copy, the caller's map is the one the signing interceptor
     * keeps reading.
     */
    public static HttpClientHelper getInstance(String baseUrl,Context mContext,Map<String,String> map) {
        HttpClientHelper.mContext = mContext;
        return httpClientHelper = new HttpClientHelper(baseUrl,(TreeMap<String, String>) map);
    }

    /**
     * MD5加密
     */
    public static String md5(String str) {
        // Null and empty input both return "" without hashing, so a missing value and an empty one
        // give the same result.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as the
            // bytes of that encoding.
            byte[] bs = md5.digest(str.getBytes());
            String hexStr = "";
            String tmp = "";
            for (int i = 0; i < bs.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255 before formatting. For
                // example, byte -1 becomes 255 and gives "ff", while byte 10 gives "a", which the
                // next check pads to "0a". The 16 digest bytes therefore always yield 32 lowercase
                // hex characters.
                tmp = (Integer.toHexString(bs[i] & 0XFF));
                if (tmp.length() == 1) {
                    hexStr += "0" + tmp;
                } else {
                    hexStr += tmp;
                }
            }
            return hexStr;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * With RxJava2CallAdapterFactory.create the returned Observable is cold and runs the request
     * synchronously on the thread that subscribes. Nothing is sent until subscription, and callers
     * must subscribe off the Android main thread. Every endpoint method below follows this same
     * pattern with its own service method and response type.
     */
    public Observable<ChangePasswordResponse> changePassword(Map<String, String> lastParams) {
        Observable<ChangePasswordResponse> call = service.changePassword(lastParams);
        return new MagicBoxObservableCallHelper<ChangePasswordResponse>().map(call);
    }

    /**
     * The login response passes through ReceivedCookiesInterceptor like every other response, and
     * later requests carry whatever AddCookiesInterceptor then loads.
     */
    public Observable<LoginResponse> login(Map<String, String> lastParams) {
        Observable<LoginResponse> call = service.login(lastParams);
        return new MagicBoxObservableCallHelper<LoginResponse>().map(call);
    }

    public Observable<DefaultResponse> opinionFeedBack(Map<String, String> lastParams){
        Observable<DefaultResponse> call = service.opinionFeedBack(lastParams);
        return new MagicBoxObservableCallHelper<DefaultResponse>().map(call);
    }

    public Observable<MessageCenterResponse> messageList(Map<String, String> lastParams){
        Observable<MessageCenterResponse> call = service.messageList(lastParams);
        return new MagicBoxObservableCallHelper<MessageCenterResponse>().map(call);
    }

    /**
     * Hits the same path as getOrderList but parses the reply into BrokeListResponse instead.
     */
    public Observable<BrokeListResponse> brokeOrderList(Map<String, String> params){
        Observable<BrokeListResponse> call = service.brokeOrderList(params);
        return new MagicBoxObservableCallHelper<BrokeListResponse>().map(call);
    }

    public Observable<SortListResponse> sortOrderList(Map<String, String> params){
        Observable<SortListResponse> call = service.sortOrderList(params);
        return new MagicBoxObservableCallHelper<SortListResponse>().map(call);
    }

    public Observable<AppointMentListResponse> appointOrderList(Map<String, String> params){
        Observable<AppointMentListResponse> call = service.appointOrderList(params);
        return new MagicBoxObservableCallHelper<AppointMentListResponse>().map(call);
    }

    public Observable<BrokeWasteListResponse> sortingOrderList(Map<String, String> params){
        Observable<BrokeWasteListResponse> call = service.sortingOrderList(params);
        return new MagicBoxObservableCallHelper<BrokeWasteListResponse>().map(call);
    }

    public Observable<BusinessmenDetailsResponse> brokeOrderDetails(Map<String, String> params){
        Observable<BusinessmenDetailsResponse> call = service.brokeOrderDetails(params);
        return new MagicBoxObservableCallHelper<BusinessmenDetailsResponse>().map(call);
    }

    public Observable<CategoryListResponse> getCategoryList(Map<String, String> params){
        Observable<CategoryListResponse> call = service.getCategoryList(params);
        return new MagicBoxObservableCallHelper<CategoryListResponse>().map(call);
    }

    public Observable<CategoryListResponse> brokeCateGory(Map<String, String> params){
        Observable<CategoryListResponse> call = service.brokeCateGory(params);
        return new MagicBoxObservableCallHelper<CategoryListResponse>().map(call);
    }

    public Observable<CategoryListResponse> setWastePrice(Map<String, String> params){
        Observable<CategoryListResponse> call = service.setWastePrice(params);
        return new MagicBoxObservableCallHelper<CategoryListResponse>().map(call);
    }

    public Observable<GreenPayResponse> greenPay(Map<String, String> params){
        Observable<GreenPayResponse> call = service.greenPay(params);
        return new MagicBoxObservableCallHelper<GreenPayResponse>().map(call);
    }

    public Observable<GreenPayResponse> updateOrder(Map<String, String> params){
        Observable<GreenPayResponse> call = service.updateOrder(params);
        return new MagicBoxObservableCallHelper<GreenPayResponse>().map(call);
    }

    public Observable<BrokeOrderDetailsResponse> orderBrokePricing(Map<String, String> params){
        Observable<BrokeOrderDetailsResponse> call = service.orderBrokePricing(params);
        return new MagicBoxObservableCallHelper<BrokeOrderDetailsResponse>().map(call);
    }

    public Observable<ReChargeResponse> recharge(Map<String, String> params){
        Observable<ReChargeResponse> call = service.recharge(params);
        return new MagicBoxObservableCallHelper<ReChargeResponse>().map(call);
    }

    public Observable<BrokeOrderDetailsResponse> orderGreenPay(Map<String, String> params){
        Observable<BrokeOrderDetailsResponse> call = service.orderGreenPay(params);
        return new MagicBoxObservableCallHelper<BrokeOrderDetailsResponse>().map(call);
    }

    public Observable<BrokeOrderDetailsResponse> orderMoneyPay(Map<String, String> params){
        Observable<BrokeOrderDetailsResponse> call = service.orderMoneyPay(params);
        return new MagicBoxObservableCallHelper<BrokeOrderDetailsResponse>().map(call);
    }

    public Observable<RecyclingInfoResponse> getRecyclingInfo(Map<String, String> params){
        Observable<RecyclingInfoResponse> call = service.getRecyclingInfo(params);
        return new MagicBoxObservableCallHelper<RecyclingInfoResponse>().map(call);
    }

    public Observable<DefaultResponse> cardRecyclingActivate(Map<String, String> params){
        Observable<DefaultResponse> call = service.cardRecyclingActivate(params);
        return new MagicBoxObservableCallHelper<DefaultResponse>().map(call);
    }

    public Observable<DefaultResponse> cardRecyclingWithdraw(Map<String, String> params){
        Observable<DefaultResponse> call = service.cardRecyclingWithdraw(params);
        return new MagicBoxObservableCallHelper<DefaultResponse>().map(call);
    }

    /**
     * Takes no parameters, so no form body fields are sent.
     */
    public Observable<BankListReponse> getBankList(){
        Observable<BankListReponse> call = service.getBankList();
        return new MagicBoxObservableCallHelper<BankListReponse>().map(call);
    }

    public Observable<AppointOrderDetailsResponse> appointOrderDetails(Map<String, String> params){
        Observable<AppointOrderDetailsResponse> call = service.appointOrderDetails(params);
        return new MagicBoxObservableCallHelper<AppointOrderDetailsResponse>().map(call);
    }

    public Observable<DefaultResponse> confirmOrder(Map<String, String> params){
        Observable<DefaultResponse> call = service.confirmOrder(params);
        return new MagicBoxObservableCallHelper<DefaultResponse>().map(call);
    }

    public Observable<GeocodeBean> CONVERT(Map<String, String> params){
        Observable<GeocodeBean> call = service.CONVERT(System.getProperty("server.url", "https://restapi.amap.com/") + "v3/assistant/coordinate/convert", params);
        return new MagicBoxObservableCallHelper<GeocodeBean>().map(call);
    }

    public Observable<DefaultResponse> setCidPush(Map<String ,String> params){
        Observable<DefaultResponse> call = service.setCidPush(params);
        return new MagicBoxObservableCallHelper<DefaultResponse>().map(call);
    }

    /**
     * Like getBankList, this takes no parameters and returns the generic DefaultResponse.
     */
    public Observable<DefaultResponse> getCidPush(){
        Observable<DefaultResponse> call = service.getCidPush();
        return new MagicBoxObservableCallHelper<DefaultResponse>().map(call);
    }

    public Observable<DayDataResponse> getDataInfo(Map<String ,String> params){
        Observable<DayDataResponse> call = service.getDataInfo(params);
        return new MagicBoxObservableCallHelper<DayDataResponse>().map(call);
    }

    /**
     * Same endpoint as brokeOrderList with a different model; Gson fills only the fields each
     * model declares.
     */
    public Observable<OrderListResponse> getOrderList(Map<String ,String> params){
        Observable<OrderListResponse> call = service.getOrderList(params);
        return new MagicBoxObservableCallHelper<OrderListResponse>().map(call);
    }

    public Observable<AccountResponse> getAccount(Map<String ,String> params){
        Observable<AccountResponse> call = service.getAccount(params);
        return new MagicBoxObservableCallHelper<AccountResponse>().map(call);
    }

    /**
     * Parameters go out as query parameters because the service method is a GET with QueryMap.
     */
    public Observable<ClearOrderResponse> clearOrderList(Map<String ,String> params){
        Observable<ClearOrderResponse> call = service.clearOrderList(params);
        return new MagicBoxObservableCallHelper<ClearOrderResponse>().map(call);
    }

    /**
     * Same GET pattern as clearOrderList, for a single order's detail.
     */
    public Observable<ClearOrderDetailsResponse> clearOrderDetail(Map<String ,String> params){
        Observable<ClearOrderDetailsResponse> call = service.clearOrderDetail(params);
        return new MagicBoxObservableCallHelper<ClearOrderDetailsResponse>().map(call);
    }

}
