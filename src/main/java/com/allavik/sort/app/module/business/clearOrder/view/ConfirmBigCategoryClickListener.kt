/*
 * Applies the picked big category to the activity, then resets the small-category choice, since a
 * child picked under the old parent does not belong to the new one.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.widget.CustomPopupWindow

/***********
 * desc : 大类点击事件
 *************/
internal class ConfirmBigCategoryClickListener(private val observer: BigCategoryObserver,private val pickerView:NumberPickerView,private val customPopupWindow: CustomPopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
            // The picker value is used as an index into both displayedValues and
            // parent_category_list, so both must keep the same order.
            observer.activity.findViewById<TextView>(R.id.big_category).text = pickerView.displayedValues[pickerView.value]+" "
            observer.activity.parent_id = observer.activity.parent_category_list[pickerView.value].id

            observer.activity.findViewById<TextView>(R.id.small_category).text = "请选择小类"
            observer.activity.child_id = ""

            customPopupWindow.dismiss()
    }
}
