/*
 * Two view helpers: a global click throttle and a touch-area expander.
 */
package com.allavik.sort.app.network.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ClickUtil {

    private var lastClickTime: Long = 0

    /**
     * 是否是快速点击
     */
    fun isFastDoubleClick(): Boolean {
            val time = System.currentTimeMillis()
            // One timestamp serves all callers, and a true result leaves it alone: clicks at 0,
            // 1500 and 2500 ms give false, true, false.
            if (time - lastClickTime < 2000) {
                return true
            }
            lastClickTime = time
            return false
        }

    /**
     * 扩大view的点击范围
     */
    fun expandViewTouchDelegate(view: View, expendTop: Int, expendBottom: Int, expendLeft: Int, expendRight: Int) {
        (view.parent as View).post {
            // Posted so the hit rect is read after layout; a parent holds one delegate, so this
            // replaces any earlier one.
            val bounds = Rect()
            view.isEnabled = true
            view.getHitRect(bounds)

            bounds.top -= expendTop
            bounds.bottom += expendBottom
            bounds.left -= expendLeft
            bounds.right += expendRight

            val touchDelegate = TouchDelegate(bounds, view)

            if (View::class.java.isInstance(view.parent)) {
                (view.parent as View).touchDelegate = touchDelegate
            }
        }

    }

}
