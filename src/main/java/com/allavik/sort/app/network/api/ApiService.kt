/*
 * Declares the app's backend endpoints as a Retrofit interface, and Retrofit generates its
 * implementation at runtime. Every method is a suspend function, so it must be called from a
 * coroutine, and it returns the reply body parsed into BaseResponse<T>, where the payload type T
 * differs per endpoint. Parameters travel as string maps: GET calls put them in the query string,
 * while @FormUrlEncoded POST and PUT calls send them as an application/x-www-form-urlencoded body.
 * The endpoints fall into groups for login and SMS verification, recycling orders and pricing,
 * outbound stock, image upload, and sorting-centre orders with their payment calls.
 */
package com.allavik.sort.app.network.api

import com.allavik.sort.app.network.model.AccountResponse
import com.allavik.sort.app.network.model.BankInfoResponse
import com.allavik.sort.app.network.model.BaseResponse
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.BillDetailResponse
import com.allavik.sort.app.network.model.ClearCategoryResponse
import com.allavik.sort.app.network.model.ClearGoodsDetailResponse
import com.allavik.sort.app.network.model.ClearGoodsResponse
import com.allavik.sort.app.network.model.ClearOrderDetailResponse
import com.allavik.sort.app.network.model.ClearOrderResponse
import com.allavik.sort.app.network.model.ClearPayDetailResponse
import com.allavik.sort.app.network.model.ClearPayResponse
import com.allavik.sort.app.network.model.ErrorResponse
import com.allavik.sort.app.network.model.GetCarNumberResponse
import com.allavik.sort.app.network.model.IncomeResponse
import com.allavik.sort.app.network.model.NewCarNumberResponse
import com.allavik.sort.app.network.model.NumAnalysisResponse
import com.allavik.sort.app.network.model.OrderSummaryResponse
import com.allavik.sort.app.network.model.OutStockDetailResponse
import com.allavik.sort.app.network.model.OutStockListResponse
import com.allavik.sort.app.network.model.PackageListResponse
import com.allavik.sort.app.network.model.PriceDetailResponse
import com.allavik.sort.app.network.model.PriceResponse
import com.allavik.sort.app.network.model.RechargeResponse
import com.allavik.sort.app.network.model.StockSummaryResponse
import com.allavik.sort.app.network.model.UpdateData
import com.allavik.sort.app.network.model.UploadImgResponse
import com.allavik.sort.app.network.model.UserResponse

import okhttp3.MultipartBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap

interface ApiService {
    @FormUrlEncoded
    @POST("/broke/v2/user/login")
    suspend fun login(@FieldMap map: Map<String, String?>): BaseResponse<UserResponse>

