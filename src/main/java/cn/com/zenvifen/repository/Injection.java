package cn.com.zenvifen.repository;

import android.content.Context;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.repository.datasource.remote.UserRemoteData;
import cn.com.zenvifen.repository.repository.UserRepository;

/**
 * Hands the presenters their repository. The data sources are singletons that keep the first
 * context they get, so the application context is passed, never the calling activity.
 */
public class Injection {

    public static UserRepository provideUserRepository(Context context) {
        Context appContext = context.getApplicationContext();
        return UserRepository.getInstance(UserLocalData.getInstance(appContext), UserRemoteData.getInstance(appContext));
    }
}
