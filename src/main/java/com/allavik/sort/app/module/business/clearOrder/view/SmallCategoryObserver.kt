/*
 * Reacts to a loaded list of small categories by copying it into the activity's
 * child_category_list and opening a bottom popup whose NumberPickerView shows the names.
 * Confirming goes to ConfirmSmallCategoryClickListener, which reads child_category_list at the
 * picker value to set child_id and the unit price. Cancelling only closes the popup. An empty list
 * shows a toast and no popup.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.widget.CustomPopupWindow

/***********
 * desc : 选择小类
 *************/
internal class SmallCategoryObserver(val activity: ClearDetailActivity) : Observer<BigCategoryResponse>{
    /**
     * The shared list is cleared and refilled on every emission, so it matches the latest
     * response; a null response throws at the non-null assertion.
     */
    override fun onChanged(data: BigCategoryResponse?) {
            activity.child_category_list.clear()
            activity.child_category_list.addAll(data!!.list)
            if (activity.child_category_list.size>0){
                // Full width, content height, anchored at the bottom of the window.
                val cusPop = CustomPopupWindow.Builder(activity)
                    .setContentView(R.layout.pop_category_choice)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.popupAnimation)
                    .setOutSideCancel(true)
                    .setBackGroundAlpha(0.5f)
                    .builder()
                    .showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)

                //初始化视图
                val pickerView = cusPop.getItemView(R.id.picker_category) as NumberPickerView
                val title = cusPop.getItemView(R.id.txtChooseTitle) as TextView
                // The popup uses the same layout as the big-category one; only this title tells
                // them apart.
                title.text = "选择小类"

                //初始化监听
                val cancel:View=cusPop.getItemView(R.id.txtCancel)
                cancel.setOnClickListener(CancelSmallCategoryClickListener(cusPop))

                val confirm:View=cusPop.getItemView(R.id.txtConfirm)
                confirm.setOnClickListener(ConfirmSmallCategoryClickListener(this,pickerView,cusPop))

                //初始化数据
                val names = arrayOfNulls<String>(activity.child_category_list.size)
                for (i in 0 until activity.child_category_list.size){
                    names[i] = activity.child_category_list[i].name
                }
                pickerView.refreshByNewDisplayedValues(names)
            }
            else{
                ToastTools.showToast("暂无此小类")
            }
    }
}
