package com.allavik.sort.app.network.utils

object FastClickUtil {

    /**
     * 是否是快速点击
     * Shares ClickUtil's window, so a tap counts as fast within two seconds of the last slow tap
     * on any view.
     */
    fun isFastClick(): Boolean {
        return ClickUtil.isFastDoubleClick()
    }
}
