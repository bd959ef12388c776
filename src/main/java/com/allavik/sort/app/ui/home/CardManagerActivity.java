/*
 * A card screen with a back button and two entries that each start a barcode scan in
 * ScanCodeActivity, with the orientation unlocked and an empty prompt. The two scans differ only
 * in the scan-code type they pass, 1 or 2.
 */
package com.allavik.sort.app.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.util.statusbar.StatusBarUtil;
import cn.com.zenvifen.generalui.activity.MutualBaseActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.main.ScanCodeActivity;

public class CardManagerActivity extends MutualBaseActivity{


    @BindView(R.id.ll_card_withdraw_deposit)
    LinearLayout ll_card_withdraw_deposit;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before the layout is set.
        StatusBarUtil.transparencyBar(activity);

        setContentView(R.layout.activity_card_manager);
        // Binding must come after setContentView, or the required lookups find no views.
        unbinder = ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @OnClick({R.id.img_ic_back,R.id.ll_card_active,R.id.ll_card_withdraw_deposit})
    public void OnCLickVIew(View view){
        switch (view.getId()){
            case R.id.img_ic_back:
                finish();
                break;
            case R.id.ll_card_active:
                  // Scan-code type 1; the scan result comes back to this activity through the
                  // activity-result mechanism.
                  new IntentIntegrator(this).setOrientationLocked(false).setPrompt("").setCaptureActivity(ScanCodeActivity.class).setScanCodeType(1).initiateScan();
                break;
            case R.id.ll_card_withdraw_deposit:
                // Same scan setup as the entry above except for scan-code type 2.
                new IntentIntegrator(this).setOrientationLocked(false).setPrompt("").setCaptureActivity(ScanCodeActivity.class).setScanCodeType(2).initiateScan();
                break;
            default:
                break;
        }
    }
}
