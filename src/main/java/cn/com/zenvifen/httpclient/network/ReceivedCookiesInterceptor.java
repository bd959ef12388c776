/*
 * Watches each response passing through an OkHttp chain and saves the last identity cookie it
 * carries to SpEditor under the key "cookie". The response itself is returned unchanged, and the
 * request is never modified.
 */
package cn.com.zenvifen.httpclient.network;

import android.content.Context;

import com.zhehe.common.util.SpEditor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    /**
     * Static, so each new interceptor replaces the context used by all instances; the application
     * context is taken so that no activity is held.
     */
    private static Context mContext;

    public ReceivedCookiesInterceptor(Context context) {
        super();
        mContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        okhttp3.Response originalResponse = chain.proceed(chain.request());
        // The value is written only when some Set-Cookie header holds an identity cookie. Other
        // cookies leave the stored one as it is.
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            String cookie = "";
            // When several headers match, the last one wins, and the whole header line is stored
            // with its attributes.
            for (String header : originalResponse.headers("Set-Cookie")) {
                if (header.contains("_sorting_identity") || header.contains("_broke_identity")||header.contains("_sorting_admin_identity")) {
                    cookie = header;
                }
            }
            if (!cookie.isEmpty()) {
                SpEditor.getInstance(mContext.getApplicationContext()).saveStringInfo("cookie", cookie);
            }
        }
        return originalResponse;
    }
}
