/*
 * Gives each view model a lazily built load-state LiveData and a repository of type T, created by
 * reflection and given that same LiveData, so both hold one shared state object.
 */
package com.allavik.sort.app.network.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanlatro.httplib.repository.BaseRepository
import com.allavik.sort.app.network.utils.CommonUtil
import com.solratra.android.wanandroidmvvm.common.state.State

open class BaseViewModel<T : BaseRepository> : ViewModel() {

    val loadState: MutableLiveData<State> by lazy {
        MutableLiveData<State>()
    }

    val mRepository:T by lazy {
        val type = CommonUtil.getClass<T>(this)
        // The class returned by CommonUtil.getClass must declare a constructor that takes exactly
        // one MutableLiveData parameter; otherwise getDeclaredConstructor throws
        // NoSuchMethodException the first time mRepository is read.
        val constructor = type.getDeclaredConstructor(MutableLiveData::class.java)
        constructor.newInstance(loadState)
    }

}
