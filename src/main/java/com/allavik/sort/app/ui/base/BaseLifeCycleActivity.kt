/*
 * Adds a view model to the base screen. initView gets a view model of the class resolved for this
 * activity, observes its loadState, and then calls initDataObserver so subclasses can add their
 * own observers. The observer sends each State code to showSuccess, showLoading, showTip,
 * showError or showEmpty, which subclasses may override.
 */
package com.allavik.sort.app.ui.base

import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.allavik.sort.app.network.utils.CommonUtil
import com.allavik.sort.app.network.viewmodel.BaseViewModel
import com.solratra.android.wanandroidmvvm.common.state.State
import com.solratra.android.wanandroidmvvm.common.state.StateType

/**
 * 继承ViewModel的Activity
 */
abstract class BaseLifeCycleActivity<VM : BaseViewModel<*>>: BaseActivity() {

    /**
     * Assigned only in initView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM
        protected set

    /**
     * The user screens ask for the view model by its getter name; the JVM name keeps clear of the
     * property's own getter.
     */
    @JvmName("viewModel")
    fun getMViewModel(): VM = mViewModel

    override fun initView() {
        //初始化ViewModel
        showLoading()
        // ViewModelProvider hands back the same instance across configuration changes of this
        // activity, so the view model and its loadState survive rotation.
        mViewModel = ViewModelProvider(this).get(CommonUtil.getClass<VM>(this))
        //监听LiveData<State>
        mViewModel.loadState.observe(this, observer)
        initDataObserver()
    }

    open fun showError(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This default ignores tip and origin; an override can use them.
     */
    open fun showTip(msg: String, tip: Int, origin: Int = -1) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private val observer by lazy {
        Observer<State> { state ->
            state?.let {
                // ERROR and TIP both go to showTip along with the state's tip and origin codes,
                // while NETWORK_ERROR ignores the state's message and shows a fixed text.
                when (it.code) {
                    StateType.SUCCESS -> {
                        showSuccess()
                    }
                    StateType.LOADING -> {
                        showLoading()
                    }
                    StateType.ERROR -> {
                        showTip(it.message, it.tip, it.origin)
                    }
                    StateType.NETWORK_ERROR -> {
                        showError("网络出现问题啦")
                    }
                    StateType.TIP -> {
                        showTip(it.message, it.tip, it.origin)
                    }
                    StateType.EMPTY -> {
                        showEmpty()
                    }
                }
            }
        }
    }

    abstract fun initDataObserver()

    open fun showEmpty() {

    }

    open fun showLoading() {

    }

    open fun showSuccess() {

    }

}
