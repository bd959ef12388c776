package cn.com.zenvifen.httpclient.network;

import android.content.Context;
import android.util.Log;

import com.zhehe.common.util.SpEditor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This interceptor puts the cookie stored in Preferences in the Request.
 */
public class AddCookiesInterceptor implements Interceptor {
    private static Context mContext;

    public AddCookiesInterceptor(Context mContext){
        AddCookiesInterceptor.mContext = mContext.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (mContext!=null){
            String cookie = SpEditor.getInstance(mContext).loadStringInfo("cookie");
            builder.addHeader("Cookie", cookie);
            // Without a legacy login the session is the one NewLoginActivity saved (role "0").
            if (cookie.isEmpty()) {
                builder.addHeader("token", SpEditor.getInstance(mContext).loadStringInfo("token"));
            }
            Log.v("OkHttp", "Adding Header: Cookie");
        }
        return chain.proceed(builder.build());
    }
}
