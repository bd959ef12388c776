/*
 * Shows one outbound stock order, chosen by the "serial" intent extra, along with its QR code and
 * weighing photos. initView reads the serial, sets up two picture grids and the enlarge-on-tap
 * handler, then calls loadData to ask the view model for the order. The data observer fills the
 * text fields, rebuilds both grids, makes the QR bitmap from the response content and shows or
 * hides the weight sections by order status. The bitmap field is shared between the observer and
 * the tap handler, so it stays null until data arrives.
 */
package com.allavik.sort.app.ui.main

import android.app.Dialog
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.allavik.sort.app.R
import com.allavik.sort.app.contants.GlobalEnv
import com.allavik.sort.app.tool.QRCodeUtil
import com.allavik.sort.app.ui.adapter.NetWeightPicAdapter
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.OutStockDetailViewModel
import com.allavik.sort.app.utils.SystemUtils
import kotlinx.android.synthetic.main.activity_out_stock_detail.*

class OutStockDetailActivity :
    BaseLifeCycleActivity<OutStockDetailViewModel>() {

    // Stays null when the extra is absent, and then loadData sends no request.
    private var serial: String? = null
    // Written by the data observer and read by the QR tap handler.
    private var bitmap: Bitmap? = null
    private var firstAdapter: NetWeightPicAdapter? = null
    private var secondAdapter: NetWeightPicAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_out_stock_detail


    override fun initView() {
        super.initView()
        serial = intent.getStringExtra("serial")
        title_bar.setTitle(GlobalEnv.getLoginResponese().data.company_name)
        // Both photo grids show two images per row.
        recycler_first.layoutManager = GridLayoutManager(this, 2)
        recycler_second.layoutManager = GridLayoutManager(this, 2)

        // Tapping the QR code shows it enlarged in a dialog; tapping the image closes it
        img_code.setOnClickListener {
            // Taps that come before the first response are ignored, because the bitmap has not
            // been made yet.
            if (bitmap != null) {
                val dialog = Dialog(this)
                val imageView = ImageView(this)
                imageView.setImageBitmap(bitmap)
                dialog.setContentView(imageView)
                val win = dialog.window
                // A transparent window background makes only the QR image appear over the screen.
                win?.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.show()

                imageView.setOnClickListener {
                    dialog.cancel()
                }
            }
        }
        // The request is sent after the listener is set up.
        loadData()
    }

    private fun loadData() {
        serial?.let {
            mViewModel.outStockDetail(it)
        }
    }

    override fun initDataObserver() {
        // Each emission replaces both adapters and makes a new bitmap, so a repeated response
        // redraws the whole screen.
        mViewModel.data.observe(this, {

            out_serial.text = it.order_detail.serial
            car_number.text = it.recycling_card.drive_num
            driver_name.text = it.recycling_card.drive_name
            big_category.text = it.category_detail.parent_category_name
            small_category.text = it.category_detail.category_name
            gross_weight.text = it.category_detail.total_weight
            tare_weight.text = it.category_detail.actual_weight
            net_weight.text = it.category_detail.net_weight

            // The first grid shows first_image and the second grid shows second_image, each with
            // the same item layout and image view id.
            firstAdapter = NetWeightPicAdapter(
                R.layout.adapter_businessmen_detail, it.category_detail.first_image,
                recycler_first, R.id.img_net_weight_pic, this
            )

            recycler_first.adapter = firstAdapter

            secondAdapter = NetWeightPicAdapter(
                R.layout.adapter_businessmen_detail,
                it.category_detail.second_image, recycler_second, R.id.img_net_weight_pic, this
            )
            recycler_second.adapter = secondAdapter


            // Width and height come from the same 150 dp conversion, so the code is square.
            bitmap = QRCodeUtil.createQRCodeBitmap(
                it.content, SystemUtils.dip2px(
                    this,
                    150F
                ), SystemUtils.dip2px(this, 150F)
            )

            img_code.setImageBitmap(bitmap)

            // Status "3" shows the gross, tare and net rows and the photo block, and "4" hides
            // them. Any other status leaves them as the layout or the last emission set them.
            when (it.order_detail.status) {
                "3" -> {
                    rv_gross_weight.visibility = View.VISIBLE
                    rv_tare_weight.visibility = View.VISIBLE
                    rv_net_weight.visibility = View.VISIBLE
                    weight_img_ll.visibility = View.VISIBLE
                }
                "4" -> {
                    rv_gross_weight.visibility = View.GONE
                    rv_tare_weight.visibility = View.GONE
                    rv_net_weight.visibility = View.GONE
                    weight_img_ll.visibility = View.GONE
                }
            }



        })
    }
}
