/*
 * Shows a success or failure title, icon and text chosen from the "result" extra, and closes when
 * the finish button is tapped.
 */
package com.allavik.sort.app.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

/**
 * 支付结果：extra "result" 为 "1" 成功，"2" 失败
 */
public class PayResultActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.img_pay_result)
    ImageView imgPayResult;
    @BindView(R.id.tv_pay_result)
    TextView tvPayResult;
    /**
     * Set in initView and released in onDestroy.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs before ButterKnife.bind, because binding looks the views up in this content.
        setContentView(R.layout.activity_pay_result);
        unbinder = ButterKnife.bind(this);

        // Calling equals on the literal avoids a null check. Any value other than "1", including a
        // missing extra, shows the failure state.
        if ("1".equals(getIntent().getStringExtra("result"))) {//成功
            titleBar.setTitle("支付成功");
            imgPayResult.setImageResource(R.mipmap.pay_success_icon);
            tvPayResult.setText("支付成功");
        } else {//失败
            titleBar.setTitle("支付失败");
            imgPayResult.setImageResource(R.mipmap.pay_fail_icon);
            tvPayResult.setText("支付失败");
        }
    }

    @OnClick({R.id.tv_finish})
    public void OnClickView(View view) {
        // Only closes the screen; it sets no result for the caller.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if initView never ran, so there is nothing to unbind.
        if (unbinder != null)
            unbinder.unbind();
    }
}
