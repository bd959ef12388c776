/*
 * Base screen that sets the layout, registers with AppManager and the default EventBus when
 * created, and unregisters from both in onDestroy. Subclasses supply the layout id and fill in
 * initView, which runs last. Runtime permissions go through requestRunPermission, which stores one
 * listener and reports back from onRequestPermissionsResult under a fixed request code. It also
 * gives keyboard, toast and click-wiring helpers, and every subclass acts as its own click
 * listener.
 */
package com.allavik.sort.app.ui.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.com.zenvifen.common.util.statusbar.StatusBarUtil

import com.allavik.sort.app.listener.PermissionListener
import com.allavik.sort.app.utils.AppManager
import com.noober.background.BackgroundLibrary

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity: AppCompatActivity(), View.OnClickListener {

    /**
     * Only the latest listener is kept, so a second request made before the first result arrives
     * replaces the first listener.
     */
    private var mListener: PermissionListener? = null
    private val PERMISSION_REQUESTCODE = 100


    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView, so it is in place before the layout is
        // inflated.
        BackgroundLibrary.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        AppManager.getInstance().addActivity(this)
        // EventBus rejects a class that has no @Subscribe method; onMessageEvent below supplies
        // one, so subclasses that do not override it can still register.
        EventBus.getDefault().register(this)
        setStatusBar()
        // Runs after setContentView, so subclasses can look up views from the layout here.
        initView()
    }

    open fun setStatusBar() {
        StatusBarUtil.statusBarLightMode(this)
    }

    abstract fun getLayoutId(): Int

    open fun initView(){}

    /**
     * Requests only the permissions that are not yet granted. For example, if camera and storage
     * are passed and camera is already granted, only storage is requested. If all are already
     * granted, onGranted fires at once and no system dialog is shown.
     */
    fun requestRunPermission(permissions: Array<String>, listener: PermissionListener) {
        this.mListener = listener
        val list = mutableListOf<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                list.add(permission)
        }
        if (list.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, list.toTypedArray(), PERMISSION_REQUESTCODE)
        } else {
            listener.onGranted()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUESTCODE -> {
                val list = mutableListOf<String>()
                val length = grantResults.size
                // An empty result array, which the platform delivers when the request is
                // interrupted, calls neither listener method.
                if (length != 0) {
                    for (i in 0 until length) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            list.add(permissions[i])
                        }
                    }
                    // A single denial sends the whole list of denied permissions to onDenied
                    // instead of onGranted.
                    if (list.isEmpty()) {
                        mListener?.onGranted()
                    } else {
                        mListener?.onDenied(list)
                    }
                }
            }
        }
    }

    /**
     * 显示软键盘
     */
    fun showKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first because showSoftInput works on the view that currently has
        // focus.
        view.requestFocus()
        imm.showSoftInput(view, 0)
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().removeActivity(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Empty by default; subclasses override it to handle the views wired through
     * setOnClickListeners.
     */
    override fun onClick(view: View?) {}

    fun setOnClickListeners(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    /**
     * For callers that collect the views in an array first. The JVM name keeps clear of the
     * vararg form, which compiles to the same signature.
     */
    @JvmName("setOnClickListenersOf")
    fun setOnClickListeners(views: Array<out View>) {
        setOnClickListeners(*views)
    }

    /**
     * 子类需要用到消息总线的时候重写该方法
     * @param event
     * **需要在注解后面指定处理方法的线程***
     * 如：@Subscribe(threadMode = ThreadMode.MAIN)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: Any) {

    }

    fun showToast(msg:String){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

}
