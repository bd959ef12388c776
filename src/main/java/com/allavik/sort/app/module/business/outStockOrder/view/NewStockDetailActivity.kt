/*
 * Shows one outbound stock order, looked up by the "serial" string passed in the launch intent.
 * initView stores the serial and asks the view model to load the order; the data observer then
 * fills the driver, category, time and weight fields, up to two images per weighing, and a QR
 * code. The order status decides which group of views is visible. Tapping cancel opens a
 * confirmation dialog that calls the view model's cancel request; its result closes the screen
 * with a result code. Tapping any image view opens an enlarged copy.
 */
package com.allavik.sort.app.module.business.outStockOrder.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.com.zenvifen.common.util.statusbar.StatusBarUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.allavik.sort.app.R
import com.allavik.sort.app.tool.QRCodeUtil
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.OutStockDetailViewModel
import com.allavik.sort.app.utils.SystemUtils
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils

import kotlinx.android.synthetic.main.activity_new_stock_detail.*

class NewStockDetailActivity : BaseLifeCycleActivity<OutStockDetailViewModel>(){

    // Kept in a field so the click lambdas built inside the dialog can dismiss it; each tap on
    // cancel replaces it with a new dialog.
    private var dialog: CustomDialog? = null

    // Used both to load the order and to cancel it, so it must be set before either request runs.
    private lateinit var serial: String

    override fun setStatusBar() {
        super.setStatusBar()
        // Runs after the base implementation, so this color is the one that takes effect.
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
    }

    override fun initView() {
        super.initView()

        // A missing extra yields null, and toString() on null produces the text "null", which is
        // then sent as the serial.
        serial = intent.getStringExtra("serial").toString()

        // Must come after serial is assigned, because initData reads it.
        initData()
        setOnClickListeners(
            backIv,
            cancelTv,
            qr_code_iv,
            first_one,
            first_two,
            second_one,
            second_two,
        )
    }

    private fun initData() {
        mViewModel.outStockDetail(serial)
    }

