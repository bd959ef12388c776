/*
 * Shows one clearing order's detail page, loaded by the order id passed in the "rco_id" extra.
 * initView sets up the non-scrolling goods list and header labels, then initData asks
 * ClearGoodsDetailViewModel to load. The observer in initDataObserver fills the text views, stores
 * both contact numbers and replaces the adapter's rows. onClick routes taps to closing, dialing or
 * copying serial numbers, and a row tap opens PackageListActivity for that row. onRestart reloads
 * the data, so the page refreshes on return from another screen.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil
import com.allavik.sort.app.R
import com.allavik.sort.app.listener.PermissionListener
import com.allavik.sort.app.module.business.clearOrder.adapter.ClearGoodsDetailAdapter
import com.allavik.sort.app.network.model.ClearGoodsDetailResponse
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.setTextForeColorAndFont
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.ClearGoodsDetailViewModel
import kotlinx.android.synthetic.main.activity_clear_goods_detail.*

class ClearGoodsDetailActivity : BaseLifeCycleActivity<ClearGoodsDetailViewModel>() {
    // Created in initView before initListener and the observer touch it, so both rely on initView
    // running first.
    private lateinit var adapter: ClearGoodsDetailAdapter
    // Mirrors the rows from the latest response; it is cleared and refilled on every load.
    var list: MutableList<ClearGoodsDetailResponse.ListBean> = ArrayList()
    // Sent with every load request, including the reloads from onRestart.
    private var rco_id = ""
    // Both numbers stay empty until the first response arrives, so a contact tap before then dials
    // nothing.
    private var recycling_phone = ""
    private var driver_phone = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_clear_goods_detail
    }

    override fun setStatusBar() {
        StatusBarUtil.statusBarWhiteMode(this)
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
    }

    override fun initView() {
        super.initView()
        // Must be read before initData below sends it; a missing extra becomes the text "null"
        // through toString.
        rco_id = intent.getStringExtra("rco_id").toString()
        // The list sits inside the page's own scroll area, so it must not scroll itself
        val layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = ClearGoodsDetailAdapter(R.layout.clear_goods_detail_list_item)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Each index pair marks the bracketed unit inside the label, passed with a grey colour and
        // size 9; for example 7 to 13 covers the six characters "(元/公斤)".
        weight_unit_text.text = setTextForeColorAndFont(
                "重量|件x单价(元/公斤)",
                7,
                13,
                resources.getColor(R.color.color_999999),
                9
        )
        subtotal_text.text = setTextForeColorAndFont(
                "小计(元)",
                2,
                5,
                resources.getColor(R.color.color_999999),
                9
        )
        un_pay_text.text = setTextForeColorAndFont(
                "待支付(个)",
                3,
                6,
                resources.getColor(R.color.color_999999),
                9
        )
        pay_finish_text.text = setTextForeColorAndFont(
                "已支付(个)",
                3,
                6,
                resources.getColor(R.color.color_999999),
                9
        )
        lost_text.text = setTextForeColorAndFont(
                "丢失(个)",
                2,
                5,
                resources.getColor(R.color.color_999999),
                9
        )
        other_text.text = setTextForeColorAndFont(
                "扣杂(个/公斤)",
                2,
                8,
                resources.getColor(R.color.color_999999),
                9
        )
        // These starting texts show only until the observer overwrites them with the loaded
        // totals.
        all_weight_tv.text = setTextForeColorAndFont(
                "共45公斤",
                1,
                3,
                resources.getColor(R.color.color_333333),
                15
        )
        total_num_tv.text = setTextForeColorAndFont(
                "34件",
                0,
                2,
                resources.getColor(R.color.color_333333),
                15
        )


        // Each listed view sends its taps to onClick below.
        setOnClickListeners(backIv, expand_tv, contact_user, contact_driver, order_copy, trans_copy)
        // Starts the first load once the adapter and rco_id are ready.
        initData()
        initListener()
    }

    private fun initListener() {
        // position indexes the adapter's current data, which the observer replaces on each load.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ClearGoodsDetailResponse.ListBean
            val intent = Intent(this, PackageListActivity::class.java)
            intent.putExtra("category_id", bean.category_id)
            intent.putExtra("clean_order_id", bean.clean_order_id)
            intent.putExtra("batch", bean.batch)
            startActivity(intent)
        }
    }

    // Reloads when the activity comes back to the foreground, for example after
    // PackageListActivity closes, so changed figures show.
    override fun onRestart() {
        super.onRestart()
        initData()
    }

    private fun initData() {
        // The second argument is the stored value that getStringData returns for the key "id".
        mViewModel.clearGoodsDetail(rco_id, getStringData("id"))
    }


    override fun initDataObserver() {
        // Every emission rewrites the whole page, so repeated loads replace earlier values rather
        // than adding to them.
        mViewModel.data.observe(this, Observer<ClearGoodsDetailResponse> { response ->
            block_name_tv.text = response.orderInfo.block
            money_tv.text = response.middle.money
            // The range is computed from the weight's length. For weight "45" the text is
            // "共45公斤,", and 3 to 6 covers "公斤,".
            all_weight_tv.text = setTextForeColorAndFont(
                    "共${response.middle.weight}公斤,",
                    response.middle.weight.length + 1,
                    response.middle.weight.length + 4,
                    resources.getColor(R.color.color_999999),
                    9
            )
            // For number "34" the text is "34件", and 2 to 3 marks only the trailing "件".
            total_num_tv.text = setTextForeColorAndFont(
                    "${response.middle.number}件",
                    response.middle.number.length,
                    response.middle.number.length + 1,
                    resources.getColor(R.color.color_999999),
                    9
            )
            un_pay_tv.text = response.statistical.no_pay
            pay_finish_tv.text = response.statistical.pay
            lost_tv.text = response.statistical.loss
            other_tv.text = response.statistical.bluke
            receive_price.text = response.statistical.actual_amount
            send_block.text = response.orderInfo.block
            block_address.text = response.orderInfo.address_sorting.trim()
            recycler_name.text = response.orderInfo.recycling_name
            driver_name.text = response.orderInfo.driver_name
            // Stored for callPhone, because onClick reads them later rather than reading the
            // views.
            recycling_phone = response.orderInfo.recycling_phone
            driver_phone = response.orderInfo.driver_phone

            create_time_tv.text = response.orderInfo.create_time
            order_sn_tv.text = response.orderInfo.rco_serical
            trans_sn_tv.text = response.orderInfo.sot_serial

            // The mirror list is cleared first so that repeated loads do not add the same rows
            // twice.
            list.clear()
            list.addAll(response.list)
            // Hands the response rows to the adapter, so item taps read from this data.
            adapter.setNewData(response.list)
            expand_tv.visibility = View.GONE
            adapter.notifyDataSetChanged()
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.contact_user -> {
                callPhone(recycling_phone)
            }
            R.id.contact_driver -> {
                callPhone(driver_phone)
            }
            R.id.order_copy -> {
                copyContentToClipboard(order_sn_tv.text.toString(), this)
            }
            R.id.trans_copy -> {
                copyContentToClipboard(trans_sn_tv.text.toString(), this)
            }
        }
    }

    // Copies whatever text the serial view currently shows; before the first load that is its
    // layout text.
    fun copyContentToClipboard(content: String?, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
        showToast("已复制到剪切板")
    }

    // Opens the dialer only after CALL_PHONE is granted and the number is non-empty. ACTION_DIAL
    // pre-fills the number but does not place the call.
    fun callPhone(phoneNumber: String?){
        requestRunPermission(arrayOf(Manifest.permission.CALL_PHONE), object :
                PermissionListener {
            override fun onGranted() {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                    startActivity(intent)
                }
            }
            // A refusal only shows a toast, and the dialer is not opened.
            override fun onDenied(deniedPermission: MutableList<String>) {
                showToast("请打开权限设置")
            }
        })
    }
}
