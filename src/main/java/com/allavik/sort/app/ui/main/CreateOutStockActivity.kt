/*
 * Builds an outbound stock record from a form: the user picks a big category and then a small
 * category from bottom popup pickers, types a plate number and a driver name, and submits. Tapping
 * a category row asks the view model for a list. The matching observer fills a local list and
 * opens a fresh picker popup, and the picker index maps straight into that list. The chosen ids
 * are held in parent_id and child_id, and both must be set before outBound is called. A successful
 * submit posts a refresh event on LiveDataBus and closes the screen.
 */
package com.allavik.sort.app.ui.main

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.allavik.sort.app.R
import com.allavik.sort.app.contants.GlobalEnv
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.OutStockViewModel
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.widget.CustomPopupWindow
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import kotlinx.android.synthetic.main.activity_create_out_stock.*

class CreateOutStockActivity : BaseLifeCycleActivity<OutStockViewModel>() {

    // Filled in the same order as the picker's display values, so a picker index selects the
    // matching bean here.
    private var parent_category_list: MutableList<BigCategoryResponse.ListBean> = mutableListOf()
    private var child_category_list : MutableList<BigCategoryResponse.ListBean> = mutableListOf()

    // An empty string means no big category has been chosen yet; the small-category tap and submit
    // both check this with TextUtils.isEmpty.
    private var parent_id = ""
    // Cleared whenever a new big category is confirmed, so a small category picked under the old
    // parent cannot be submitted.
    private var child_id = ""
    override fun getLayoutId() = R.layout.activity_create_out_stock

    override fun initView() {
        super.initView()

        // The chain of !! throws a NullPointerException if no login response or data is stored.
        title_bar.setTitle(GlobalEnv.getLoginResponese()!!.data!!.company_name)
        // Moving focus to the title bar means no text field holds focus when the screen opens.
        title_bar.isFocusableInTouchMode = true
        title_bar.requestFocus()
        // onClick below handles the ids of these three views.
        setOnClickListeners(big_category_rv, small_category_rv, submit_btn)


    }

