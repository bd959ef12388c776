/*
 * Collects a weight typed by the user and returns it to the caller under "center_weight" when the
 * title bar's right text is tapped; empty input shows a prompt instead.
 */
package com.allavik.sort.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;
import com.zhehe.common.util.DtLog;

/**
 * 填写一项废品的中心核重，以 "center_weight" 返回给 AppointOrderItemActivity
 */
public class WasteWeightActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_center_weight)
    EditText etCenterWeight;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_waste_weight);
        unbinder = ButterKnife.bind(this);

        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input that is only spaces count as empty.
                String weight = etCenterWeight.getText().toString().trim();
                // Any non-empty text is accepted as it is, e.g. "12.5"; it is not parsed here.
                if (weight.length() > 0) {
                    Intent intent = new Intent();
                    // Sent as a string, not a number.
                    intent.putExtra("center_weight", weight);
                    // Must come before finish for the caller to receive the weight.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The screen stays open so the user can type a weight.
                    DtLog.showMessage(mContext, "请输入重量");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}
