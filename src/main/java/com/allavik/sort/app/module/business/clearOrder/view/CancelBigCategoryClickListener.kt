/*
 * Closes the big-category popup it was built with, leaving the chosen parent id and the shown
 * labels unchanged.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View
import com.allavik.sort.app.widget.CustomPopupWindow

/***********
 * desc : 大类点击事件
 *************/
internal class CancelBigCategoryClickListener(private val customPopupWindow: CustomPopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
            customPopupWindow.dismiss()
    }
}
