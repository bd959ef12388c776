/*
 * Shows a paged list of clear orders for the status passed in the intent, with pull-to-refresh,
 * load-more and a filter dialog. Every query goes through initData, which reads the shared filter
 * fields (page, dates, block, category ids) and asks the view model for a page; the data observer
 * then replaces the list on page 1 or appends on later pages. The filter dialog, the category
 * picker dialogs and the date picker all write into those same fields, so they must be set before
 * initData runs. initView must run first because it creates the adapter and picker that the
 * listeners use.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.adapter.ClearConfirmListAdapter
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ClearOrderResponse
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.ClearOrderViewModel
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.zhehe.common.util.SpEditor

import kotlinx.android.synthetic.main.activity_clear_confirm.*

import java.util.Calendar

class ClearConfirmActivity : BaseLifeCycleActivity<ClearOrderViewModel>() {

    private var dialog: CustomDialog? = null

    private lateinit var adapter: ClearConfirmListAdapter
    /**
     * Read from the intent's "status" extra; "6" picks the title, and the value also goes to the
     * adapter and to every list query.
     */
    private var status = ""
    /**
     * Read by the date picker's select listener to choose which field, start or end, receives the
     * picked date.
     */
    private var isFlag = "1" //1-start_time  2-end_time
    /**
     * One-based page number; page 1 replaces the list, higher pages append to it.
     */
    private var page = 1
    /**
     * Unix time in seconds, and 0 means no date filter; initData sends it as text, so an unset
     * date goes out as "0".
     */
    private var start_date = 0L
    private var end_date = 0L
    /**
     * Filled from the dialog's nameEdit text when a query is run.
     */
    private var block = ""

    private var parent_id = ""   //大类id

    private var child_id = ""   //小类id

    /**
     * Bound again each time the filter dialog opens and null before that, so the category and date
     * callbacks reach them only through safe calls.
     */
    private var dialog_big_category:TextView ? = null
    private var dialog_small_category:TextView ? = null
    private var dialog_car_num:TextView ? = null   //车牌
    private var dialog_name:TextView ? = null   //业务员

    private var start_time:TextView?  = null
    private var end_time:TextView ? = null


    //自定义农历选择器
    var pvCustomLunar: TimePickerView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_clear_confirm
    }

    override fun initView() {
        super.initView()

        // When the extra is missing, toString on null gives the text "null", which shows the "待确认"
        // title.
        status = intent.getStringExtra("status").toString()
        if (status == "6"){
            titleTv.text = "清运明细"
        }else{
            titleTv.text = "待确认"
        }
        adapter = ClearConfirmListAdapter(R.layout.clear_confirm_list)
        adapter.setStatus(status)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // initListener comes after the adapter is built because it sets the adapter's item click
        // listener; initLunarPicker must run before any date field is tapped, since those taps use
        // pvCustomLunar with !!.
        initData()
        initListener()
        initLunarPicker()
        setOnClickListeners(arrayOf(backIv, refreshTv,selected_rv))
    }

    private fun initListener() {
        // Pull-to-refresh drops all filters and reloads page 1; setLoadmoreFinished(false)
        // re-enables load-more after an earlier no-more-data state.
        refreshLayout.setOnRefreshListener {
            refreshLayout.setLoadmoreFinished(false)
            page = 1
            start_date = 0L
            end_date = 0L
            block = ""
            parent_id = ""   //大类id
            child_id = ""   //小类id
            initData()
        }

        refreshLayout.setOnLoadMoreListener {
            // The page is bumped before the query so the observer, which reads page, treats the
            // reply as an append.
            page++
            initData()
        }


        //item detail Click
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter?.getItem(position) as ClearOrderResponse.ListBean
            val intent = Intent(this@ClearConfirmActivity,ClearDetailActivity::class.java)
            intent.putExtra("serial",data.serial)
            startActivityForResult(intent,1150)
        }
    }

    private fun initData() {
        // The employee id comes from shared preferences under "id" and is sent with every page
        // request.
        val employeeId = SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("id")
        mViewModel.clearOrderList(employeeId,status,start_date.toString(),end_date.toString(),block,"", page.toString(),parent_id,child_id,"","")
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer<ClearOrderResponse> { response ->
            if (page == 1) {

                if (response.list.isEmpty()){
                    refreshLayout.visibility = View.GONE
                    empty_ll.visibility = View.VISIBLE

                }else{
                    refreshLayout.visibility = View.VISIBLE
                    empty_ll.visibility = View.GONE
                }

                // With total_page 3, reaching page 3 turns load-more off; on page 1 this also
                // covers a one-page result.
                if (response.total_page.toInt() == page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                adapter.setNewData(response.list)
                adapter.notifyDataSetChanged()
                refreshLayout.finishRefresh()

            } else {
                if (response.total_page.toInt() == page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore()
                }
                adapter.addData(response.list)
                adapter.notifyDataSetChanged()
            }
        })

        // A non-empty big-category list opens the picker with flag 1; the small-category list
        // below uses flag 2.
        mViewModel.bigData.observe(this, Observer<BigCategoryResponse> {
            if (it.list.isNotEmpty()){
                setCategoryDialog(1,it.list)
            }else{
                ToastTools.showToast("暂无大类列表")
            }
        })

        mViewModel.smallData.observe(this, Observer<BigCategoryResponse> {
            if (it.list.isNotEmpty()){
                setCategoryDialog(2,it.list)
            }else{
                ToastTools.showToast("暂无此小类")
            }
        })
    }

    /**
     * flag 1 sets the big category and parent_id, any other value sets the small category and
     * child_id; the picker's value indexes both displayedValues and list because the names are
     * built in list order.
     */
    private fun setCategoryDialog(flag: Int,list: List<BigCategoryResponse.ListBean>) {
        val customDialog = CustomDialog.Builder(this)
            .view(R.layout.pop_category_choice)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(true)
            .build()
        customDialog?.show()
        val categoryPicker = customDialog.findViewById<View>(R.id.picker_category) as NumberPickerView
        val txtChooseTitle = customDialog.findViewById<View>(R.id.txtChooseTitle) as TextView
        customDialog.findViewById<TextView>(R.id.txtCancel).setOnClickListener {
            customDialog.dismiss()
        }
        customDialog.findViewById<TextView>(R.id.txtConfirm).setOnClickListener {
            if (flag == 1){
                dialog_big_category?.text = categoryPicker.displayedValues[categoryPicker.value].toString() + " "

                // Choosing a new big category clears the small one, since small categories are
                // fetched for a given parent_id.
                parent_id = list[categoryPicker.value].id  //选择大类id
                dialog_small_category?.text = "请选择小类"
                child_id = ""  //小类再重置
            }else{
                dialog_small_category?.text = categoryPicker.displayedValues[categoryPicker.value].toString() + " "
                child_id = list[categoryPicker.value].id  //选择小类id
            }
            customDialog.dismiss()
        }
        if (flag == 1){
            txtChooseTitle.text = "选择大类"
        }else{
            txtChooseTitle.text = "选择小类"
        }

        // Names keep list order, so picker index i matches list[i].id on confirm.
        val names = arrayOfNulls<String>(list.size)
        for (i in list.indices) {
            names[i] = list[i].name
        }
        categoryPicker.refreshByNewDisplayedValues(names)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.refreshTv ->{
                refreshLayout.autoRefresh()
            }

            R.id.backIv ->{
                finish()
            }

            R.id.selected_rv ->{
                // The shown list's filters, put back when the dialog is closed without a query,
                // so load-more goes on with that list.
                val shownStart = start_date
                val shownEnd = end_date
                val shownParent = parent_id
                val shownChild = child_id
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.order_select_dialog4)
                    .style(R.style.dialog)
                    .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addViewOnclick(R.id.closeIv
                    ) { dialog?.cancel() }
                    .build()
                dialog?.setOnCancelListener {
                    start_date = shownStart
                    end_date = shownEnd
                    parent_id = shownParent
                    child_id = shownChild
                }
                dialog?.show()
                // Filters are cleared when the dialog opens so the new query starts blank; the
                // cancel listener above restores the old ones if the dialog is closed with
                // closeIv.
                start_date = 0L
                end_date = 0L
                parent_id = ""  //类别重置
                child_id = ""
                val queryTv = dialog?.findViewById<TextView>(R.id.queryTv)
                val nameEdit = dialog?.findViewById<EditText>(R.id.nameEdit)
                start_time = dialog?.findViewById<TextView>(R.id.start_time)
                end_time = dialog?.findViewById<TextView>(R.id.end_time)
                dialog_big_category = dialog?.findViewById<TextView>(R.id.dialog_big_category)   //大类
                dialog_small_category = dialog?.findViewById<TextView>(R.id.dialog_small_category)   //小类
                dialog_car_num = dialog?.findViewById<TextView>(R.id.dialog_car_num)      //车牌
                dialog_name = dialog?.findViewById<TextView>(R.id.dialog_name)  //业务员

                queryTv?.setOnClickListener {
                    // The order is checked only when both dates are set; for example, a start of
                    // 1700086400 and an end of 1700000000 shows the toast and keeps the dialog
                    // open.
                    if(start_date != 0L && end_date != 0L){
                        if (start_date > end_date){
                            showToast("开始日期不能大于结束日期")
                            return@setOnClickListener
                        }
                    }
                    page = 1
                    // The text is read only here, on query, not while typing.
                    block = nameEdit?.text.toString()
                    // The new query may have more pages than the last one.
                    refreshLayout.setLoadmoreFinished(false)
                    // dismiss, unlike cancel, does not fire the cancel listener, so the filters
                    // picked in the dialog stay in place for initData and later load-more pages.
                    dialog?.dismiss()
                    initData()
                }

                //开始日期
                start_time?.setOnClickListener{
                    isFlag = "1"
                    // The wheel always opens on today, not on the date picked before.
                    pvCustomLunar!!.setDate(Calendar.getInstance())
                    pvCustomLunar!!.show()

                }

                //结束日期
                end_time?.setOnClickListener {
                    isFlag = "2"
                    pvCustomLunar!!.setDate(Calendar.getInstance())
                    pvCustomLunar!!.show()
                }

                //大类
                dialog_big_category?.setOnClickListener {
                    mViewModel.bigCategory()
                }

                //小类
                dialog_small_category?.setOnClickListener {
                    // Small categories need a chosen big category; parent_id is empty until the
                    // big-category picker is confirmed, and it is also cleared each time the
                    // dialog opens.
                    if (TextUtils.isEmpty(parent_id)){
                        showToast("暂无大类id")
                        return@setOnClickListener
                    }

                    // The company id from stored string data is sent with the parent id.
                    mViewModel.smallCategory(parent_id,getStringData("company_id"))
                }
            }

        }
    }

    private fun initLunarPicker() {
        val selectedDate = Calendar.getInstance()

        pvCustomLunar = TimePickerBuilder(this,
            OnTimeSelectListener { date, v ->
                if (isFlag == "1"){
                    start_time?.text = formatDate(date)
                    start_date = parseDate(("${start_time?.text.toString()} 00:00:00")).time/1000
                }
                else{
                    end_time?.text = formatDate(date)
                    end_date = parseDate(("${end_time?.text.toString()} 23:59:59")).time/1000
                }
            })
            .setDate(selectedDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar,
                CustomListener { v ->
                    val tvSubmit: TextView = v.findViewById<View>(
                        R.id.tv_submit
                    ) as TextView
                    val tvCancel: TextView = v.findViewById<View>(
                        R.id.tv_cancel
                    ) as TextView
                    tvSubmit.setOnClickListener {
                        // returnData passes the wheel's current date to the select listener above,
                        // and only then is the picker closed; cancel just closes it with no
                        // change.
                        pvCustomLunar?.returnData()
                        pvCustomLunar?.dismiss()
                    }
                    tvCancel.setOnClickListener { pvCustomLunar?.dismiss() }
                })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false) //是否只显示中间的label文字
            .isCyclic(true)
            .setItemVisibleCount(5)
            .isDialog(true) //是否显示为对话框样式
            .setLineSpacingMultiplier(3f)
            .build()
    }
}
