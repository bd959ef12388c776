/*
 * Runs a camera screen that decodes barcodes continuously through CaptureManager and barCodeView,
 * and routes each result by its text. Text containing "JBT" is sent with the stored "id" to
 * ScanViewModel.clearOrderList. Text containing the h5 qrcode page path opens
 * PackageResultActivity with that text as "url". The manual-input dialog sends typed text through
 * the same clearOrderList call. initDataObserver then either resumes scanning or opens
 * ClearDetailActivity with the returned serial.
 */
package com.allavik.sort.app.module.business.user.view

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.com.zenvifen.common.util.statusbar.StatusBarUtil

import com.google.zxing.ResultPoint
import com.allavik.sort.app.R
import com.allavik.sort.app.module.business.clearOrder.view.ClearDetailActivity
import com.allavik.sort.app.network.utils.getStringData
import com.allavik.sort.app.ui.base.BaseLifeCycleActivity
import com.allavik.sort.app.ui.mine.viewmodel.ScanViewModel
import com.allavik.sort.app.widget.dialog.CustomDialog
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.luck.picture.lib.tools.ScreenUtils
import kotlinx.android.synthetic.main.activity_scan.*

class ScanActivity : BaseLifeCycleActivity<ScanViewModel>() {
    // Torch state starts off, so the first tap on flash_light turns the torch on; the flag and the
    // button label are always changed together.
    private var flash_flag = false
    // Assigned in initView; onResume, onPause, onDestroy and the permission callback all call it,
    // so it must be set before any of them runs.
    private lateinit var capture :CaptureManager
    private var dialog: CustomDialog? = null
    // Reassigned after each dialog is shown; the OK handler reads it only when tapped, which
    // happens after this assignment.
    private var package_edit: EditText? = null

    override fun getLayoutId(): Int {
       return  R.layout.activity_scan
    }
    override fun setStatusBar() {
        StatusBarUtil.transparencyBar(this)
    }
    override fun initView() {
        super.initView()
        setOnClickListeners(backIv,manual_input,flash_light)
        capture = CaptureManager(this, barCodeView)
        // Passing null as the saved state means the capture setup always starts fresh from the
        // launching intent.
        capture.initializeFromIntent(intent, null)
        capture.decode()
        // barcodeResult fires for every decoded frame; codes matching neither branch are ignored,
        // so scanning just continues.
        barCodeView.decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult?) {
                Log.e("0001111",result?.text.toString())
                if (result?.text?.contains("JBT") == true) {
                    //此处获取扫描的二维码内容
                    barCodeView.pause()
                    mViewModel.clearOrderList(getStringData("id"),"",result.text)
                } else if (result?.text?.contains("/h5/www/activity/user/common/qrcode/index.html") == true) {
                    barCodeView.pause()
                    val intent = Intent(this@ScanActivity, PackageResultActivity::class.java)
                    intent.putExtra("url", result?.text)
                    startActivity(intent)
                    finish()
                }
            }

            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
            }
        })

    }

    // Reached after both a scan and manual entry, because both call clearOrderList.
    override fun initDataObserver() {
        mViewModel.data.observe(this, Observer {
            // TextUtils.isEmpty is true for null as well as "", so a missing serial counts as a
            // bad code; resuming restarts the scanner that barcodeResult paused.
            if(TextUtils.isEmpty(it.serial)){
                showToast("包裹码错误")
                barCodeView.resume()
            }else{
                val intent = Intent(this,ClearDetailActivity::class.java)
                intent.putExtra("serial",it.serial)
                startActivity(intent)
                // Finishing removes the scanner from the back stack, so going back from the detail
                // page skips it.
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.backIv -> {
                finish()
            }
            R.id.manual_input -> {
                // A new dialog is built on every tap, sized to 84% of screen width; for example,
                // 1080 px gives 1080 × 0.84 = 907.2, truncated to 907 px.
                dialog = CustomDialog.Builder(this)
                    .view(R.layout.dialog_package_input)
                    .style(R.style.dialog)
                    .widthpx((ScreenUtils.getScreenWidth(this) * 0.84).toInt())
                    .heightpx(WindowManager.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(false)
                    .addViewOnclick(R.id.closeIv, View.OnClickListener {
                        dialog?.dismiss()
                    })
                    .addViewOnclick(R.id.btn_ok, View.OnClickListener {
                        // With empty input the dialog stays open with a toast; otherwise it closes
                        // and the typed code follows the same path as a scanned one.
                        if(TextUtils.isEmpty(package_edit?.text.toString())){
                            showToast("包裹码不能为空")
                        }else{
                            dialog?.dismiss()
                            mViewModel.clearOrderList(getStringData("id"),"",package_edit?.text.toString())
                        }
                    })
                    .build();
                dialog?.show()
                package_edit = dialog?.findViewById(R.id.package_edit)
            }
            R.id.flash_light -> {
                if(flash_flag){
                    // Each branch flips the torch, relabels the button and flips the flag.
                    barCodeView.setTorchOff();
                    var flash_light:TextView = findViewById(R.id.flash_light)
                    flash_light.text = "打开手电筒"
                    flash_flag = false
                }else{
                    barCodeView.setTorchOn();
                    var flash_light:TextView = findViewById(R.id.flash_light)
                    flash_light.text = "关闭手电筒"
                    flash_flag = true
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwarding these lifecycle calls starts and stops the camera along with the activity.
        capture.onResume();
    }

    override fun onPause() {
        super.onPause()
        capture.onPause();
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy();
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets CaptureManager act on the camera permission result it may have requested.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The barcode view gets the first chance to consume the key; the default handling runs
        // only if it does not.
        return barCodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
