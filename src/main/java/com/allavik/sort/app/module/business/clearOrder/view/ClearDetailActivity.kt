/*
 * Shows one sorting order for review and payment: it loads the order and the account balance
 * through ClearOrderDetailViewModel, fills the form from the LiveData replies, and sets which
 * fields can be edited from the order status. While the status is "8", edits to impurity weight or
 * unit price recompute the adjusted total into all_money. Images shot or picked through
 * PictureSelector are compressed with Luban, uploaded, and added to selectList. The pay button
 * checks the form, then either sends the user to SetPayPwdActivity when passwordCode is "0" or
 * opens a payment popup that calls orderPay, directly or after a password dialog. The pay reply,
 * or a showTip call tagged 55, opens PayResultActivity and closes this screen.
 */
package com.allavik.sort.app.module.business.clearOrder.view

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil
import cn.com.zenvifen.generalui.util.MD5Tool
import com.allavik.sort.app.MainApplication
import com.allavik.sort.app.R
import com.allavik.sort.app.listener.PermissionListener
import com.allavik.sort.app.module.business.clearOrder.adapter.GridImageAdapter
import com.allavik.sort.app.module.business.deviceOrder.view.PayResultActivity
import com.allavik.sort.app.module.business.user.view.SetPayPwdActivity
import com.allavik.sort.app.module.business.user.view.VerifyIdCardActivity
import com.allavik.sort.app.network.model.BigCategoryResponse
import com.allavik.sort.app.network.model.ClearOrderDetailResponse
import com.allavik.sort.app.network.utils.LoadingViewDialog
import com.allavik.sort.app.network.utils.getBoolData
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.network.utils.setTextForeColor
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.ClearOrderDetailViewModel
import com.allavik.sort.app.utils.GlideEngine
import com.allavik.sort.app.views.PayPassDialog
import com.allavik.sort.app.views.PayPassView
import com.allavik.sort.app.widget.CustomPopupWindow
import com.allavik.sort.app.widget.FullyGridLayoutManager
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.ScreenUtils
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLEditText
import com.zhehe.common.util.SpEditor
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.activity_clear_detail.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * initView, initDataObserver, showTip, setStatusBar and getLayoutId override BaseLifeCycleActivity
 * hooks, and the generic argument sets the type of mViewModel to ClearOrderDetailViewModel.
 */
class ClearDetailActivity : BaseLifeCycleActivity<ClearOrderDetailViewModel>(){

    /**
     * Assigned in initView; the grid shows selectList and is capped at three images by
     * setSelectMax.
     */
    private lateinit var imgAdapter: GridImageAdapter
    /**
     * Confirmation box opened by the payment popup's close icon; its confirm button closes both
     * this box and payPop.
     */
    private var payDialog:CustomDialog?=null
    /**
     * The payment popup currently built by showPayInfo; while it is non-null and showing,
     * dispatchTouchEvent keeps touches from the activity's views.
     */
    private var payPop: CustomPopupWindow?=null
    /**
     * Password entry dialog; the pay observer writes an error hint into it when the reply status
     * is "1".
     */
    var pwdDialog: PayPassDialog? = null
    /**
     * Latest order reply; the price watcher needs its weight_amount and does nothing while it is
     * still null.
     */
    private var response: ClearOrderDetailResponse? =null
    private  var saveDialog:CustomDialog?=null
    private var tipDialog:CustomDialog?=null
    /**
     * Created on first use; shown during compression and during payment without a password, and
     * dismissed by the upload reply, the pay reply, a compression error or showTip with origin 55.
     */
    private val loadView: LoadingViewDialog by lazy { LoadingViewDialog() }
    /**
     * Images shared by the grid, the preview and the payment call; picked images are added only
     * after upload, with the server url as path, while settled orders fill it from the order's
     * stored image paths.
     */
    private var selectList: MutableList<LocalMedia> = arrayListOf()
    var parent_category_list = mutableListOf<BigCategoryResponse.ListBean>()
    var child_category_list = mutableListOf<BigCategoryResponse.ListBean>()
    private var serial="" //订单号
    private var phoneNumber=""
    var parent_id = "" //大类id
    var child_id = "" //小类id
    /**
     * Only "8" unlocks the editable fields, the category pickers and adding pictures.
     */
    private var status = "" // 订单状态
    private var account = "" // 账户余额
    /**
     * Formatted total shown in the payment popup and the password dialog; set from actual_money on
     * load and replaced by the watcher after each valid edit.
     */
    private var all_money = "" // 总金额
    /**
     * The value "0" makes the pay button route to SetPayPwdActivity instead of the payment popup.
     */
    private var passwordCode = "" //是否已设置支付密码