    @SuppressLint("SetTextI18n")
    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer { out_stock_detail ->

            nameTv.text = out_stock_detail.recycling_card.drive_name
            car_number.text = out_stock_detail.recycling_card.drive_num

            big_category.text = out_stock_detail.category_detail.parent_category_name
            small_category.text = out_stock_detail.category_detail.category_name

            serialTv.text = out_stock_detail.order_detail.serial

            create_order_time.text = out_stock_detail.order_detail.created_at
            finish_order_time.text = out_stock_detail.order_detail.updated_at

            gross_weight.text = out_stock_detail.category_detail.total_weight
            tare_weight.text = out_stock_detail.category_detail.actual_weight
            net_weight.text = out_stock_detail.category_detail.net_weight

            // Only the first two URLs are shown. Extra entries are ignored, and an empty list
            // leaves both views unchanged.
            if (out_stock_detail.category_detail.first_image.isNotEmpty()) {
                Glide.with(this)
                    .load(out_stock_detail.category_detail.first_image[0])
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.weight_empty_icon)
                            .error(R.mipmap.weight_empty_icon)
                    )
                    .into(first_one)
                if (out_stock_detail.category_detail.first_image.size > 1) {
                    Glide.with(this)
                        .load(out_stock_detail.category_detail.first_image[1])
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.weight_empty_icon)
                                .error(R.mipmap.weight_empty_icon)
                        )
                        .into(first_two)
                }
            }

            if (out_stock_detail.category_detail.second_image.isNotEmpty()) {
                Glide.with(this)
                    .load(out_stock_detail.category_detail.second_image[0])
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.weight_empty_icon)
                            .error(R.mipmap.weight_empty_icon)
                    )
                    .into(second_one)
                if (out_stock_detail.category_detail.second_image.size > 1) {
                    Glide.with(this)
                        .load(out_stock_detail.category_detail.second_image[1])
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.weight_empty_icon)
                                .error(R.mipmap.weight_empty_icon)
                        )
                        .into(second_two)
                }
            }

            // Both sizes are 150 dp converted to pixels, so at density 3 the QR bitmap is 450 by
            // 450 px; a null result clears the image view.
            val qrCode: Bitmap? = QRCodeUtil.createQRCodeBitmap(
                out_stock_detail.content,
                SystemUtils.dip2px(this, 150f),
                SystemUtils.dip2px(this, 150f)
            )
            qr_code_iv.setImageBitmap(qrCode)


            // Status "4": order still waiting to leave stock, so it can be cancelled
            if (out_stock_detail.order_detail.orderstatus == "4") {
                // The pending state shows cancel and the QR image but hides the weights, finish
                // date and weighing photos; the else branch reverses each setting.
                cancelTv.visibility = View.VISIBLE
                qr_code.visibility = View.GONE
                gross_weight_rv.visibility = View.GONE
                tare_weight_rv.visibility = View.GONE
                net_weight_rv.visibility = View.GONE
                finish_date_rv.visibility = View.GONE
                first_image_rv.visibility = View.GONE
                second_image_rv.visibility = View.GONE
                qr_code_iv.visibility = View.VISIBLE
                stock_status.text = "待出库"
            } else {
                cancelTv.visibility = View.GONE
                qr_code.visibility = View.VISIBLE
                gross_weight_rv.visibility = View.VISIBLE
                tare_weight_rv.visibility = View.VISIBLE
                net_weight_rv.visibility = View.VISIBLE
                finish_date_rv.visibility = View.VISIBLE
                first_image_rv.visibility = View.VISIBLE
                second_image_rv.visibility = View.VISIBLE
                qr_code_iv.visibility = View.GONE
                stock_status.text = "已出库"
            }
        })

        mViewModel.cancelData.observe(this, Observer {
            // Status "1" is handled as a failure and its error text is shown; any other value
            // counts as a successful cancel.
            if (it.status == "1") {
                showToast(it.error)
            } else {
                showToast("取消成功")
                // Result code 1140 with an empty intent tells the caller that the order was
                // cancelled before this screen closes.
                setResult(1140, Intent())
                finish()
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_stock_detail
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            backIv.id -> {
                finish()
            }

            cancelTv.id -> {
                // Dialog width is 84% of the screen, truncated to an int, so a 1080 px screen
                // gives 907 px; tapping outside does not close it.
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.dialog_remind_new)
                    .style(R.style.dialog)
                    .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(false)
                    .addViewOnclick(R.id.cancelTv, View.OnClickListener {
                        // This cancelTv belongs to the dialog layout and only closes the dialog,
                        // unlike the activity's cancelTv that opened it.
                        dialog?.dismiss()
                    })
                    .addViewOnclick(R.id.sureTv, View.OnClickListener {
                        dialog?.dismiss()
                        // The request runs only after confirmation, and its outcome reaches the
                        // cancelData observer.
                        mViewModel.cancelStock(serial)
                    })
                    .build()
                dialog?.show()
                // The prompt text is written into the dialog's infoTv after the dialog is shown.
                dialog?.findViewById<TextView>(R.id.infoTv)?.text = "是否取消本次出库"
            }

            qr_code_iv.id, first_one.id, first_two.id, second_one.id, second_two.id -> {
                // Enlarges whatever bitmap the view currently shows, including the placeholder
                // image when no photo loaded.
                val drawable: Drawable = (v as ImageView).drawable
                val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
                bigImageLoader(bitmap)
            }

        }
    }

    private fun bigImageLoader(bitmap: Bitmap) {
        // A local dialog that shadows the field, so the cancel dialog is not affected.
        val dialog = Dialog(this)
        val image = ImageView(this)
        image.setImageBitmap(bitmap)
        dialog.setContentView(image)
        // Read after setContentView, which attaches the image with layout params, and then resized
        // to a 343 dp square.
        val params = image.layoutParams
        params.width = ScreenUtils.dip2px(this, 343f)
        params.height = ScreenUtils.dip2px(this, 343f)
        image.layoutParams = params
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        // Tapping the enlarged image closes the dialog.
        image.setOnClickListener { dialog.cancel() }
    }

}