    override fun initDataObserver() {
        // Every emission rebuilds the list and opens a new popup, so each tap on the big-category
        // row shows a fresh picker.
        mViewModel.data.observe(this, Observer {
            parent_category_list.clear()
            parent_category_list.addAll(it!!.list)
            if (parent_category_list.size > 0) {
                val customPopWindow = CustomPopupWindow.Builder(this)
                        .setContentView(R.layout.pop_category_choice)
                        .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                        .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setOutSideCancel(true)
                        .setBackGroundAlpha(0.5f)
                        .builder()

                val rootView = window.decorView
                customPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)

                // The picker's value is the selected index into its displayed values.
                var picker_category = customPopWindow.getItemView(R.id.picker_category) as NumberPickerView
                var chooseTitle = customPopWindow.getItemView(R.id.txtChooseTitle) as TextView
                chooseTitle.text = "选择大类"
                //取消点击事件
                customPopWindow.getItemView(R.id.txtCancel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        customPopWindow.dismiss()
                    }
                })
                //确定点击事件
                customPopWindow.getItemView(R.id.txtConfirm).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var big_category = findViewById<TextView>(R.id.big_category)
                        // With names [A, B, C] and the picker on index 1, the label becomes "B "
                        // with a trailing space and parent_id takes B's id.
                        big_category.text = "${picker_category.displayedValues[picker_category.value]} "
                        parent_id = parent_category_list[picker_category.value].id
                        // Resetting the small label and child_id forces the user to pick a small
                        // category again under the new parent.
                        var small_category = findViewById<TextView>(R.id.small_category)
                        small_category.text = "请选择小类"
                        child_id = ""
                        customPopWindow.dismiss()
                    }
                })


                val finalDisplayValues = mutableListOf<String?>()
                for (i in 0 until parent_category_list.size) {
                    val bean = parent_category_list[i]
                    finalDisplayValues.add(bean.name)
                }
                // The listeners read the picker only when clicked, so filling the values after
                // they are attached still works.
                picker_category.refreshByNewDisplayedValues(finalDisplayValues.toTypedArray())
            }else{
                // An empty list shows a toast instead of a popup.
                ToastTools.showToast("暂无大类列表")
            }
        })

        // Same flow as the big-category observer, but confirming sets only child_id and leaves
        // parent_id as it is.
        mViewModel.smallData.observe(this, Observer {
            child_category_list.clear()
            child_category_list.addAll(it!!.list)
            if (child_category_list.size > 0) {
                val customPopWindow = CustomPopupWindow.Builder(this)
                        .setContentView(R.layout.pop_category_choice)
                        .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                        .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setOutSideCancel(true)
                        .setBackGroundAlpha(0.5f)
                        .builder()

                val rootView = window.decorView
                customPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)

                var picker_category = customPopWindow.getItemView(R.id.picker_category) as NumberPickerView
                var chooseTitle = customPopWindow.getItemView(R.id.txtChooseTitle) as TextView
                chooseTitle.text = "选择小类"
                //取消点击事件
                customPopWindow.getItemView(R.id.txtCancel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        customPopWindow.dismiss()
                    }
                })
                //确定点击事件
                customPopWindow.getItemView(R.id.txtConfirm).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var small_category = findViewById<TextView>(R.id.small_category)
                        small_category.text = "${picker_category.displayedValues[picker_category.value]} "
                        // Uses the same index-to-list mapping as the big-category picker.
                        child_id = child_category_list!![picker_category.value].id
                        customPopWindow.dismiss()
                    }
                })

                val finalDisplayValues = mutableListOf<String?>()
                for (i in 0 until child_category_list.size) {
                    val bean = child_category_list[i]
                    finalDisplayValues.add(bean.name)
                }
                picker_category.refreshByNewDisplayedValues(finalDisplayValues.toTypedArray())
            }else{
                ToastTools.showToast("暂无此小类")
            }
        })

        mViewModel.submitData.observe(this, Observer {
            // Sends true under the key "refresh_out_stock_list" so that screens observing that key
            // can reload, then closes this one.
            LiveDataBus.get().with("refresh_out_stock_list").postValue(true)
            finish()
        })

    }

    // Dispatches on the clicked view's id; a null view matches no branch.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.big_category_rv -> {
                mViewModel.bigCategory()
            }
            R.id.small_category_rv -> {
                if (TextUtils.isEmpty(parent_id)) {
                    ToastTools.showToast("请先选择大类")
                } else {
                    // Small categories are requested for the chosen parent and the logged-in
                    // company; company_id!! throws if it is null.
                    mViewModel.smallCategory(parent_id, GlobalEnv.getLoginResponese()!!.data!!.company_id!!)
                }
            }
            R.id.submit_btn -> {
                // The checks run in order (plate, driver name, big category, small category), and
                // the first failure shows a toast and returns.
                if (TextUtils.isEmpty(car_number_edit.text.toString())) {
                    ToastTools.showToast("请输入车牌号")
                    return
                }
                if (TextUtils.isEmpty(name_edit.text.toString())) {
                    ToastTools.showToast("请输入司机名称")
                    return
                }
                if (TextUtils.isEmpty(parent_id)) {
                    ToastTools.showToast("请选择大类")
                    return
                }
                if (TextUtils.isEmpty(child_id)) {
                    ToastTools.showToast("请选择小类")
                    return
                }

                // The user id is turned into a string by concatenation. The arguments go in this
                // order: user id, driver name, plate number, parent id, child id.
                mViewModel.outBound("" + GlobalEnv.getLoginResponese()!!.data!!.id, name_edit.text.toString(), car_number_edit.text.toString(), parent_id, child_id)

            }
        }
    }

}