    override fun setStatusBar() {
        StatusBarUtil.statusBarWhiteMode(this)
        StatusBarUtil.setStatusBarColor(this, R.color.main_color)
    }

    override fun initView() {
        super.initView()
        // getStringExtra returns null when the extra is missing, and toString then gives the text
        // "null", so serial is never null.
        serial =intent.getStringExtra("serial").toString()
        // Three columns, vertical, so three images fill one row of the grid.
        val manager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.img_recyclerView).layoutManager = manager
        imgAdapter = GridImageAdapter(this)
        // Later code appends to selectList, calls setList again and then notifies the adapter.
        imgAdapter.setList(selectList)
        imgAdapter.setSelectMax(3)
        findViewById<RecyclerView>(R.id.img_recyclerView).adapter = imgAdapter
        // Requests go out first; their replies arrive through the observers set up in
        // initDataObserver, while dialogs and listeners are built right after.
        initData()
        initDialog()
        initListener()
    }

    private fun initDialog() {
        // Reusable message box: callers call show() and then write their own text into infoTv.
        tipDialog = CustomDialog.Builder(this)
            .view(R.layout.dialog_remind_info)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(false)
            .addViewOnclick(R.id.infoSureTv) {
                tipDialog?.dismiss()
            }
            .build()

        payDialog = CustomDialog.Builder(this)
            .view(R.layout.dialog_remind_new)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(false)
            .addViewOnclick(R.id.cancelTv) {
                payDialog?.dismiss()
            }
            .addViewOnclick(R.id.sureTv){
                // Confirming here closes the payment popup without paying.
                payDialog?.dismiss()
                payPop?.dismiss()
            }
            .build()
        saveDialog = CustomDialog.Builder(this)
            .view(R.layout.dialog_remind_new)
            .style(R.style.dialog)
            .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelTouchout(false)
            .addViewOnclick(R.id.cancelTv) {
                saveDialog?.dismiss()
            }
            .addViewOnclick(R.id.sureTv) {

            }
            .build()
    }

    private fun initListener() {
        // Each view in this array is routed to onClick, which switches on the view id.
        val clickLiner = arrayOf(backIv,call_phone,big_category,small_category,payBtn)
        setOnClickListeners(clickLiner)

        imgAdapter?.setOnPicClickListner(object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                // Adding pictures is only allowed while the order waits for review (status "8").
                if (status=="8"){
                    showPop()
                }else{
                    showToast("该状态下不可添加图片")
                }

            }

            override fun onDeletePicClick(index: Int) {

            }
        })

        imgAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // This local list shadows the field; the preview opens at the tapped position
                // inside the adapter's current list.
                val selectList = imgAdapter?.list
                if (selectList!!.isNotEmpty()) {
                    PictureSelector.create(this@ClearDetailActivity)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList)
                }
            }
        })

        // Both fields share the same logic, and each run reads both fields, whichever one changed.
        setWatcherListener(free_edit)
        setWatcherListener(unit_price_edit)

    }

    // 扣杂或单价变化时重新计算调整后总额
    private fun setWatcherListener(editView: BLEditText) {
        // Recomputes (weight_amount - impurity) × unit price and writes it to moneyTv and
        // all_money.
        editView.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Partial input such as "12." or an empty field is skipped, so the last computed
                // total stays on screen until a complete number is entered.
                if (s.toString().endsWith(".") || s.toString().isEmpty()){
                    return
                }
                val freeEdit = free_edit.text.toString()
                val singlePrice = unit_price_edit.text.toString()
                try {
                    if (!TextUtils.isEmpty(freeEdit)){
                        // Recomputing only happens after the order has loaded and while it is in
                        // status "8".
                        if (response!=null &&status=="8"){
                            // A null weight_amount throws at !! and a non-numeric entry throws in
                            // toFloat; both land in the catch below.
                            if (response?.weight_amount?.toFloat()!!<freeEdit.toFloat()){
                                showToast("扣杂不能大于总重量")
                                // setText re-enters afterTextChanged, so the total is recomputed
                                // with zero impurity before this outer call returns.
                                free_edit.setText("0")
                                free_edit.setSelection(free_edit.text.toString().length)
                                return
                            }
                            // A missing or zero price leaves the previous total unchanged.
                            if (!TextUtils.isEmpty(singlePrice) &&singlePrice.toFloat() !=0F){
                                // Locale.US fixes the decimal separator to a dot whatever the
                                // device locale, so the string parses again later.
                                val decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))//格式化小数
                                // Example: weight 100, impurity 5, price 1.2 gives 95 × 1.2 = 114,
                                // formatted as "114.00".
                                val num = decimalFormat.format((response?.weight_amount?.toFloat()!!-freeEdit.toFloat())*singlePrice.toFloat())//返回String类型
                                // The prefix before the number is six characters, so the colour
                                // span runs from 6 to 6 + length + 1 and covers the number plus
                                // the currency sign; for "114.00" that is 6 to 13.
                                moneyTv.text = setTextForeColor(
                                    "调整后总额：${num}元",
                                    6,
                                    6 + num.toString().length + 1,
                                    Color.parseColor("#145FC7")
                                )
                                all_money = num
                            }
                        }

                    }
                }catch (e:Exception){
                    // Covers any parse failure or null weight raised above; the fields keep what
                    // was typed.
                    showToast("格式转换异常")
                    return
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun initData() {
        // Fetches the order by the stored user id and serial; accountMoney brings the balance and
        // passwordCode used at payment time.
        mViewModel.clearOrderList(getStringData("id"),serial,"")
        mViewModel.accountMoney(getStringData("id"))
    }

    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer {
            // Kept for the price watcher, which reads weight_amount from it.
            response = it
            sort_name.text = it.block
            phoneNumber = it.recycling_phone
            driver_name.text = it.recycling_name
            label_code.text = it.package_code
            car_number.text = it.car_number
            big_category.text = it.parent_category_name
            small_category.text = it.category_name
            weightTv.text = "${it.weight_amount}kg"
            // These setText calls fire the watchers, but status is only assigned further down, so
            // on the first load the watchers still see the old status and skip; the "8" branch
            // then sets the total from actual_money.
            unit_price_edit.setText(it.price)// 单价
            free_edit.setText(it.impurity_weight) //杂质重量
            remark_edit.setText(it.comment)

            serialTv.text = it.serial
            way_bill_no.text = it.transport_serial
            create_time.text = it.created_at

            parent_id = it.parent_id
            child_id = it.category_id
            status = it.status
            imgAdapter.setStatus(status)
            // Statuses other than "8", "12" and "6" leave the views as the layout defines them.
            when(status){
                "8" ->{
                    order_status.text = "待复核"
                    free_edit.isEnabled = true
                    free_edit.isFocusable = true
                    free_edit.isFocusableInTouchMode =true
                    remark_edit.isEnabled = true
                    remark_edit.isFocusable =true
                    remark_edit.isFocusableInTouchMode =true
                    unit_price_edit.isEnabled = true
                    unit_price_edit.isFocusable = true
                    unit_price_edit.isFocusableInTouchMode = true
                    pay_time_rv.visibility = View.GONE
                    finish_time_rv.visibility = View.GONE
                    bottom_liner.visibility = View.VISIBLE
                    // setCompoundDrawables uses the drawable's own bounds, so they are set before
                    // it is attached.
                    val drawable= resources.getDrawable(R.mipmap.down_arrow_black)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    // When the stored category_id is anything but "0", the big-category picker is
                    // locked and loses its arrow; the small-category picker stays open either way.
                    if (getStringData("category_id") !="0"){
                        big_category.isEnabled =false
                        big_category.setCompoundDrawables(null,null,null,null)
                    }else{
                        big_category.isEnabled = true
                        big_category.setCompoundDrawables(null,null,drawable,null)
                    }
                    small_category.isEnabled = true
                    small_category.setCompoundDrawables(null,null,drawable,null)
                    // Same span rule as the watcher, with the six-character prefix.
                    moneyTv.text = setTextForeColor(
                        "调整后总额：${it.actual_money}元",
                        6,
                        6 + it.actual_money.length + 1,
                        Color.parseColor("#145FC7")
                    )
                    all_money = it.actual_money

                }
                "12" -> {
                    order_status.text = "已支付，待管家确认"
                    free_edit.isEnabled = false
                    free_edit.isFocusable = false
                    free_edit.isFocusableInTouchMode =false
                    remark_edit.isEnabled = false
                    remark_edit.isFocusable =false
                    remark_edit.isFocusableInTouchMode =false
                    unit_price_edit.isEnabled = false
                    unit_price_edit.isFocusable = false
                    unit_price_edit.isFocusableInTouchMode = false
                    pay_time_rv.visibility = View.VISIBLE
                    finish_time_rv.visibility = View.GONE
                    bottom_liner.visibility = View.GONE
                    big_category.isEnabled = false
                    small_category.isEnabled = false
                    big_category.setCompoundDrawables(null,null,null,null)
                    small_category.setCompoundDrawables(null,null,null,null)
                    // A plain white background replaces the input border so locked fields read as
                    // text.
                    val drawable = DrawableCreator.Builder().setSolidColor(Color.parseColor("#ffffff"))
                        .build()
                    free_edit.background = drawable//设置无焦点背景值
                    unit_price_edit.background = drawable
                    // This prefix is four characters, so the span runs from 4 to 4 + length + 1.
                    moneyTv.text = setTextForeColor(
                        "已支付：${it.actual_money}元",
                        4,
                        4 + it.actual_money.length + 1,
                        Color.parseColor("#145FC7")
                    )
                    pay_time.text = it.updated_at
                    finish_time.text = it.payment_time
                    // Stored order images become LocalMedia entries with only path set, enough for
                    // the grid and the preview.
                    for (i in it.image){
                        val media = LocalMedia()
                        media.path = i.image
                        selectList.add(media)
                    }
                    imgAdapter.setList(selectList)
                    imgAdapter.notifyDataSetChanged()

                }
                "6" -> {
                    order_status.text = "已结算"
                    free_edit.isEnabled = false
                    free_edit.isFocusable = false
                    free_edit.isFocusableInTouchMode =false
                    remark_edit.isEnabled = false
                    remark_edit.isFocusable =false
                    remark_edit.isFocusableInTouchMode =false
                    unit_price_edit.isEnabled = false
                    unit_price_edit.isFocusable = false
                    unit_price_edit.isFocusableInTouchMode = false
                    pay_time_rv.visibility = View.VISIBLE
                    finish_time_rv.visibility = View.VISIBLE
                    bottom_liner.visibility = View.GONE
                    big_category.isEnabled = false
                    small_category.isEnabled = false
                    big_category.setCompoundDrawables(null,null,null,null)
                    small_category.setCompoundDrawables(null,null,null,null)
                    val drawable = DrawableCreator.Builder().setSolidColor(Color.parseColor("#ffffff"))
                        .build()
                    free_edit.background = drawable//设置无焦点背景值
                    unit_price_edit.background = drawable
                    moneyTv.text = setTextForeColor(
                        "已支付：${it.actual_money}元",
                        4,
                        4 + it.actual_money.length + 1,
                        Color.parseColor("#145FC7")
                    )
                    pay_time.text = it.updated_at
                    finish_time.text = it.payment_time
                    for (i in it.image){
                        val media = LocalMedia()
                        media.path = i.image
                        selectList.add(media)
                    }
                    imgAdapter.setList(selectList)
                    imgAdapter.notifyDataSetChanged()
                }
            }

        })

        // Both category observers are given this activity.
        mViewModel.bigData.observe(this, BigCategoryObserver(this))

        mViewModel.smallData.observe(this, SmallCategoryObserver(this))
        // Stored only; showPayInfo and the pay button read these values later.
        mViewModel.accountData.observe(this, Observer {
            account = it.account_money
            passwordCode = it.passwordCode
        })
        // Ends the loading started in the compression onStart and adds the uploaded image by its
        // server url.
        mViewModel.uploadData.observe(this, Observer {
            loadView.dismissLoading()
            val localMedia = LocalMedia()
            localMedia.path = it.url
            selectList.add(localMedia)
            imgAdapter.setList(selectList)
            imgAdapter.notifyDataSetChanged()
        })
        mViewModel.payData.observe(this, Observer {
            loadView.dismissLoading()
            if (it.status == "1"){    //1密码输入错误
                // The password dialog stays open so the user can enter the password again.
                pwdDialog?.payViewPass?.setHintText("密码错误")
            }else{
                pwdDialog?.dismiss()
                val intent =  Intent(this, PayResultActivity::class.java)
                // An impurity field that is zero or not a number gives origin "2"; for example
                // "0.0" parses to 0F and gives "2", while "3.5" gives "3".
                if ((free_edit.text.toString().toFloatOrNull() ?: 0F)==0F){
                    intent.putExtra("origin","2")
                }else{
                    intent.putExtra("origin","3")
                }
                intent.putExtra("status","1") //状态成功
                startActivity(intent)
                finish()
            }
        })
    }

    /**
     * Origin 55 is the same tag passed to orderPay; on it the result screen opens with status "2",
     * using the same origin rule as the pay observer.
     */
    override fun showTip(msg: String, tip: Int, origin: Int) {
        super.showTip(msg, tip, origin)
        if (origin ==55){
            loadView.dismissLoading()
            val intent = Intent(this, PayResultActivity::class.java)
            if ((free_edit.text.toString().toFloatOrNull() ?: 0F)==0F){
                intent.putExtra("origin","2")
            }else{
                intent.putExtra("origin","3")
            }
            intent.putExtra("status","2") //状态失败
            startActivity(intent)
            finish()
        }
    }

    /**
     * Bottom sheet with camera, gallery and cancel; both picker paths use request code 188, which
     * onActivityResult sends to upLoadPicture.
     */
    private fun showPop() {
        val pop:CustomPopupWindow = CustomPopupWindow.Builder(this)
            .setContentView(R.layout.pop_updata)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.popupAnimation)
            .setOutSideCancel(true)
            .setBackGroundAlpha(0.5f)
            .builder()
            .showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        pop.getItemView(R.id.take_photo).setOnClickListener {
            // The camera path crops before compressing; the gallery path allows one image at a
            // time.
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(3)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .cropCompressQuality(70)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .enableCrop(true)// 裁剪
                .compress(true)
                .forResult(188)
            // The sheet closes as soon as the picker is launched.
            pop.dismiss()
        }
        pop.getItemView(R.id.fromPhotos).setOnClickListener {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(3)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .compress(true)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(188)
            pop.dismiss()
        }
        pop.getItemView(R.id.cancel).setOnClickListener {
            pop.dismiss()
        }
    }

    /**
     * Only the first image's compressPath is used; the compression callbacks drive the loading
     * view and the upload request.
     */
    private fun upLoadPicture(images: List<LocalMedia>) {
        if (images.isNotEmpty()){
            val path = images[0].compressPath
            Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(object : OnCompressListener{
                    override fun onStart() {
                        loadView.beginLoading(this@ClearDetailActivity)
                    }

                    override fun onSuccess(file: File) {
                        // Loading stays on until the uploadData observer dismisses it.
                        mViewModel.uploadImg(file)
                    }

                    override fun onError(e: Throwable?) {
                        // Compression failure only ends the loading; nothing is uploaded.
                        loadView.dismissLoading()
                    }

                })
                .launch()
        }

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.backIv -> {
                finish()
            }
            R.id.call_phone ->{
                // CALL_PHONE is requested first; ACTION_DIAL only opens the dialer with the
                // number, and an empty phoneNumber does nothing.
                requestRunPermission(arrayOf("android.permission.CALL_PHONE"), object :PermissionListener{
                    override fun onGranted() {
                        if (!TextUtils.isEmpty(phoneNumber)){
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:$phoneNumber")
                            )
                            startActivity(intent)
                        }
                    }
                    override fun onDenied(deniedPermission: MutableList<String>) {
                        showToast("请打开权限设置")
                    }
                })
            }
            R.id.big_category -> {
                // The result comes back through the bigData observer.
                mViewModel.bigCategory()
            }
            R.id.small_category ->{
                // Small categories depend on the chosen big category, and the request also sends
                // the stored company_id.
                if (TextUtils.isEmpty(parent_id)){
                    showToast("暂无大类id")
                    return
                }
                val companyId = SpEditor.getInstance(MainApplication.getApp()).loadStringInfo("company_id")
                mViewModel.smallCategory(parent_id,companyId)
            }
            R.id.payBtn ->{
                // A value that is not a number counts as zero here.
                if ((free_edit.text.toString().toFloatOrNull() ?: 0F)!=0F){  // 有扣杂时需上传图片并填写说明
                    if (selectList.size ==0){
                        tipDialog?.show()
                        val inforTv = tipDialog?.findViewById<TextView>(R.id.infoTv)
                        inforTv?.text = "请上传图片"
                        return
                    }
                    if (TextUtils.isEmpty(remark_edit.text.toString())){
                        tipDialog?.show()
                        val inforTv = tipDialog?.findViewById<TextView>(R.id.infoTv)
                        inforTv?.text = "请输入订单问题说明"
                        return
                    }
                }
                if (TextUtils.isEmpty(parent_id)){
                    showToast("请先选择大类")
                    return
                }
                if (TextUtils.isEmpty(child_id)){
                    showToast("请选择小类")
                    return
                }
                val unitPrice = unit_price_edit.text.toString()
                // An empty price, or one that parses to zero, stops the payment here.
                if (TextUtils.isEmpty(unitPrice) || unitPrice.toFloatOrNull() ==0F){
                    showToast("请填写单价")
                    return
                }
                if (passwordCode=="0"){ //未设置密码
                    val intent = Intent(this, SetPayPwdActivity::class.java)
                    intent.putExtra("type",1)
                    // Request code 2457 is handled in onActivityResult, which refreshes account
                    // data and opens the payment popup.
                    startActivityForResult(intent, 2457)
                }else{
                    showPayInfo()
                }
            }
        }
    }

    private fun showPayInfo() {
        // A new popup is built on each call and replaces payPop; outside taps do not close it.
        payPop = CustomPopupWindow.Builder(this)
            .setContentView(R.layout.pay_type_dialog)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAnimationStyle(R.style.popupAnimation)
            .setOutSideCancel(false)
            .setBackGroundAlpha(0.5f)
            .builder()
            .showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // The cash row and its divider are hidden, so the account row is the only visible choice.
        payPop?.getItemView(R.id.cash_rv)?.visibility =View.GONE
        payPop?.getItemView(R.id.line3)?.visibility =View.GONE

        val allMoneyTv =  payPop?.getItemView(R.id.moneyTv) as TextView
        val accountTv  =  payPop?.getItemView(R.id.accountTv) as TextView
        // Shows the balance from the last accountMoney reply and the total from all_money as they
        // are when the popup is built.
        accountTv.text = "$account" + "元"
        allMoneyTv.text = all_money
        val accountCheck  = payPop?.getItemView(R.id.account_check) as CheckBox
        val cashCheck   = payPop?.getItemView(R.id.cash_check) as CheckBox

        // Closing asks for confirmation through payDialog instead of dismissing right away.
        payPop?.getItemView(R.id.closeIv)?.setOnClickListener {
            payDialog?.show()
            val inforTv = payDialog?.findViewById<TextView>(R.id.infoTv)
            inforTv?.text = "是否放弃本次付款"
        }
        payPop?.getItemView(R.id.account_rv)?.setOnClickListener {
            accountCheck.isChecked = true
            cashCheck.isChecked = false
        }
        payPop?.getItemView(R.id.cash_rv)?.setOnClickListener {
            accountCheck.isChecked = false
            cashCheck.isChecked = true
        }

        payPop?.getItemView(R.id.submit)?.setOnClickListener {
            payPop?.dismiss()
            // Paths are joined with a trailing comma; for example two images "a" and "b" give
            // "a,b,".
            var images = ""
            for (i in selectList) {
                images += i.path + ","
            }
            // With the stored no_secret flag set, payment goes out at once with an empty password
            // and shows loading.
            if (getBoolData("no_secret")){ //免密
                loadView.beginLoading(this)
                // The last argument 55 is the tag that showTip checks.
                mViewModel.orderPay(
                    serial,
                    "1",
                    getStringData("id"),
                    free_edit.text.toString(),
                    child_id,
                    remark_edit.text.toString(),
                    images,
                    parent_id,
                    unit_price_edit.text.toString(),
                    "",
                    55
                )
            }else{
                payPop?.dismiss()
                showPayDialog(images)//需要密码
            }

        }
    }

    /**
     * The password typed in is passed through MD5Tool.encryptionStr and sent with the same fields
     * as the direct payment; the reply reaches the payData observer.
     */
    private fun showPayDialog(images: String) {
        pwdDialog = PayPassDialog(this, object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String?) {
                mViewModel.orderPay(
                    serial,
                    "1",
                    getStringData("id"),
                    free_edit.text.toString(),
                    child_id,
                    remark_edit.text.toString(),
                    images,
                    parent_id,
                    unit_price_edit.text.toString(),
                    MD5Tool.encryptionStr(passContent),
                    55
                )
            }

            override fun onPayClose() {
                pwdDialog?.dismiss()
            }

            // Opens the ID card check while the password dialog stays as it is.
            override fun onPayForget() {
                val intent = Intent(this@ClearDetailActivity, VerifyIdCardActivity::class.java)
                startActivity(intent)
            }
        })
        // Shows the total from all_money inside the password view.
        pwdDialog?.payViewPass?.setTipMoney(all_money)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false keeps the activity's own views from getting touches while the payment
        // popup is open.
        if (payPop !=null && payPop!!.isShowing){// 支付弹窗显示时拦截触摸事件
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    //回调函数
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode== Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val images = PictureSelector.obtainMultipleResult(data)
                    //调用上传照片的方法
                    upLoadPicture(images)
                }
                2457->{
                    // The password is set now, so passwordCode is fetched again for the next pay
                    // tap.
                    mViewModel.accountMoney(getStringData("id"))
                    // The popup reads account when it is built, so a refreshed balance that
                    // arrives later does not show in a popup that is already open.
                    showPayInfo()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_clear_detail
    }
}
