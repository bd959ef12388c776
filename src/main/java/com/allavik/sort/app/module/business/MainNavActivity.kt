/*
 * Serves as the home screen: it asks for storage, camera and phone permissions, fills in the
 * business and company name labels, and shows either the old or the new clearing-order panel
 * according to a stored "new_version" flag. The update check starts only from the permission
 * callback, and only after every permission is granted. A "refresh_clear_version" event on
 * LiveDataBus re-reads the flag, so another screen can switch panels while this one stays open.
 * Each tile is registered in one setOnClickListeners call and routed through onClick, which opens
 * a screen with a "status", "origin" or "page" extra behind a fast-click guard.
 */
package com.allavik.sort.app.module.business

import android.Manifest
import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer

import cn.com.zenvifen.common.util.statusbar.StatusBarUtil

import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.listener.PermissionListener
import com.allavik.sort.app.module.business.clearOrder.view.ClearCheckActivity
import com.allavik.sort.app.module.business.clearOrder.view.ClearConfirmActivity
import com.allavik.sort.app.module.business.clearOrder.view.ClearGoodsActivity
import com.allavik.sort.app.module.business.deviceOrder.view.BatchPayActivity
import com.allavik.sort.app.module.business.deviceOrder.view.FinishOrderActivity
import com.allavik.sort.app.module.business.deviceOrder.view.OrderSummaryActivity
import com.allavik.sort.app.module.business.deviceOrder.view.SetPriceActivity
import com.allavik.sort.app.module.business.other.view.IncomeDetailActivity
import com.allavik.sort.app.module.business.other.view.NumAnalysisActivity
import com.allavik.sort.app.module.business.outStockOrder.view.OutStockListActivity
import com.allavik.sort.app.module.business.outStockOrder.view.StockSummaryActivity
import com.allavik.sort.app.module.business.user.view.ScanActivity
import com.allavik.sort.app.module.business.user.view.UserInfoActivity
import com.allavik.sort.app.network.utils.FastClickUtil
import com.allavik.sort.app.network.utils.getBusinessName
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.ui.base.BaseActivity
import com.allavik.sort.app.updata.UpdateManager
import com.allavik.sort.app.utils.LiveDataBus
import com.lib.jiabao_w.modules.updata.IUpdateCallbackImpl
import com.lib.jiabao_w.modules.updata.InitUpdateDelegate
import com.zhehe.common.util.SpEditor
import kotlinx.android.synthetic.main.activity_main_nav.*

class MainNavActivity : BaseActivity() {

