/*
 * Pays an order from the account balance with a payment password. initView reads the amount, order
 * serial and balance from the launching Intent, shows them, and warns with a dialog when the
 * balance is below the amount. The pay button builds a PayPassDialog; the password entered there
 * is hashed with MD5Tool and sent with the serial and amount through BrokeDetailPresenter. The
 * presenter reports back through BrokeDetailsListener, and either outcome opens PayResultActivity
 * with a result code.
 */
package com.allavik.sort.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.generalui.util.CustomStyleDialog;
import cn.com.zenvifen.generalui.util.MD5Tool;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.presenter.BrokeDetailPresenter;
import com.allavik.sort.app.views.PayPassDialog;
import com.allavik.sort.app.views.PayPassView;
import com.zhehe.common.util.DtLog;

import java.math.BigDecimal;

public class AccountPayActivity extends MutualBaseActivity implements BrokeDetailsListener {


    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    Unbinder unbinder;

    private String actualPriceAmount;
    private String balance;
    private String serial;
    BrokeDetailPresenter brokeDetailPresenter;
    PayPassDialog payPassDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_account_pay);
        unbinder = ButterKnife.bind(this);

        // The amount, serial and balance arrive as strings in the extras "actual_price_amount",
        // "serial" and "balance"; the amount and balance are parsed as decimals below.
        actualPriceAmount = getIntent().getStringExtra("actual_price_amount");
        tvPayPrice.setText(actualPriceAmount);
        serial = getIntent().getStringExtra("serial");
        balance = getIntent().getStringExtra("balance");
        tvAccountBalance.setText(String.format(getString(R.string.account_balance), balance));

        // BigDecimal.compareTo ignores scale, so a balance of "10.0" against a price of "10.00"
        // counts as enough. Only a strictly smaller balance, such as 9.99 against 10.00,
        // highlights the price and shows the dialog. Nothing here disables the pay button.
        if (new BigDecimal(balance).compareTo(new BigDecimal(actualPriceAmount)) < 0) {//余额不足
            tvPayPrice.setBackgroundColor(ContextCompat.getColor(mContext, R.color.guidance_color));
            CustomStyleDialog.accountInsufficientDialog(mContext);
        }
    }


    @OnClick({R.id.tv_pay})
    public void OnClickView(View view){
        // A new dialog is built on every press and stored in payPassDialog so that the callbacks
        // below can dismiss it.
        payPassDialog = new PayPassDialog(mContext, new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String str) {
                payPassDialog.dismiss();
                // The password is hashed before it is passed on. The amount sent is the same
                // string that tvPayPrice displays.
                brokeDetailPresenter.orderGreenPay(serial, MD5Tool.encryptionStr(str),actualPriceAmount);
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }

            @Override
            public void onPayForget() {

            }
        });
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenter takes this activity as its BrokeDetailsListener, so payment results come
        // back to onPaySuccess, onPayFaile or basicFailure.
        brokeDetailPresenter = new BrokeDetailPresenter(this, Injection.provideUserRepository(mContext));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void basicFailure(String message) {
        DtLog.showMessage(mContext, message);
    }

    @Override
    public void onPaySuccess() {
        Intent intent = new Intent(mContext, PayResultActivity.class);
        intent.putExtra("result", "1");//成功
        startActivity(intent);
    }

    @Override
    public void onPayFaile() {
        Intent intent = new Intent(mContext, PayResultActivity.class);
        intent.putExtra("result", "2");//失败
        startActivity(intent);
    }
}
