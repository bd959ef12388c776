/*
 * Scans one barcode and passes its text to ActivateRecycleCardActivity as "Id", along with the
 * scan type from the starting intent as "scanCode", then closes. A CaptureManager is attached to
 * the barcode view in onCreate, and the activity's resume, pause, destroy, state-saving and
 * permission callbacks are forwarded to it so the camera follows the activity's lifecycle. The
 * volume and other keys go to the barcode view first.
 */
package com.allavik.sort.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.home.ActivateRecycleCardActivity;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 扫描回收卡：扫到的卡号交给激活页，scanCode 1 激活，2 激活后提现（IntentIntegrator.setScanCodeType）
 */
public class ScanCodeActivity extends MutualBaseActivity {

    @BindView(R.id.barCodeView)
    DecoratedBarcodeView barCodeView;
    Unbinder unbinder;

    private CaptureManager capture;
    private int scanCodeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // barCodeView must already be bound here, so this relies on the content and bindings being
        // set up during super.onCreate.
        capture = new CaptureManager(this, barCodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // decodeSingle reports only the first barcode decoded.
        barCodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent intent = new Intent(mContext, ActivateRecycleCardActivity.class);
                // scanCodeType is read in initView and passed on unchanged.
                intent.putExtra("scanCode", scanCodeType);
                intent.putExtra("Id", result.getText());
                startActivity(intent);
                // Finishing here means Back from the activation screen does not return to the
                // camera.
                finish();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        unbinder = ButterKnife.bind(this);
        // Defaults to 0 when the intent carries no scan type.
        scanCodeType = getIntent().getIntExtra(IntentIntegrator.SCAN_CODE_TYPE, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so that the camera preview starts whenever the activity resumes.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so that the camera is released while the activity is paused.
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded before unbinding, while barCodeView is still set.
        capture.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the capture manager save its state, which initializeFromIntent reads back through
        // savedInstanceState.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result of the camera permission request to the capture manager.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the barcode view consumes stop there, such as the volume keys it uses for the
        // torch; all other keys go to the activity.
        return barCodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
