package com.allavik.sort.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment 基类，和 BaseActivity 一样：布局由 getLayoutId 给出，视图建好后依次调用 initView 和 initData
 */
abstract class NewBaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only while the view exists, so a subscriber never touches views that are
        // gone. onMessageEvent below lets every subclass register even if it handles no events.
        EventBus.getDefault().register(this)
        // The view exists from here on, so subclasses can look up their views in both calls.
        initView()
        initData()
    }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 子类需要用到消息总线的时候添加自己的 @Subscribe 方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: Any) {

    }
}
