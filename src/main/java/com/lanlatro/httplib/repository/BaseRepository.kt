package com.lanlatro.httplib.repository

import com.allavik.sort.app.network.api.ApiService
import com.allavik.sort.app.network.repository.RetrofitFactory

open class BaseRepository {
    /**
     * Created on first access, so each repository builds its own ApiService from the shared
     * Retrofit instance.
     */
    protected val apiService: ApiService by lazy {
        RetrofitFactory.getInstance().create(ApiService::class.java)
    }
}
