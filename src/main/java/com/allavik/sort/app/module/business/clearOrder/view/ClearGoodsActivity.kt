/*
 * Shows two pages of clear-goods orders, tabbed "待支付" (to pay) and "已支付" (paid), in a pager that
 * the user cannot swipe, under a tab strip bound to it. A full-screen filter popup collects a
 * business name, a car picked from a list the view model loads, and a start and end day from one
 * shared date picker. Its query button copies these values into the current page's fragment and
 * asks that fragment to reload. The filter state lives in activity fields, and it is wiped
 * whenever the page changes or reset is pressed. initView builds the picker and the car dialog,
 * which the popup's handlers rely on.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.viewmodel.ClearGoodsViewModel
import com.allavik.sort.app.network.model.NewCarNumberResponse
import com.allavik.sort.app.network.utils.formatDate
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.parseDate
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.utils.TabStyleView
import com.allavik.sort.app.utils.ViewPager2Helper
import com.allavik.sort.app.widget.CustomPopupWindow
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_clear_goods.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Its layout holds indicator, viewPager, backIv, selectTv and top_liner. The filter values below
 * stay in the activity and reach a fragment only when query is tapped.
 */
class ClearGoodsActivity : BaseLifeCycleActivity<ClearGoodsViewModel>() {
    /**
     * One date picker serves both the start and end fields, and isFlag decides which one a pick
     * fills. It is built in initLunarPicker, and the popup handlers dereference it with !!, so it
     * must exist before the popup can be shown.
     */
    private var pvCustomLunar: TimePickerView? = null
    /**
     * Built on the first filter tap and reused after that, so the text typed into its fields
     * survives between openings.
     */
    private var selectPop: CustomPopupWindow? = null

    //车牌号弹框
    var carDialog: CustomDialog? = null
    /**
     * Initial pager index from the "page" intent extra, 0 when absent.
     */
    private var page = 0//进来页面

    //标题
    private var titleList = arrayOf("待支付", "已支付")

    //查询
    private var name_edit: EditText? = null
    /**
     * The popup's views stay null until the popup is first opened, so the ?. calls made before
     * then do nothing.
     */
    private var car_num_tv: TextView? = null
    /**
     * An empty string means no car filter. It is passed to the fragments as transport_id.
     */
    private var car_number_id: String = ""
    private var start_time: TextView? = null
    private var end_time: TextView? = null

    //起始时间
    private var start_date: Long = 0

    //结束时间
    private var end_date: Long = 0
    /**
     * "1" routes the next picked date to the start field. Any other value, "2" in practice, routes
     * it to the end field.
     */
    private var isFlag = "1"

    /**
     * List order fixes the page index: 0 is clearGoodsFragment and 1 is clearFinishFragment. This
     * matches titleList and the when in the query handler.
     */
    private val fragmentList: MutableList<Fragment> = ArrayList()

    //空净列表
    private var clearGoodsFragment = ClearGoodsFragment()

    //已完成列表
    private var clearFinishFragment = ClearFinishFragment()

    override fun getLayoutId(): Int {
        return R.layout.activity_clear_goods
    }

    override fun initView() {
        super.initView()
        page = intent.getIntExtra("page", 0)
        indicator.setBackgroundResource(R.color.white)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = TabTextAdapter()
        indicator.navigator = commonNavigator
        // Keeps the tab strip and the pager in step in both directions.
        ViewPager2Helper.bind(indicator, viewPager)
        fragmentList.add(clearGoodsFragment)
        fragmentList.add(clearFinishFragment)
        val adapter = PageItemAdapter(this, fragmentList)
        viewPager.adapter = adapter
        viewPager.currentItem = page//当前页面
        // With swiping off, only a tab click (or code) changes the page.
        viewPager.isUserInputEnabled = false
        setOnClickListeners(backIv, selectTv)
        initLunarPicker()
        initDialog()
        initData()
    }

