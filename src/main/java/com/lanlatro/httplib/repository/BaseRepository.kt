package com.lanlatro.httplib.repository

import com.allavik.sort.app.network.api.ApiService
import com.allavik.sort.app.network.repository.RetrofitFactory

open class BaseRepository {
    /**
     * Created on first access, so each repository builds its own ApiService from the shared
     * Retrofit instance.
     */
    protected val apiService: ApiService by lazy {
        RetrofitFactory.instance.create(ApiService::class.java)
    }

    /**
     * Some repositories ask for the service by its getter name; this serves them the same lazy
     * instance. The JVM name keeps clear of the property's own getter.
     */
    @JvmName("apiServiceOf")
    protected fun getApiService(): ApiService = apiService
}