    /**
     * The payload type is Any, so only the BaseResponse envelope carries usable information; the
     * same holds for every other method typed BaseResponse<Any>.
     */
    @FormUrlEncoded
    @POST("/broke/v2/user/logout")
    suspend fun logout(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    /**
     * This path sits under /common rather than /broke/v2, so requesting a code and checking it go
     * to different path prefixes.
     */
    @FormUrlEncoded
    @POST("/common/message/verify-code")
    suspend fun getSmsCode(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    //校验验证码
    @FormUrlEncoded
    @POST("/broke/v2/user/verif-code")
    suspend fun verifySmsCode(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    @FormUrlEncoded
    @POST("/common/version/update")
    suspend fun versionUpdate(@FieldMap map: Map<String, String?>): BaseResponse<UpdateData>

    @GET("/v2/order/broke/broke-sell/summary")
    suspend fun numAnalysis(@QueryMap map: Map<String, String?>): BaseResponse<NumAnalysisResponse>

    @GET("/v2/order/recycling/ordinary/user-account")
    suspend fun accountMoney(@QueryMap map: Map<String, String?>): BaseResponse<AccountResponse>

    /******************************************************************************
     * 回收订单
     ******************************************************************************/

    @GET("/v2/order/recycling/ordinary/broke-order-summary")
    suspend fun orderSummary(@QueryMap map: Map<String, String?>): BaseResponse<OrderSummaryResponse>

    /**
     * The list reply is decoded into PriceResponse and the detail reply into PriceDetailResponse,
     * so these two models must follow the server's order-list and order-detail formats.
     */
    @GET("/v2/order/recycling/ordinary/broke-order-list")
    suspend fun orderList(@QueryMap map: Map<String, String?>): BaseResponse<PriceResponse>

    @GET("/v2/order/recycling/ordinary/broke-order-detail")
    suspend fun orderDetail(@QueryMap map: Map<String, String?>): BaseResponse<PriceDetailResponse>

    @GET("/v2/order/broke/broke-order/record-list")
    suspend fun incomeList(@QueryMap map: Map<String, String?>): BaseResponse<IncomeResponse>

    @GET("/v2/order/broke/broke-order/record-detail")
    suspend fun billDetail(@QueryMap map: Map<String, String?>): BaseResponse<BillDetailResponse>

    /**
     * This lookup uses POST with form fields rather than GET, so its parameters go in the request
     * body and not the URL.
     */
    @FormUrlEncoded
    @POST("/v2/order/recycling/ordinary/get-bank")
    suspend fun getBankInfo(@FieldMap map: Map<String, String?>): BaseResponse<BankInfoResponse>

    /**
     * PUT with a form-encoded body; the reply payload is decoded as ErrorResponse rather than a
     * dedicated result model.
     */
    @FormUrlEncoded
    @PUT("/v2/order/recycling/ordinary/set-price")
    suspend fun setPrice(@FieldMap map: Map<String, String?>): BaseResponse<ErrorResponse>

    @FormUrlEncoded
    @POST("/v2/order/broke/pay/recharge")
    suspend fun recharge(@FieldMap map: Map<String, String?>): BaseResponse<RechargeResponse>

    /**
     * Cancelling is a PUT with form fields whose reply payload is ignored as Any.
     */
    @FormUrlEncoded
    @PUT("/v2/order/recycling/ordinary/broke-order-cancel")
    suspend fun cancelOrder(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    /******************************************************************************
     * 分类定价
     ******************************************************************************/
    //大类
    @FormUrlEncoded
    @POST("/broke/order/new-broke-category")
    suspend fun bigCategory(@FieldMap map: Map<String, String?>): BaseResponse<BigCategoryResponse>

    /******************************************************************************
     * 大件
     ******************************************************************************/
    @GET("/v2/order/category/broke/category-list")
    suspend fun smallCategory(@QueryMap map: Map<String, String?>): BaseResponse<BigCategoryResponse>

    /******************************************************************************
     * 出库
     ******************************************************************************/
    @GET("/v2/order/broke/broke-sell/sell-detail")
    suspend fun outStockDetail(@QueryMap map: Map<String, String?>): BaseResponse<OutStockDetailResponse>

    @GET("/v2/order/broke/broke-sell/sell-list")
    suspend fun outStockList(@QueryMap map: Map<String, String?>): BaseResponse<OutStockListResponse>

    @GET("/v2/order/broke/broke-sell/delivery-summary")
    suspend fun stockSummary(@QueryMap map: Map<String, String?>): BaseResponse<StockSummaryResponse>

    /**
     * Outbound sends its parameters as a form body, whereas cancelStock below sends them in the
     * query string.
     */
    @FormUrlEncoded
    @POST("/v2/order/broke/broke-sell/outbound")
    suspend fun outBound(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    @POST("/v2/order/broke/broke-sell/cancel-outbound")
    suspend fun cancelStock(@QueryMap map: Map<String, String?>): BaseResponse<ErrorResponse>

    /******************************************************************************
     * 图片上传
     ******************************************************************************/
    @Multipart
    @POST("/common/upload/image")
    suspend fun uploadImage(@Part pictures: MultipartBody.Part): BaseResponse<UploadImgResponse>

    /******************************************************************************
     * C端分拣
     ******************************************************************************/
    @GET("/v2/order/recycling/ordinary/sorting-detail")
    suspend fun clearPayDetail(@QueryMap map: Map<String, String?>): BaseResponse<ClearPayDetailResponse>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * paths that start with "/" replace that path. With a host-only base URL, both forms reach the
     * same address. The call posts to the same pay/green endpoint as clearOrderPay but decodes the
     * reply as ErrorResponse.
     */
    @FormUrlEncoded
    @POST("v2/order/broke/pay/green")
    suspend fun orderPay(@FieldMap map: Map<String, String?>): BaseResponse<ErrorResponse>

    /******************************************************************************
     * 分拣订单
     ******************************************************************************/
    @GET("/v2/order/sortingCenter/sorting-order/sorting-order-summary")
    suspend fun clearSummary(@QueryMap map: Map<String, String?>): BaseResponse<OrderSummaryResponse>

    /**
     * This list and the "-new" list below both exist side by side, and they decode into
     * ClearOrderResponse and ClearGoodsResponse respectively.
     */
    @GET("/v2/order/sortingCenter/sorting-order/sorting-order-list")
    suspend fun clearOrderList(@QueryMap map: Map<String, String?>): BaseResponse<ClearOrderResponse>

    @GET("/v2/order/sortingCenter/sorting-order/sorting-order-list-new")
    suspend fun clearGoodsList(@QueryMap map: Map<String, String?>): BaseResponse<ClearGoodsResponse>

    /**
     * The payload is a bare JSON array, so BaseResponse wraps List<ClearCategoryResponse> directly
     * instead of an object holding a list.
     */
    @GET("v2/order/sortingCenter/sorting-order/sorting-category-list")
    suspend fun clearCategoryList(@QueryMap map: Map<String, String?>): BaseResponse<List<ClearCategoryResponse>>

    /**
     * The detail calls come in the same pairing as the lists: the plain path returns
     * ClearOrderDetailResponse and the "-new" path returns ClearGoodsDetailResponse.
     */
    @GET("/v2/order/sortingCenter/sorting-order/sorting-order-detail")
    suspend fun clearOrderDetail(@QueryMap map: Map<String, String?>): BaseResponse<ClearOrderDetailResponse>

    @GET("/v2/order/sortingCenter/sorting-order/sorting-order-detail-new")
    suspend fun clearGoodsDetail(@QueryMap map: Map<String, String?>): BaseResponse<ClearGoodsDetailResponse>

    /**
     * Changing the category, deducting weight, changing the price and declaring packs all post
     * form fields and discard the payload as Any.
     */
    @FormUrlEncoded
    @POST("v2/order/sortingCenter/sorting-order/sorting-modify-category")
    suspend fun updateCategory(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    @FormUrlEncoded
    @POST("v2/order/sortingCenter/sorting-order/sorting-order-buckle")
    suspend fun updateWeight(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    /**
     * Returns a single GetCarNumberResponse, while getNewCarNumber reads a different path and
     * returns a bare list of NewCarNumberResponse.
     */
    @GET("/v2/order/sortingCenter/sorting-order/sorting-transport")
    suspend fun getCarNumber(@QueryMap map: Map<String, String?>): BaseResponse<GetCarNumberResponse>

    @GET("v2/order/sortingCenter/sorting-order/sorting-unfinish-card")
    suspend fun getNewCarNumber(@QueryMap map: Map<String, String?>): BaseResponse<List<NewCarNumberResponse>>

    /**
     * Pays through sorting-order/order-pay, a separate path from the broke/pay/green endpoint used
     * by orderPay and clearOrderPay.
     */
    @FormUrlEncoded
    @POST("v2/order/sortingCenter/sorting-order/order-pay")
    suspend fun newOrderPay(@FieldMap map: Map<String, String?>): BaseResponse<ErrorResponse>

    @FormUrlEncoded
    @POST("v2/order/sortingCenter/sorting-order/sorting-order-modify-price")
    suspend fun updateClearPrice(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    @FormUrlEncoded
    @POST("v2/order/sortingCenter/sorting-order/sorting-pack-declare")
    suspend fun packageReport(@FieldMap map: Map<String, String?>): BaseResponse<Any>

    /**
     * The pack list shares the sorting-order path family with packageReport, and its reply decodes
     * into PackageListResponse.
     */
    @GET("v2/order/sortingCenter/sorting-order/sorting-order-pack-list")
    suspend fun packageList(@QueryMap map: Map<String, String?>): BaseResponse<PackageListResponse>

    /**
     * This is the same pay/green endpoint as orderPay, written with a leading slash and decoded as
     * ClearPayResponse, so a change to that reply's format affects both models.
     */
    @FormUrlEncoded
    @POST("/v2/order/broke/pay/green")
    suspend fun clearOrderPay(@FieldMap map: Map<String, String?>): BaseResponse<ClearPayResponse>

    //分拣成交提交
    @FormUrlEncoded
    @POST("/v2/order/broke/broke-sell/save-goods")
    suspend fun clearOrderSave(@FieldMap map: Map<String, String?>): BaseResponse<ErrorResponse>

    //购买校验密码
    @FormUrlEncoded
    @POST("/v2/order/recycling/ordinary/verif-password")
    suspend fun getPayPwd(@FieldMap map: Map<String, String?>): BaseResponse<ErrorResponse>

    //设置购买密码
    @FormUrlEncoded
    @PUT("/v2/order/recycling/ordinary/set-password")
    suspend fun setPayPwd(@FieldMap map: Map<String, String?>): BaseResponse<Any>
}