    // All four are requested together in initView, and initUpdate waits until every one of them is
    // granted.
    val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.CALL_PHONE
    )

    // Runs the base status bar setup first, then sets the bar to the screen's background color.
    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.setStatusBarColor(this, R.color.bg_color)
    }

    override fun getLayoutId() = R.layout.activity_main_nav

    // The permission request answers through callbacks, so the labels, panel choice, listeners and
    // observer below are set up without waiting for the user's answer.
    override fun initView() {
        super.initView()
        //申请权限
        requestRunPermission(permissions, object : PermissionListener {
            // This is the only place in this class that calls initUpdate, so the update check
            // never starts while any permission stays denied.
            override fun onGranted() {
                // 所有权限都授权之后再初始化升级
                initUpdate()
            }

            // A denial only shows a warning toast, and the screen stays usable with whatever was
            // granted.
            override fun onDenied(deniedPermission: MutableList<String>) {
                showToast("禁用权限可能会导致功能无法使用")
            }
        })

        // Both labels are filled once here and are not refreshed while the activity stays open.
        business_name.text = getBusinessName()
        sort_name.text = getStringData("company_name")

        //刷新版本
        refreshClearVersion()

        // Registering a view here is not enough on its own: onClick does nothing for an id unless
        // its when block has a matching case, so a new tile needs an entry in both places.
        setOnClickListeners(
            scanIv, headIv,
            right_arrow, home_price, home_batch_pay, home_order_detail, home_census,//订单
            home_check, home_confirm, home_clear_detail, home_clear_census,//清点单
            home_out_stock, home_out_detail, home_out_census,//出库单
            home_profit_detail, home_analyse,//其他
            new_pend_settle,new_settled
        )

        // The observer is tied to this activity's lifecycle and ignores the event's payload, which
        // serves only as a signal to read the stored flag again.
        LiveDataBus.get().with("refresh_clear_version").observe(this, Observer {
            refreshClearVersion()
        })
    }

    /**
     * 刷新清点单版本
     */
    private fun refreshClearVersion() {
        // Exactly one of the two panels is visible after this runs: the new panel when the flag is
        // true, the old panel otherwise.
        if (SpEditor.getInstance(MainApplication.getApp()).loadBooleanInfo("new_version")) {
            old_clear_ll.visibility = View.GONE
            new_clear_ll.visibility = View.VISIBLE
        } else {
            old_clear_ll.visibility = View.VISIBLE
            new_clear_ll.visibility = View.GONE
        }
    }

    private fun initUpdate() {
        // Passes this activity both as the context and to the callback, so the update flow's
        // results come back to this screen.
        UpdateManager.getInstance().execute(this, InitUpdateDelegate(false), IUpdateCallbackImpl(this))
    }

    // The base handler runs first, and a null view matches no case below, so nothing opens.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.scanIv -> {//扫一扫
                // Each branch checks FastClickUtil on its own, so that several quick taps open
                // only one screen.
                if (!FastClickUtil.isFastClick()) {
                    startActivity(Intent(this, ScanActivity::class.java))
                }
            }
            // The arrow and the avatar both open the same user info screen.
            R.id.right_arrow, R.id.headIv -> {//用户信息
                if (!FastClickUtil.isFastClick()) {
                    startActivity(Intent(this, UserInfoActivity::class.java))
                }
            }
            R.id.home_price -> {//定价
                if (!FastClickUtil.isFastClick()) {
                    // Status extras are passed as strings, and each target screen reads its own
                    // meaning from the value.
                    startActivity(
                        Intent(
                            this,
                            SetPriceActivity::class.java
                        ).putExtra("status", "1")
                    )
                }
            }
            // The value "4" also goes to OutStockListActivity below, so a status value has meaning
            // only together with its target screen.
            R.id.home_batch_pay -> {//批量支付
                if (!FastClickUtil.isFastClick()) {
                    startActivity(
                        Intent(
                            this,
                            BatchPayActivity::class.java
                        ).putExtra("status", "4")
                    )
                }
            }
            R.id.home_order_detail -> {//订单详情
                if (!FastClickUtil.isFastClick()) {
                    startActivity(
                        Intent(
                            this,
                            FinishOrderActivity::class.java
                        ).putExtra("status", "3")
                    )
                }
            }
            // This screen takes an "origin" extra instead of a status. The value "1" comes from
            // the order tile and "2" from the clearing tile below.
            R.id.home_census -> {//订单统计
                if (!FastClickUtil.isFastClick()) {
                    startActivity(
                        Intent(
                            this,
                            OrderSummaryActivity::class.java
                        ).putExtra("origin", "1")
                    )
                }
            }
            R.id.home_check -> {//清点卖出订单
                if (!FastClickUtil.isFastClick())
                    startActivity(
                        Intent(
                            this,
                            ClearCheckActivity::class.java
                        ).putExtra("status", "8")
                    )
            }
            // ClearConfirmActivity is shared: it gets "12" from this tile and "6" from
            // home_clear_detail.
            R.id.home_confirm -> {//待确认
                if (!FastClickUtil.isFastClick())
                    startActivity(
                        Intent(
                            this,
                            ClearConfirmActivity::class.java
                        ).putExtra("status", "12")
                    )
            }
            R.id.home_clear_detail -> {//清点单详情
                if (!FastClickUtil.isFastClick())
                    startActivity(
                        Intent(
                            this,
                            ClearConfirmActivity::class.java
                        ).putExtra("status", "6")
                    )
            }
            R.id.home_clear_census -> {//清点单统计
                if (!FastClickUtil.isFastClick())
                    startActivity(
                        Intent(
                            this,
                            OrderSummaryActivity::class.java
                        ).putExtra("origin", "2")
                    )
            }
            // OutStockListActivity is shared as well: "4" here and "3" from home_out_detail.
            R.id.home_out_stock -> {//出库单
                if (!FastClickUtil.isFastClick())
                    startActivity(
                        Intent(
                            this,
                            OutStockListActivity::class.java
                        ).putExtra("status", "4")
                    )
            }
            R.id.home_out_detail -> {//出库单详情
                if (!FastClickUtil.isFastClick())
                    startActivity(
                        Intent(
                            this,
                            OutStockListActivity::class.java
                        ).putExtra("status", "3")
                    )
            }
            // This branch and the next two start their screens with no extras at all.
            R.id.home_out_census -> {//出库单统计
                if (!FastClickUtil.isFastClick())
                    startActivity(Intent(this, StockSummaryActivity::class.java))
            }
            R.id.home_profit_detail -> {//收益明细
                if (!FastClickUtil.isFastClick())
                    startActivity(Intent(this, IncomeDetailActivity::class.java))
            }
            R.id.home_analyse -> {//数量分析
                if (!FastClickUtil.isFastClick())
                    startActivity(Intent(this, NumAnalysisActivity::class.java))
            }
            // "page" is put as an Int, unlike the String extras above, so ClearGoodsActivity must
            // read it as an int. The value 0 comes from this tile.
            R.id.new_pend_settle -> {//清点卖出新页面
                if (!FastClickUtil.isFastClick())
                    startActivity(
                        Intent(
                            this,
                            ClearGoodsActivity::class.java
                        ).putExtra("page",0))
            }
            // Opens the same screen as the case above, but with page 1.
            R.id.new_settled -> {//清点卖出新页面
                if (!FastClickUtil.isFastClick())
                    startActivity(
                        Intent(
                            this,
                            ClearGoodsActivity::class.java
                        ).putExtra("page",1))
            }
        }
    }
}
