/*
 * Closes the small-category popup without touching child_id, the small-category label or the unit
 * price field.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View
import com.allavik.sort.app.widget.CustomPopupWindow

/***********
 * desc : 取消小类点击事件
 *************/
internal class CancelSmallCategoryClickListener(private val smallPop: CustomPopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        smallPop.dismiss()
    }
}