    //切换标题的时候清空查询条件
    private fun initData() {
        // Changing the page drops every filter value, but the fragments keep whatever query they
        // last received until query is tapped again.
        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    name_edit?.setText("")
                    car_num_tv?.text = "请选择车牌号"
                    car_number_id = ""
                    start_time?.text = "开始时间"
                    end_time?.text = "结束时间"
                    start_date = 0
                    end_date = 0
                }
            })
    }

    //dialog数据
    private fun initDialog() {
        // Built once and reused. showCarDialog refills it each time a car list arrives.
        carDialog = CustomDialog.Builder(this@ClearGoodsActivity)
            .view(R.layout.pop_category_choice)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt()) // 宽度
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT) // 高度
            .cancelTouchout(true)
            .addViewOnclick(R.id.txtCancel) {
                carDialog?.dismiss()
            }
            .build()
    }

    override fun initDataObserver() {
        mViewModel.carData.observe(this, Observer {
            // An empty list shows nothing, so the car text stays as it was.
            if (it.isNotEmpty()) {
                showCarDialog(it)
            }
        })
    }

    /**
     * Fills the shared dialog's picker with the car numbers. The confirm listener is replaced on
     * each call, so it always reads from this carList.
     */
    private fun showCarDialog(carList: List<NewCarNumberResponse>) {
        //车牌号选择
        carDialog?.show()
        val pickerView = carDialog?.findViewById<View>(R.id.picker_category) as NumberPickerView
        val chooseTitle = carDialog?.findViewById<View>(R.id.txtChooseTitle) as TextView
        carDialog?.findViewById<TextView>(R.id.txtConfirm)!!.setOnClickListener {
            carDialog?.dismiss()
            // The picker value indexes both displayedValues and carList, because both are filled
            // from carList in the same order. For example, with 3 cars and value 2, the text and
            // the id both come from the third car. A trailing space is appended to the text.
            car_num_tv?.text = pickerView.displayedValues[pickerView.value] + " "
            car_number_id = carList[pickerView.value].id
        }
        chooseTitle.text = "请选择车牌"
        val carNumber: Array<String?> = arrayOfNulls(carList.size)
        for (index in carNumber.indices) {
            carNumber[index] = carList[index].car_number
        }
        pickerView.refreshByNewDisplayedValues(carNumber)
    }

    /**
     * Returns the stored fragment instances instead of creating new ones, so the activity's
     * references stay the ones the pager shows.
     */
    inner class PageItemAdapter(
        activity: ClearGoodsActivity,
        val fragmentlist: List<Fragment>
    ) : FragmentStateAdapter(
        activity
    ) {
        override fun createFragment(position: Int): Fragment {
            return fragmentlist[position]
        }

        override fun getItemCount(): Int {
            return fragmentlist.size
        }
    }

    inner class TabTextAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titleList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val tabTextView = TabStyleView(context)
            tabTextView.text = titleList[index] //标题
            tabTextView.textSize = 15f
            tabTextView.setSelectedColor(resources.getColor(R.color.main_color))
            tabTextView.setNormalColor(resources.getColor(R.color.color_666666))
            // Given that swiping is off, tapping a tab is the user's only way to switch pages.
            tabTextView.setOnClickListener { //绑定viewPager和MagicIndicator，点击的时候滑动也可以联动
                viewPager.currentItem = index
            }
            return tabTextView
        }

        //底部线
        override fun getIndicator(context: Context): IPagerIndicator {
            // In MODE_EXACTLY the line keeps the fixed width of 20dp set below instead of matching
            // the title width.
            val indicator = LinePagerIndicator(context)
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            val lineHeight = 3f
            indicator.lineHeight = ScreenUtils.dip2px(context, lineHeight).toFloat()
            val lineWidth = 20f
            indicator.lineWidth = ScreenUtils.dip2px(context, lineWidth).toFloat()
            val roundRadius = 1.5f
            indicator.roundRadius = ScreenUtils.dip2px(context, roundRadius).toFloat()
            indicator.startInterpolator = AccelerateInterpolator()
            indicator.endInterpolator = DecelerateInterpolator(2.0f)
            indicator.setColors(resources.getColor(R.color.main_color))
            return indicator
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.backIv) {
            finish()
        } else if (id == R.id.selectTv) {
            // Setting up the click listeners below runs on every tap, but each time it re-binds
            // the same views of the one popup instance.
            if (selectPop == null) {
                selectPop = CustomPopupWindow.Builder(this)
                    .setContentView(R.layout.clear_select_pop)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setAnimationStyle(R.style.popupAnimation)
                    .setFouse(true).builder()
            }
            selectPop?.showAsDropDown(top_liner, 0, 0)
            selectPop?.getItemView(R.id.out_side)?.setOnClickListener {
                selectPop?.dismiss()
            }
            name_edit = selectPop?.getItemView(R.id.name_edit) as EditText?//业务名称
            car_num_tv = selectPop?.getItemView(R.id.car_num) as TextView?//车牌号
            car_num_tv?.setOnClickListener { //车牌号
                // The type sent is the status the current tab lists: "5" for tab 0 and "6" for any other.
                val type = if (viewPager.currentItem == 0) "5" else "6"
                // The car list comes back through mViewModel.carData, which initDataObserver turns
                // into the car dialog.
                mViewModel.getCarNumber(type, getStringData("id"))
            }
            start_time = selectPop?.getItemView(R.id.start_time) as TextView?//开始时间
            start_time?.setOnClickListener { //开始时间
                isFlag = "1"
                // The picker always opens at today, not at the date chosen earlier.
                pvCustomLunar!!.setDate(Calendar.getInstance())
                pvCustomLunar!!.show()
            }
            end_time = selectPop?.getItemView(R.id.end_time) as TextView?//结束时间
            end_time?.setOnClickListener { //结束时间
                isFlag = "2"
                pvCustomLunar!!.setDate(Calendar.getInstance())
                pvCustomLunar!!.show()
            }
            selectPop?.getItemView(R.id.remove_tv)?.setOnClickListener { //重置
                name_edit?.setText("")
                car_num_tv?.text = "请选择车牌号"
                car_number_id = ""
                start_time?.text = "开始时间"
                end_time?.text = "结束时间"
                start_date = 0
                end_date = 0
            }
            selectPop?.getItemView(R.id.queryTv)?.setOnClickListener {
                //查询事件
                if (start_date != 0L && end_date != 0L) {
                    if (start_date > end_date) {
                        this.showToast("开始日期不能大于结束日期")
                        return@setOnClickListener
                    }
                }
                when (viewPager.currentItem) {
                    0 -> {
                        // Page 1 again, with no rows selected and load-more open for the new query.
                        clearGoodsFragment.resetUI()
                        clearGoodsFragment.block = name_edit?.text.toString()
                        clearGoodsFragment.start_time = start_date.toString()
                        clearGoodsFragment.end_time = end_date.toString()
                        clearGoodsFragment.transport_id = car_number_id
                        // Only the to-pay page's fragment gets initBottomInfo before reloading.
                        clearGoodsFragment.initBottomInfo()
                        clearGoodsFragment.initData()
                    }
                    else -> {
                        clearFinishFragment.resetUI()
                        clearFinishFragment.block = name_edit?.text.toString()
                        clearFinishFragment.start_time = start_date.toString()
                        clearFinishFragment.end_time = end_date.toString()
                        clearFinishFragment.transport_id = car_number_id
                        clearFinishFragment.initData()
                    }
                }
                selectPop?.dismiss()
            }
        }
    }

    private fun initLunarPicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        // The picker shows only year, month and day columns (hours, minutes and seconds are turned
        // off), with cyclic wheels and five visible rows, as a dialog.
        pvCustomLunar = TimePickerBuilder(this,
            OnTimeSelectListener { date, _ ->
                if (isFlag == "1") {
                    start_time?.text = formatDate(date)
                    // A start day maps to its 00:00:00 and an end day to its 23:59:59, both in
                    // epoch seconds. Picking the same day for both gives end − start = 86399,
                    // which covers the whole day.
                    start_date = parseDate("${start_time?.text.toString()} 00:00:00").time / 1000
                } else {
                    end_time?.text = formatDate(date)
                    end_date = parseDate("${end_time?.text.toString()} 23:59:59").time / 1000
                }
            }).setDate(selectedDate).setLayoutRes(
            R.layout.pickerview_custom_lunar
        ) { v ->
            val tvConfirm = v.findViewById<TextView>(R.id.tv_confirm)
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
            tvConfirm.setOnClickListener {
                // Confirm passes the wheel's date to the OnTimeSelectListener above and then
                // closes the picker.
                pvCustomLunar?.returnData()
                pvCustomLunar?.dismiss()
            }
            tvCancel.setOnClickListener { pvCustomLunar?.dismiss() }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .isCyclic(true)
            .setItemVisibleCount(5)
            .isDialog(true)
            .setLineSpacingMultiplier(3f)
            .build()
    }
}
