/*
 * Fragment version of the view-model base screen. initView gets a view model scoped to this
 * fragment, observes its loadState, and then calls initDataObserver. State codes go to the same
 * hooks as in the activity, but here showLoading and showSuccess are final no-ops and showTip
 * takes only the message.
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
 * 继承ViewModel的Fragment
 */
abstract class BaseLifeCycleFragment<VM : BaseViewModel<*>> : NewBaseFragment() {

    protected lateinit var mViewModel: VM

    override fun initView() {
        //初始化ViewModel
        showLoading()
        // The provider is the fragment, not its activity, so this view model is not shared with
        // other fragments of the same activity.
        mViewModel = ViewModelProvider(this).get(CommonUtil.getClass<VM>(this))
        //监听LiveData<State>
        mViewModel.loadState.observe(this, observer)
        initDataObserver()
    }

    /**
     * Not open, so subclasses cannot override it, and loading states have no visible effect.
     */
    fun showLoading() {

    }

    fun showSuccess() {

    }

    open fun showEmpty() {

    }

    open fun reload() {
    }
    /**抽象方法，初始化数据观察者，由子类具体实现*/
    abstract fun initDataObserver()

    private val observer by lazy {
        Observer<State> { state ->
            state?.let {
                when (it.code) {
                    StateType.SUCCESS -> {
                        showSuccess()
                    }
                    StateType.LOADING -> {
                        showLoading()
                    }
                    StateType.ERROR -> {
                        showTip(it.message)
                    }
                    StateType.NETWORK_ERROR -> {
                        // Ignores the state's own message and shows a fixed network-error text.
                        showError("网络异常")
                    }
                    StateType.TIP -> {
                        showTip(it.message)
                    }
                    StateType.EMPTY -> {
                        showEmpty()
                    }
                }
            }
        }
    }

    /**
     * @Describe 获取目标View，子类有需要可以进行重载 ，包括通过target target??.xxx 设置
     */
    open fun getTargetView(): Any {
        // Returns the fragment itself unless a subclass overrides it.
        return this
    }

    /**
     * 显示错误消息
     */
    fun showError(msg: String?) {
        // TextUtils.isEmpty treats null as empty, so a null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 显示一些提示消息
     */
    open fun showTip(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

}
