/*
 * Lets the user pick a big category and then a small category from bottom popup pickers, fill in
 * the two text fields car_number_edit and name_edit, and submit an outbound request. Click
 * handlers only ask NewOutStockViewModel for data. Observers on its three LiveData streams do the
 * work: they fill the category lists, show a picker, or close the screen. The shared fields
 * parent_id and child_id link the steps. A small category can only be fetched after a parent is
 * chosen, and confirming a new parent clears the child choice.
 */
package com.allavik.sort.app.module.business.outStockOrder.view

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import cn.com.zenvifen.common.util.statusbar.StatusBarUtil

import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.NewOutStockViewModel
import com.allavik.sort.app.widget.CustomPopupWindow
import com.zhehe.common.util.SpEditor

import kotlinx.android.synthetic.main.activity_new_out_stock.*

class NewOutStockActivity:BaseLifeCycleActivity<NewOutStockViewModel>(){
    // Stays empty until a big category is confirmed in the popup. Both the small-category request
    // and the save action check it.
    private var parent_id = ""
    // Reset to empty each time a new parent is confirmed, so a child picked under an earlier
    // parent can never be saved with the new one.
    private var child_id = ""
    // Positions here match picker indices one to one, which is how the confirmed pickerView.value
    // is turned back into an id.
    private var parent_category_list = mutableListOf<BigCategoryResponse.ListBean>()
    private var child_category_list = mutableListOf<BigCategoryResponse.ListBean>()
    override fun initView() {
        super.initView()
        // All five views share onClick, which dispatches by view id.
        setOnClickListeners(backIv,big_category_rv,small_category_rv,saveTv1,saveTv2)
    }

    override fun setStatusBar() {
        StatusBarUtil.statusBarWhiteMode(this)
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
    }

    override fun getLayoutId() = R.layout.activity_new_out_stock
    override fun initDataObserver() {
        // Every emission replaces the list and opens a fresh popup, so tapping the row again
        // triggers a new request and a new picker.
        mViewModel.getData().observe(this, Observer {
            parent_category_list.clear()
            parent_category_list.addAll(it.list)
            // An empty list shows a toast and opens no popup.
            if (parent_category_list.size > 0) {
                val popupWindow = CustomPopupWindow.Builder(this)
                    .setContentView(R.layout.pop_category_choice)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.popupAnimation)
                    .setOutSideCancel(true)
                    .setBackGroundAlpha(0.5f)
                    .builder()
                    .showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
                val pickerView = popupWindow.getItemView(R.id.picker_category) as NumberPickerView
                val txtChooseTitle = popupWindow.getItemView(R.id.txtChooseTitle) as TextView
                txtChooseTitle.text = "选择大类"
                popupWindow.getItemView(R.id.txtCancel).setOnClickListener {
                    popupWindow.dismiss()
                }
                popupWindow.getItemView(R.id.txtConfirm).setOnClickListener {
                    // Reads the chosen index in both the picker and the list. For example, with
                    // names [A, B, C] and the picker on index 2, the label becomes "C " (with the
                    // trailing space) and parent_id becomes the id of list[2].
                    findViewById<TextView>(R.id.big_category).text = "${pickerView.displayedValues[pickerView.value]} "
                    parent_id = parent_category_list[pickerView.value].id
                    // Clears the shown small category and child_id, because the old child belongs
                    // to the previous parent.
                    findViewById<TextView>(R.id.small_category).text = "请选择小类"
                    child_id = ""
                    popupWindow.dismiss()
                }

                // Names are copied in list order so that picker index i stays aligned with
                // parent_category_list[i].
                val valueArray = arrayOfNulls<String>(parent_category_list.size)
                for (index in 0 until parent_category_list.size) {
                    valueArray[index] = parent_category_list[index].name
                }
                pickerView.refreshByNewDisplayedValues(valueArray)
            } else {
                ToastTools.showToast("暂无大类列表")
            }
        })

        // Follows the same flow as the big-category observer, but only sets the small label and
        // child_id.
        mViewModel.getSmallData().observe(this, Observer {
            child_category_list.clear()
            child_category_list.addAll(it.list)
            if (child_category_list.size > 0) {
                val popupWindow = CustomPopupWindow.Builder(this)
                    .setContentView(R.layout.pop_category_choice)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.popupAnimation)
                    .setOutSideCancel(true)
                    .setBackGroundAlpha(0.5f)
                    .builder()
                    .showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
                val pickerView = popupWindow.getItemView(R.id.picker_category) as NumberPickerView
                val txtChooseTitle = popupWindow.getItemView(R.id.txtChooseTitle) as TextView
                txtChooseTitle.text = "选择小类"
                popupWindow.getItemView(R.id.txtCancel).setOnClickListener {
                    popupWindow.dismiss()
                }
                popupWindow.getItemView(R.id.txtConfirm).setOnClickListener {
                    findViewById<TextView>(R.id.small_category).text = "${pickerView.displayedValues[pickerView.value]} "
                    // Uses the same index alignment as above, via the name array built from
                    // child_category_list.
                    child_id = child_category_list[pickerView.value].id
                    popupWindow.dismiss()
                }

                val valueArray = arrayOfNulls<String>(child_category_list.size)
                for (index in 0 until child_category_list.size) {
                    valueArray[index] = child_category_list[index].name
                }
                pickerView.refreshByNewDisplayedValues(valueArray)
            } else {
                ToastTools.showToast("暂无此小类")
            }
        })

        // Any emission is treated as a finished submit.
        mViewModel.getSubmitData().observe(this, Observer {
            // Result code 1140 is returned to the calling screen before closing.
            setResult(1140)
            finish()
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.backIv->finish()
            R.id.big_category_rv->{
                mViewModel.bigCategory()
            }
            R.id.small_category_rv->{
                // Blocks the request until a parent is confirmed, because smallCategory needs
                // parent_id.
                if(TextUtils.isEmpty(parent_id)){
                    ToastTools.showToast("请先选择大类")
                    return
                }
                // Also passes the value stored under "company_id" in SpEditor.
                mViewModel.smallCategory(parent_id,SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("company_id"))

            }
            R.id.saveTv1,R.id.saveTv2->{
                // Checks run in a fixed order. The first empty field shows its toast and returns,
                // so outBound is only called when all four values are present.
                if(TextUtils.isEmpty(car_number_edit.text.toString())){
                    ToastTools.showToast("请输入车牌号")
                    return
                }
                if(TextUtils.isEmpty(name_edit.text.toString())){
                    ToastTools.showToast("请输入司机名称")
                    return
                }
                if(TextUtils.isEmpty(parent_id)){
                    ToastTools.showToast("请选择大类")
                    return
                }
                if(TextUtils.isEmpty(child_id)){
                    ToastTools.showToast("请选择小类")
                    return
                }
                // The first argument is the value stored under "id" in SpEditor, followed by the
                // two field texts and both category ids.
                mViewModel.outBound(SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("id"),
                    name_edit.text.toString(),
                    car_number_edit.text.toString(),parent_id,child_id)
            }
        }
    }
}
