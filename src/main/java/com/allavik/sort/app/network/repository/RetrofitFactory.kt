/*
 * Builds one shared Retrofit instance and hands out service proxies from it. The retrofit field is
 * set when the lazily created singleton in the companion is first touched. Its OkHttpClient comes
 * from initOkHttpClient, which chains a body logger and an interceptor that stamps each request
 * with the stored token and the device language. Services parse JSON with Gson and can return
 * RxJava 2 types through the call adapter.
 */
package com.allavik.sort.app.network.repository

import com.allavik.sort.app.BuildConfig
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.network.utils.Constants
import com.allavik.sort.app.network.utils.EncryptionUtil
import com.zhehe.common.util.SpEditor
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory {

    companion object {

        /**
         * Created on first access and shared after that; lazy's default mode synchronizes that
         * first call, so concurrent callers get the same instance.
         */
        val instance by lazy { RetrofitFactory() }

        const val SERVER_DEV = "http://apis.dev-server.example"
        const val SERVER_PRE = "http://test.dev-server.example"
        const val SERVER_PRO = "https://apis.sort-server.example"
    }

    /**
     * Every service from create() uses SERVER_PRO as its base URL, or the system property server.url when set.
     */
    private val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("server.url") ?: SERVER_PRO)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(initOkHttpClient())
            .build()

    fun <T> create(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    /**
     * Interceptors run in the order added, so the body logger sees each request before the token
     * and language headers are attached. Bodies are logged in a debug build only.
     */
    private fun initOkHttpClient() = OkHttpClient.Builder()
            .addInterceptor(initCommonInterceptor())
            .addInterceptor(initLoginIntercept())
            .readTimeout(10, TimeUnit.SECONDS)
            .build()

    private fun initCommonInterceptor() =
        HttpLoggingInterceptor().apply {
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

    private fun initLoginIntercept() =
            object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val requestBuilder = EncryptionUtil.newRequestBuilder(chain.request())
                    // The token is read again on every request, so a token saved after login takes
                    // effect without rebuilding the client.
                    requestBuilder.addHeader("token", SpEditor.getInstance(MainApplication.getApp()).loadStringInfo(Constants.TOKEN))
                    // Sends only the language code, such as "zh" or "en", without the region.
                    requestBuilder.addHeader("Accept-Language", Locale.getDefault().language)
                    return chain.proceed(requestBuilder.build())
                }
            }
}
