/*
 * Tops up the account: the user picks WeChat Pay or Alipay and enters an amount, RechargePresenter
 * places the order, and on rechargeSuccess PayUtils runs the chosen payment. payType is set by the
 * choice rows and is read both when the order is placed and when the payment runs. When PayUtils
 * reports a result, a "refresh_account" event is posted on LiveDataBus and the screen closes.
 */
package com.allavik.sort.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.ReChargeResponse;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.ReChargeListener;
import com.allavik.sort.app.presenter.RechargePresenter;
import com.allavik.sort.app.utils.LiveDataBus;
import com.allavik.sort.app.utils.PayUtils;
import com.zhehe.common.util.DtLog;

/**
 * 账户充值：微信或支付宝，下单后交给 PayUtils 支付
 */
public class RechargeActivity extends MutualBaseActivity implements ReChargeListener {

    @BindView(R.id.img_wx_select)
    ImageView imgWxSelect;
    @BindView(R.id.img_zhifubao_select)
    ImageView imgZhifubaoSelect;
    @BindView(R.id.et_payment_amount)
    EditText etPaymentAmount;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    Unbinder unbinder;

    /**
     * 0 微信，1 支付宝
     */
    private int payType = 0;
    RechargePresenter rechargePresenter;
    private PayUtils payUtils = new PayUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        unbinder = ButterKnife.bind(this);
        // WeChat is preselected to match the initial payType of 0.
        imgWxSelect.setSelected(true);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        rechargePresenter = new RechargePresenter(this, Injection.provideUserRepository(mContext));
    }

    @OnClick({R.id.tv_payment, R.id.rl_wx_select, R.id.rl_zhifubao_select})
    public void onViewClicked(View view) {
        // Each choice row sets payType and swaps the two selected marks, so only one shows as
        // chosen.
        switch (view.getId()) {
            case R.id.rl_wx_select:
                payType = 0;
                imgWxSelect.setSelected(true);
                imgZhifubaoSelect.setSelected(false);
                break;
            case R.id.rl_zhifubao_select:
                payType = 1;
                imgWxSelect.setSelected(false);
                imgZhifubaoSelect.setSelected(true);
                break;
            // The merchant id is the logged-in user's id from the stored login response, turned
            // into a string, and the amount is sent as typed after trimming.
            case R.id.tv_payment:
                // 参数顺序与 UserRepository.recharge 一致：商户、金额、支付平台
                rechargePresenter.recharge(GlobalEnv.getLoginResponese().getData().getId() + "",
                        etPaymentAmount.getText().toString().trim(), payType == 0 ? "WxPay" : "AliPay");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void basicFailure(String msg) {
        DtLog.showMessage(mContext, msg);
    }

    @Override
    public void rechargeSuccess(ReChargeResponse response) {
        // The listener runs for any reported result, because result is not checked: a failed
        // payment also posts the refresh event and closes the screen.
        payUtils.executePay(this, payType, response.getData(), result -> {
            LiveDataBus.get().with("refresh_account").postValue(true);
            finish();
        });
    }
}
