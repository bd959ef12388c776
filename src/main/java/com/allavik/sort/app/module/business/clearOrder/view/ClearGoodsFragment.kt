/*
 * Shows a paged list of goods awaiting settlement, lets the user select items, and pays for the
 * selection from the account balance. Pull-to-refresh and load-more call initData, which requests
 * one page of goods and the account info through the view model. The observers either replace or
 * append list data, and they store the balance and passwordCode. Selection changes recompute the
 * totals and enable goPay. Paying runs through a password-setup activity, the pay popup and either
 * a no-password call or PayPassDialog, and the payData observer then reports the outcome.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.zenvifen.generalui.util.MD5Tool

import com.allavik.sort.app.R
import com.allavik.sort.app.event.SelectCheckEvent
import com.allavik.sort.app.module.business.clearOrder.adapter.ClearGoodsListAdapter
import com.allavik.sort.app.module.business.clearOrder.viewmodel.ClearGoodsViewModel
import com.allavik.sort.app.module.business.user.view.SetPayPwdActivity
import com.allavik.sort.app.module.business.user.view.VerifyIdCardActivity
import com.allavik.sort.app.network.utils.ClickUtil
import com.allavik.sort.app.network.utils.LoadingViewDialog
import com.allavik.sort.app.network.utils.getBoolData
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.setTextForeColorAndFont
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.ui.base.BaseLifeCycleFragment
import com.allavik.sort.app.utils.LiveDataBus
import com.allavik.sort.app.views.PayPassDialog
import com.allavik.sort.app.views.PayPassView
import com.allavik.sort.app.widget.CustomPopupWindow
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils

import kotlinx.android.synthetic.main.clear_goods_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 待结算商品
 */
class ClearGoodsFragment : BaseLifeCycleFragment<ClearGoodsViewModel>() {
    private lateinit var adapter: ClearGoodsListAdapter
    /**
     * Shared loading indicator: started before each orderPay call and dismissed by the payData
     * observer or by showTip.
     */
    private val loadView by lazy { LoadingViewDialog() }
    /**
     * One-based page number. Load-more increments it and resetUI sets it back to 1; the data
     * observer uses it to decide between replacing and appending.
     */
    private var page = 1
    private var limit = 5
    /**
     * The filters below are sent with every list request and cleared to empty strings by resetUI.
     */
    var block = "" //板块
    var start_time = "" //开始时间
    var end_time = "" //结束时间
    var transport_id = "" //物流公司id

    var payDialog: PayPassDialog? = null
    private var payPop: CustomPopupWindow? = null
    /**
     * Balance text from accountData, shown in the pay popup with a 元 suffix.
     */
    private var account = ""
    /**
     * Filled by accountData; "0" sends goPay to password setup, while any other value, including
     * the initial empty string, opens the pay popup.
     */
    private var passwordCode = ""

    override fun getLayoutId(): Int {
        return R.layout.clear_goods_fragment
    }

    override fun initView() {
        super.initView()
        initDialog()
        adapter = ClearGoodsListAdapter(R.layout.clear_goods_list_item)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setFlag(false)
        //让父容器获取焦点
        main_body.isFocusable = true
        main_body.isFocusableInTouchMode = true
        main_body.requestFocus()
        initBottomInfo()
        // Resets page and filters before reloading, so the list restarts from page 1.
        refreshLayout.setOnRefreshListener {
            //重置
            resetUI()
            initData()
        }

        refreshLayout.setOnLoadMoreListener {
            // The page is incremented before the request, so the observer sees page > 1 and
            // appends.
            page++
            initData()
        }

        check_all.setOnClickListener {
            if (adapter.data.isNotEmpty()) {
                check_all.isSelected = !check_all.isSelected
                mViewModel.setAllSelect(adapter.data, check_all.isSelected)
                adapter.notifyDataSetChanged()
                // estimatePrice returns price at [0], weight at [1] and item count at [2] for the
                // current selection.
                val list = mViewModel.estimatePrice(adapter.data)
                real_price.text = "${list[0]}"
                // The offsets bracket the unit text: for weight 12.5 they are 5 and 8, which in
                // "共12.5公斤," surround "公斤,".
                all_weight.text =
                    setTextForeColorAndFont("共${list[1]}公斤,",
                        list[1].toString().length + 1,
                        list[1].toString().length + 4,
                        resources.getColor(R.color.color_999999),
                        9)
                // For a count of 3 the offsets are 1 and 2, which bracket "件" in "3件".
                all_num.text =
                    setTextForeColorAndFont("${list[2].toInt()}件",
                        list[2].toInt().toString().length,
                        list[2].toInt().toString().length + 1,
                        resources.getColor(R.color.color_999999),
                        9)
                // Paying is allowed only when the estimated price is above zero.
                goPay.isEnabled = list[0]>0
            } else {
                ToastTools.showToast("暂无列表可选")
            }
        }

        // 结算
        goPay.setOnClickListener {
            if (!ClickUtil.isFastDoubleClick()) {
                if (passwordCode == "0") {
                    val intent = Intent(requireActivity(), SetPayPwdActivity::class.java)
                    intent.putExtra("type", 1)
                    // Request code 2457 is matched in onActivityResult to resume payment.
                    startActivityForResult(intent, 2457)
                } else {
                    showPayInfo()
                }
            }
        }

        // Unlike pull-to-refresh, this does not reset page or filters; with page > 1 the observer
        // appends the fetched page.
        LiveDataBus.get().with("refresh_clear_goods").observe(this, Observer {
            initData()
        })
    }

