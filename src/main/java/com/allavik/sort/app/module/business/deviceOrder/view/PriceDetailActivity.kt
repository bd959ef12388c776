/*
 * Shows one recycling order for pricing: it loads the order by serial, fills the form, lets the
 * user pick a big and a small category from bottom popups and enter unit price and impurity
 * weight, then sets the price or cancels the order. initView reads the intent extras, sets the
 * form up as editable, builds the shared confirmation dialog, registers clicks and requests the
 * order detail; every server reply then arrives through the view model's LiveData observers in
 * initDataObserver. parent_id and child_id come from the loaded order and from popup picks, and
 * setPrice reads them. flag is set when a button opens the dialog and is read when the dialog is
 * confirmed. A successful price or cancel returns result code 1120 and closes the screen.
 */
package com.allavik.sort.app.module.business.deviceOrder.view

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.carbswang.android.numberpickerview.library.NumberPickerView
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.allavik.sort.app.R
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.tool.ToastTools
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.PriceDetailViewModel
import com.allavik.sort.app.widget.CustomPopupWindow
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.tools.ScreenUtils
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLEditText

import kotlinx.android.synthetic.main.activity_price_detail.*

class PriceDetailActivity : BaseLifeCycleActivity<PriceDetailViewModel>() {
    // Order serial from the intent; lateinit, so it must be assigned in initView before initData
    // or the dialog's actions read it.
    private lateinit var serial: String
    // Built once in initDialog and reused for both the save and the cancel prompt; only its
    // message text changes between uses.
    private var dialog: CustomDialog? = null

    // Mirrors the latest big-category list; a picker index is used directly as an index into it.
    internal var parent_category_list = ArrayList<BigCategoryResponse.ListBean>()
    // Mirrors the latest small-category list, indexed by the small picker in the same way.
    internal var child_category_list = ArrayList<BigCategoryResponse.ListBean>()
    private var status = "1"
    // Id of the chosen big category, seeded from the order detail and replaced on big-popup
    // confirm; while it is empty, small categories cannot be requested.
    internal var parent_id = ""
    // Id of the chosen small category; cleared whenever a new big category is confirmed.
    internal var child_id = ""
    // Tells the dialog's confirm button what to do: "1" cancels the order, any other value sets
    // the price; onClick assigns it each time it opens the dialog.
    private var flag = "1"

    override fun getLayoutId(): Int {
        return R.layout.activity_price_detail
    }

