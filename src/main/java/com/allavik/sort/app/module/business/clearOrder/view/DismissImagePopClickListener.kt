/*
 * Closes the CustomPopupWindow it holds when clicked, with no other effect on the activity's
 * state.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View
import com.allavik.sort.app.widget.CustomPopupWindow

/***********
 * desc : 关闭图片弹窗
 *************/
internal class DismissImagePopClickListener(private val customPopupWindow: CustomPopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
            customPopupWindow.dismiss()
    }
}