    /**
     * Puts the totals into their zero state; offsets 4 and 7 match the formula used elsewhere,
     * because "0.0" has length 3.
     */
    fun initBottomInfo() {
        //重置预估金额
        all_weight.text =
            setTextForeColorAndFont("共0.0公斤,",
                4,
                7,
                resources.getColor(R.color.color_999999),
                9)
        all_num.text =
            setTextForeColorAndFont("0件",
                1,
                2,
                resources.getColor(R.color.color_999999),
                9)
        real_price.text = "0.0"
    }

    /**
     *提示框
     */
    private var tipDialog: CustomDialog? = null
    /**
     * Builds the confirm-abandon dialog once; closeTv only hides the dialog, while sureTv also
     * closes the pay popup.
     */
    private fun initDialog() {
        tipDialog = CustomDialog.Builder(requireContext())
            .view(R.layout.dialog_remind_new)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(requireContext()) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(false)
            .addViewOnclick(R.id.closeTv) {
                tipDialog?.dismiss()
            }

            .addViewOnclick(R.id.sureTv) {
                tipDialog?.dismiss()
                payPop?.dismiss()
            }
            .build()
    }

    /**
     * Each load also re-requests the account info, so passwordCode and the balance follow the
     * latest server state.
     */
    override fun initData() {
        mViewModel.clearGoodsList(page.toString(),
            limit.toString(),
            getStringData("id"),
            "5",
            block,
            start_time,
            end_time,
            transport_id)
        mViewModel.accountMoney(getStringData("id"))
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer {
            // The first page replaces the adapter data and switches between the list and the empty
            // view.
            if (page == 1) {
                if (it.list.isEmpty()) {
                    refreshLayout.visibility = View.GONE
                    empty_ll.visibility = View.VISIBLE
                } else {
                    refreshLayout.visibility = View.VISIBLE
                    empty_ll.visibility = View.GONE
                }
                adapter.setNewData(it.list)
                refreshLayout.finishRefresh()
                // total_page arrives as a string; for example, with total_page "3" and page 3,
                // load-more is closed with no more data.
                if (it.total_page.toInt() <= page)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                adapter.notifyDataSetChanged()
            } else {
                // On later pages the data is appended whether or not more pages remain; only the
                // load-more state differs.
                if (it.total_page.toInt() <= page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    adapter.addData(it.list)
                    adapter.notifyDataSetChanged()
                } else {
                    refreshLayout.finishLoadMore()
                    adapter.addData(it.list)
                    adapter.notifyDataSetChanged()
                }
            }
        })
        //金额
        mViewModel.accountData.observe(this, Observer {
            account=it.account_money
            passwordCode=it.passwordCode
        })
        // A status of "1" keeps the password dialog open with a hint; any other status closes it,
        // resets the filters and reloads from page 1.
        mViewModel.payData.observe(this, Observer {
            loadView.dismissLoading()
            if (it.status == "1") {
                //密码错误
                payDialog?.payViewPass?.setHintText("密码错误")
            } else {
                payDialog?.dismiss()
                ToastTools.showToast("支付成功")
                resetUI()
                initData()
            }
        })
    }

    /**
     * Creates a new popup on each call; the cash row and its divider are hidden, so only the
     * account option shows.
     */
    private fun showPayInfo() {
        payPop = CustomPopupWindow.Builder(requireContext())
            .setContentView(R.layout.pay_type_dialog)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.popupAnimation)
            .setOutSideCancel(false)
            .setBackGroundAlpha(0.5f)
            .builder()
            .showAtLocation(requireActivity().window.decorView, Gravity.BOTTOM, 0, 0)
        payPop?.getItemView(R.id.cash_rv)?.visibility = (View.GONE)
        payPop?.getItemView(R.id.line3)?.visibility = (View.GONE)

        //订单支付信息
        val payMoney = payPop?.getItemView(R.id.pay_money) as TextView
        val accountMoney = payPop?.getItemView(R.id.account_money) as TextView
        accountMoney.text = account + "元"
        // The amount shown is copied from the real_price text rather than recomputed.
        payMoney.text = real_price.text.toString()

        //选择支付方式
        val accountCheckBox = payPop?.getItemView(R.id.account_check) as CheckBox
        val cashCheckBox = payPop?.getItemView(R.id.cash_check) as CheckBox

        // Closing asks for confirmation through tipDialog instead of dismissing directly.
        payPop?.getItemView(R.id.closeIv)?.setOnClickListener {
            tipDialog?.show()
            tipDialog?.findViewById<TextView>(R.id.infoTv)?.text = "是否放弃本次付款"
        }

        // The two rows keep the checkboxes mutually exclusive, like a radio group.
        payPop?.getItemView(R.id.account_rv)?.setOnClickListener {
            accountCheckBox.isChecked = true
            cashCheckBox.isChecked = false
        }

        payPop?.getItemView(R.id.cash_rv)?.setOnClickListener {
            accountCheckBox.isChecked = false
            cashCheckBox.isChecked = true
        }
        // The popup closes first; when the stored no_secret flag is set, the order is paid at once
        // with an empty password, otherwise the password dialog opens.
        payPop?.getItemView(R.id.goPay)?.setOnClickListener {
            payPop?.dismiss()
            if (getBoolData("no_secret"))
                //免密
            {
                loadView.beginLoading(requireActivity())
                mViewModel.orderPay(mViewModel.statistOrderSn(adapter.data),
                    "1",
                    getStringData("id"),
                    "")
            } else {
                showPayDialog()
            }
        }
    }

    /**
     * Password entry dialog: the finished input is hashed with MD5Tool.encryptionStr before
     * orderPay, and the result arrives in the payData observer.
     */
    private fun showPayDialog() {
        payDialog = PayPassDialog(requireActivity(), object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                loadView.beginLoading(requireActivity())
                //输入完成数据请求
                mViewModel.orderPay(mViewModel.statistOrderSn(adapter.data),
                    "1",
                    getStringData("id"),
                    MD5Tool.encryptionStr(passContent))
            }

            override fun onPayClose() {
                payDialog?.dismiss()
            }

            override fun onPayForget() {
                val intent = Intent(requireActivity(), VerifyIdCardActivity::class.java)
                startActivity(intent)
            }
        })
        // The dialog shows the same amount as real_price.
        payDialog?.payViewPass?.setTipMoney(real_price.text.toString())
    }

    /**
     * Also dismisses the loading indicator, so a failed request does not leave it spinning.
     */
    override fun showTip(msg: String) {
        super.showTip(msg)
        loadView.dismissLoading()
    }

    /**
     * Clears filters and selection, zeroes the totals, disables paying, and re-arms load-more
     * after finishLoadMoreWithNoMoreData. It does not reload by itself; callers follow it with
     * initData.
     */
    fun resetUI() {
        block = ""
        page = 1
        start_time = ""
        end_time = ""
        transport_id = ""
        check_all.isSelected = false
        initBottomInfo()
        goPay.isEnabled = false
        refreshLayout.resetNoMoreData()
    }


    //订单选中事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(checkEvent: SelectCheckEvent) {
        // Called on the main thread when an item's selection changes; it syncs check_all with the
        // event and recomputes the totals exactly like the check_all handler.
        check_all.isSelected = checkEvent.isAll_check
        val list = mViewModel.estimatePrice(adapter.data)
        real_price.text = "${list[0]}"
        all_weight.text =
            setTextForeColorAndFont("共${list[1]}公斤,",
                list[1].toString().length + 1,
                list[1].toString().length + 4,
                resources.getColor(R.color.color_999999),
                9)
        all_num.text =
            setTextForeColorAndFont("${list[2].toInt()}件",
                list[2].toInt().toString().length,
                list[2].toInt().toString().length + 1,
                resources.getColor(R.color.color_999999),
                9)
        goPay.isEnabled = list[0]>0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2457 -> {
                // After a password has been set, the account info is re-requested to refresh
                // passwordCode and the pay popup reopens straight away, without waiting for that
                // response.
                if (resultCode == Activity.RESULT_OK) {
                    //设置密码返回 继续支付操作
                    mViewModel.accountMoney(getStringData("id"))//刷新passwordCode
                    showPayInfo()
                }
            }
        }
    }
}
