/*
 * Withdraws money from the recycling card given by the "recycling_id" extra to a bank account the
 * user enters. initVariables creates the presenter, and loadData asks it for the bank list, which
 * onBankListSuccess puts into the adapter. Tapping a row selects that bank. The withdraw button
 * sends the amount, bank id, card number, holder and recycling card id to the presenter. Success
 * shows a message and closes the screen; a failure shows the message and leaves the form as it is,
 * so the user can try again.
 */
package com.allavik.sort.app.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.BankListReponse;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.repository.Injection;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.WithDrawListener;
import com.allavik.sort.app.presenter.WithDrawPresenter;
import com.allavik.sort.app.ui.adapter.BankCardListAdapter;
import com.zhehe.common.util.DtLog;

/**
 * 回收卡提现：extra "recycling_id" 为激活的回收卡，选择银行并填写卡号、持卡人和金额
 */
public class WithdrawActivity extends MutualBaseActivity implements WithDrawListener {

    @BindView(R.id.et_withdraw_amount)
    EditText etWithdrawAmount;
    @BindView(R.id.et_bank_number)
    EditText etBankNumber;
    @BindView(R.id.et_cardholder)
    EditText etCardholder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * Null if the extra is missing; it is passed on to the withdraw request unchanged.
     */
    private String recyclingId;
    /**
     * Null until a bank row is tapped; the withdraw button refuses to run while it is null.
     */
    private BankListReponse.DataBean.ListBean selectBank;
    WithDrawPresenter withDrawPresenter;
    BankCardListAdapter bankCardListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        unbinder = ButterKnife.bind(this);
        recyclingId = getIntent().getStringExtra("recycling_id");

        bankCardListAdapter = new BankCardListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(bankCardListAdapter);
        bankCardListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter's current data, so it matches the tapped row.
                selectBank = (BankListReponse.DataBean.ListBean) adapter.getData().get(position);
                bankCardListAdapter.setSelectPosition(position);
                // Rebinds all rows so the highlight follows the new position.
                bankCardListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        withDrawPresenter = new WithDrawPresenter(this, Injection.provideUserRepository(mContext));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only the bank list is loaded up front; the withdrawal waits for the button.
        withDrawPresenter.getBankList();
    }

    @OnClick({R.id.tv_withdraw})
    public void OnClickView(View view) {
        // The bank is the only thing checked here. The amount, card number and holder are sent
        // trimmed, even when empty, and are left to the request to accept or reject.
        if (selectBank == null) {
            DtLog.showMessage(mContext, "请选择银行");
            return;
        }
        // 参数顺序与 UserRepository.cardRecyclingWithdraw 一致：金额、银行、卡号、持卡人、回收卡
        withDrawPresenter.cardRecyclingWithdraw(etWithdrawAmount.getText().toString().trim(), selectBank.getId(),
                etBankNumber.getText().toString().trim(), etCardholder.getText().toString().trim(), recyclingId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void basicFailure(String message) {
        // Shows the message, and the screen stays open with its input.
        DtLog.showMessage(mContext, message);
    }

    @Override
    public void onSuccess(DefaultResponse response) {
        DtLog.showMessage(mContext, "提现成功");
        // Closes the screen only after the withdrawal succeeds.
        finish();
    }

    @Override
    public void onBankListSuccess(BankListReponse response) {
        // The banks are nested one level deeper than the other responses, under data.list; the new
        // list replaces the old one.
        bankCardListAdapter.setNewData(response.getData().getList());
    }
}
