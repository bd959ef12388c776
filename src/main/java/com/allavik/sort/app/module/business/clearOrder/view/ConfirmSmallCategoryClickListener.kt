/*
 * Applies the picked small category: shows its name, stores its id as child_id and copies its
 * price into the unit price field, then closes the popup.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.View
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.widget.CustomPopupWindow
import com.noober.background.view.BLEditText

/***********
 * desc : 确认小类点击事件
 *************/
internal class ConfirmSmallCategoryClickListener(private val observer: SmallCategoryObserver,
                                                private val picker:NumberPickerView,
                                                private val smallPop: CustomPopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
            // The picker value indexes both displayedValues and child_category_list, which
            // SmallCategoryObserver filled in the same order.
            observer.activity.findViewById<TextView>(R.id.small_category).text = picker.displayedValues[picker.value]+" "
            observer.activity.child_id = observer.activity.child_category_list[picker.value].id
            observer.activity.findViewById<BLEditText>(R.id.unit_price_edit).setText(observer.activity.child_category_list[picker.value].price)

            smallPop.dismiss()
    }
}