    override fun setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
        StatusBarUtil.statusBarWhiteMode(this)
    }

    override fun initView() {
        super.initView()
        serial = intent.getStringExtra("serial").toString()
        status = intent.getStringExtra("status").toString()

        // The form always starts in the editable pending-price state: category fields and edits
        // enabled, both save buttons shown, price time and the second image list hidden.
        order_status.text = "待定价"
        big_category.isEnabled = true
        small_category.isEnabled = true
        saveTv1.visibility = View.VISIBLE
        saveTv2.visibility = View.VISIBLE
        set_price_time.visibility = View.GONE
        second_image_rv.visibility = View.GONE

        free_edit.isEnabled = true
        free_edit.isFocusable = true
        free_edit.isFocusableInTouchMode = true
        unit_price_edit.isEnabled = true
        unit_price_edit.isFocusable = true
        unit_price_edit.isFocusableInTouchMode = true


        // Stars mark the four fields the save check or setPrice depends on.
        big_category_star.visibility = View.VISIBLE
        small_category_star.visibility = View.VISIBLE
        unit_price_star.visibility = View.VISIBLE
        free_weight_star.visibility = View.VISIBLE

        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic minimum size first; without bounds the arrow would have zero size.
        var arrowDrawable: Drawable? = resources.getDrawable(R.mipmap.down_arrow_black)
        arrowDrawable!!.setBounds(
            0,
            0,
            arrowDrawable.minimumWidth,
            arrowDrawable.minimumHeight
        )
        big_category.setCompoundDrawables(null, null, arrowDrawable, null)
        small_category.setCompoundDrawables(null, null, arrowDrawable, null)

        // One rounded (10 dp) translucent background instance is shared by both edit fields.
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(ScreenUtils.dip2px(this, 10f).toFloat())
            .setSolidColor(Color.parseColor("#0f145FC7"))
            .build();
        unit_price_edit.background = drawable
        free_edit.background = drawable
        // The dialog is built before click listeners exist, so the save and cancel branches always
        // find it.
        initDialog()

        // All these views route to the onClick override below.
        setOnClickListeners(backIv, saveTv1, cancel_order, saveTv2,
            big_category, small_category, first_one, first_two, second_one, second_two
        )
        // Only starts the request; the form is filled later by the data observer.
        initData()
    }

    private fun initDialog() {
        // Dialog width is 84% of the screen, e.g. 1080 px wide gives 1080 × 0.84 = 907.2,
        // truncated to 907 px.
        dialog = CustomDialog.Builder(this)
            .view(R.layout.dialog_remind_new)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(false)
            .addViewOnclick(R.id.cancelTV,
                View.OnClickListener { if (dialog != null) dialog!!.dismiss() }
            )
            .addViewOnclick(R.id.sureTv,
                View.OnClickListener {
                    // Price and weight are read from the edits at the moment of confirming, not
                    // when save was tapped.
                    if (dialog != null) dialog!!.dismiss()
                    if (flag == "1") {
                        mViewModel.cancelOrder(serial, getStringData("id"))
                    } else {
                        mViewModel.setPrice(
                            getStringData("id"),
                            serial,
                            findViewById<BLEditText>(R.id.unit_price_edit).text.toString(),
                            parent_id,
                            child_id,
                            findViewById<BLEditText>(R.id.free_edit).text.toString()
                        )
                    }
                }
            )
            .build()
    }

    private fun initData() {
        // The reply arrives on mViewModel.data and is handled in initDataObserver.
        mViewModel.orderDetail(serial)
    }

    override fun initDataObserver() {
        // Seeds parent_id and child_id from the order so saving without a new pick sends the
        // order's existing categories.
        mViewModel.data.observe(this, Observer {
            nameTv.text = it.recycling_name
            // Weight is shown with a unit suffix, e.g. total_weight "12.5" becomes "12.5kg".
            gross_weight.text = it.total_weight + "kg"
            big_category.text = it.parent_name
            small_category.text = it.category_name
            unit_price_edit.setText(it.price)
            free_edit.setText(it.impurity_weight)
            serialTv.text = it.serial
            order_create_time.text = it.created_at
            price_time_tv.text = it.updated_at
            parent_id = it.parent_id
            child_id = it.category_id
            // At most two images per group are loaded, in list order; extra entries are ignored
            // and an empty list loads nothing into the views.
            if (!it.first_image.isEmpty()) {
                Glide.with(this).load(it.first_image[0])
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.weight_empty_icon)
                            .error(R.mipmap.weight_empty_icon)
                    )
                    .into(first_one)
                if (it.first_image.size > 1) {
                    Glide.with(this).load(it.first_image[1])
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.weight_empty_icon)
                                .error(R.mipmap.weight_empty_icon)
                        )
                        .into(first_two)
                }
            }
            if (!it.second_image.isEmpty()) {
                Glide.with(this).load(it.second_image[0])
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.weight_empty_icon)
                            .error(R.mipmap.weight_empty_icon)
                    )
                    .into(second_one)
                if (it.second_image.size > 1) {
                    Glide.with(this).load(it.second_image[1])
                        .apply(
                            RequestOptions()
                                .placeholder(R.mipmap.weight_empty_icon)
                                .error(R.mipmap.weight_empty_icon)
                        )
                        .into(second_two)
                }
            }
        })

        // Each emission builds and shows a new bottom popup, so the picker appears only once the
        // list has arrived; an empty list gives a toast instead.
        mViewModel.bigData.observe(this, Observer {
            parent_category_list.clear()
            parent_category_list.addAll(it.list)
            if (parent_category_list.size > 0) {
                var pop = CustomPopupWindow.Builder(this)
                    .setContentView(R.layout.pop_category_choice)
                    .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.popupAnimation)
                    .setOutSideCancel(true)
                    .setBackGroundAlpha(0.5f)
                    .builder()
                    .showAtLocation(
                        this.window.decorView,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                val pickerView: NumberPickerView = pop.getItemView(R.id.picker_category) as NumberPickerView
                val chooseTv: TextView = pop.getItemView(R.id.txtChooseTitle) as TextView
                chooseTv.text = "选择大类"
                pop.getItemView(R.id.txtCancel)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            pop.dismiss()
                        }
                    })
                pop.getItemView(R.id.txtConfirm).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // pickerView.value is an index into both displayedValues and
                        // parent_category_list, because the names were copied in list order; a
                        // space is appended to the label. Picking a new big category resets the
                        // small label and child_id so the earlier small pick is not kept.
                        findViewById<TextView>(R.id.big_category).text = pickerView.displayedValues[pickerView.value] + " "
                        parent_id = parent_category_list[pickerView.value].id
                        small_category.text = "请选择小类"
                        child_id = ""
                        pop.dismiss()
                    }
                })
                // Names are copied so that picker index i matches list element i; e.g. with list
                // [A, B, C], choosing value 1 shows B and stores B's id.
                val strings = arrayOfNulls<String>(parent_category_list.size)
                for (i in 0 until parent_category_list.size) {
                    strings[i] = parent_category_list[i].name
                }
                pickerView.refreshByNewDisplayedValues(strings)

            } else {
                ToastTools.showToast("暂无大类列表")
            }
        })

        // Same flow as the big-category popup, for the small categories of the current parent_id.
        mViewModel.smallData.observe(this, Observer {
            child_category_list.clear()
            child_category_list.addAll(it.list)
            if (child_category_list.size > 0) {

                val smallPop = CustomPopupWindow.Builder(this)
                    .setContentView(R.layout.pop_category_choice)
                    .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.popupAnimation)
                    .setOutSideCancel(true)
                    .setBackGroundAlpha(0.5f)
                    .builder()
                    .showAtLocation(
                        this.window.decorView,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                val picker: NumberPickerView = smallPop.getItemView(R.id.picker_category) as NumberPickerView
                val txtChooseTitle: TextView = smallPop.getItemView(R.id.txtChooseTitle) as TextView
                txtChooseTitle.text = "选择小类"
                smallPop.getItemView(R.id.txtCancel)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            smallPop.dismiss()
                        }
                    })
                smallPop.getItemView(R.id.txtConfirm)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            findViewById<TextView>(R.id.small_category).text = picker.displayedValues[picker.value] + " "
                            child_id = child_category_list[picker.value].id
                            // Confirming a small category also overwrites the unit price with that
                            // category's price, replacing any typed value.
                            findViewById<BLEditText>(R.id.unit_price_edit).setText(child_category_list[picker.value].price)
                            smallPop.dismiss()
                        }
                    })
                val strings = arrayOfNulls<String>(child_category_list.size)
                for (i in 0 until child_category_list.size) {
                    strings[i] = child_category_list[i].name
                }
                picker.refreshByNewDisplayedValues(strings)

            } else {
                ToastTools.showToast("暂无此小类")
            }
        })
        // Status "1" is treated as failure: the server's error text is shown and the screen stays
        // open; any other status counts as success.
        mViewModel.priceData.observe(this, Observer {
            if (it.status == "1") {
                showToast(it.error)
            } else {
                showToast("定价成功")
                setResult(1120, Intent())
                finish()
            }
        })
        // Any cancel emission is treated as success, with the same result code as a successful
        // price.
        mViewModel.cancelData.observe(this, Observer {
            showToast("取消成功")
            setResult(1120, Intent())
            finish()
        })
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.saveTv1, R.id.saveTv2 -> {
                // Checks run in order: price empty, weight empty, then price zero (a price that is
                // no number counts as zero). The dialog opens only when all pass.
                if (TextUtils.isEmpty(unit_price_edit.text.toString())) {
                    showToast("单价不能为空")
                    return
                } else if (TextUtils.isEmpty(free_edit.text.toString())) {
                    showToast("扣杂重量不能为空")
                    return
                } else if ((unit_price_edit.text.toString().toFloatOrNull() ?: 0f) == 0f) {
                    showToast("单价不能为零")
                    return
                }
                // The dialog is shown before its message is set and before flag changes; flag is
                // read only when sureTv is tapped, so the order suffices.
                if (dialog != null) dialog!!.show()
                if (dialog != null) dialog!!.findViewById<TextView>(R.id.infoTv)
                    ?.setText("是否保存本次编辑结果?")
                flag = "2"
            }
            R.id.cancel_order -> {
                if (dialog != null) dialog!!.show()
                if (dialog != null) dialog!!.findViewById<TextView>(R.id.infoTv)?.setText("是否取消该订单？")
                // Marks the pending confirmation as a cancel, which needs no field checks.
                flag = "1"
            }
            R.id.first_one, R.id.first_two, R.id.second_one, R.id.second_two -> {
                // Takes the bitmap currently shown in the tapped thumbnail and opens it enlarged.
                val drawable = (v as ImageView).drawable as BitmapDrawable
                bigImageLoader(drawable.bitmap)
            }
            R.id.big_category -> {
                // Each tap requests the list again; the popup is opened by the bigData observer.
                mViewModel.bigCategory()
            }
            R.id.small_category -> {
                // Small categories need a parent id; the request also sends the stored company id.
                if (TextUtils.isEmpty(parent_id)) {
                    showToast("暂无大类id")
                    return
                }
                mViewModel.smallCategory(parent_id, getStringData("company_id"))
            }
        }
    }

    // Shows a bitmap in a plain dialog at a fixed 343 × 193 dp size, whatever the bitmap's aspect
    // ratio, on a transparent window background; tapping the image closes it.
    private fun bigImageLoader(bitmap: Bitmap) {
        val imageDialog = Dialog(this)
        val imageView = ImageView(this)
        imageView.setImageBitmap(bitmap)
        imageDialog.setContentView(imageView)


        // Read after setContentView, which attaches the image view and gives it layout params that
        // are then resized.
        val layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
        layoutParams.width = ScreenUtils.dip2px(this, 343f)
        layoutParams.height = ScreenUtils.dip2px(this, 193f)
        imageView.layoutParams = layoutParams

        imageDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        imageDialog.show()
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                imageDialog.cancel()
            }
        })
    }
}
