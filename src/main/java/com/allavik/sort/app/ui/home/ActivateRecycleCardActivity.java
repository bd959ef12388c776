/*
 * Collects a name and a phone number to activate a recycling card whose id arrives in the "Id"
 * extra. The title bar's right text acts as the submit button: it starts grey and disabled, and
 * both text watchers call setBtnEnabled so that it becomes active only while both trimmed fields
 * are non-empty. Each field's clear icon empties that field, which fires the watcher again.
 * Submitting sends the id and the trimmed values through WithDrawPresenter. On success the screen
 * closes, first opening WithdrawActivity when it was launched with scanCode 2.
 */
package com.allavik.sort.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.WithDrawListener;
import com.allavik.sort.app.presenter.WithDrawPresenter;
import com.allavik.sort.app.widget.TitleBar;
import com.zhehe.common.util.DtLog;

public class ActivateRecycleCardActivity extends MutualBaseActivity implements WithDrawListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_activate_name)
    EditText etActivateName;
    @BindView(R.id.img_clear_name)
    ImageView imgClearName;
    @BindView(R.id.et_activate_phone)
    EditText etActivatePhone;
    @BindView(R.id.img_clear_phone)
    ImageView imgClearPhone;
    Unbinder unbinder;

    /**
     * Defaults to 0 when the extra is missing; only the value 2 leads on to the withdrawal screen
     * after activation.
     */
    private int scanCode;
    private String ID;
    WithDrawPresenter withDrawPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_activate_recycle_card);
        unbinder = ButterKnife.bind(this);
        scanCode = getIntent().getIntExtra("scanCode", 0);
        ID = getIntent().getStringExtra("Id");

        // Start disabled, because the watchers only run on later edits and would not set the
        // initial state.
        titleBar.getRightText().setTextColor(ContextCompat.getColor(mContext, R.color.primary_noclick_color));
        titleBar.getRightText().setEnabled(false);

        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed the same way isComplete checks them, so "  abc " is sent as
                // "abc".
                withDrawPresenter.cardRecyclingActivate(ID, etActivateName.getText().toString().trim(),
                        etActivatePhone.getText().toString().trim());
            }
        });

        etActivateName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The clear icon and its word share a frame, which shows and hides them together.
                if (s.length() > 0) {
                    ((View) imgClearName.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) imgClearName.getParent()).setVisibility(View.GONE);
                }
                setBtnEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etActivatePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Visibility uses the untrimmed length. A field holding only spaces therefore
                // shows its clear icon while submit stays disabled.
                if (s.length() > 0) {
                    ((View) imgClearPhone.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) imgClearPhone.getParent()).setVisibility(View.GONE);
                }
                setBtnEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * True only when both fields hold at least one non-space character; a name of "abc" with a
     * phone of "   " returns false.
     */
    private boolean isComplete() {
        return etActivateName.getText().toString().trim().length() > 0
                && etActivatePhone.getText().toString().trim().length() > 0;
    }

    /**
     * Enabled state and text color are set together in each branch so that they always match.
     */
    private void setBtnEnabled() {
        if (isComplete()) {
            titleBar.getRightText().setEnabled(true);
            titleBar.getRightText().setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
        } else {
            titleBar.getRightText().setEnabled(false);
            titleBar.getRightText().setTextColor(ContextCompat.getColor(mContext, R.color.primary_noclick_color));
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        withDrawPresenter = new WithDrawPresenter(this, Injection.provideUserRepository(mContext));
    }

    @OnClick({R.id.img_clear_name, R.id.img_clear_phone})
    public void OnCLickView(View v) {
        switch (v.getId()) {
            case R.id.img_clear_name:
                // setText("") triggers onTextChanged, which hides the clear frame and runs
                // setBtnEnabled, so no separate update is needed here.
                etActivateName.setText("");
                break;
            case R.id.img_clear_phone:
                etActivatePhone.setText("");
                break;
        }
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
    public void onSuccess(DefaultResponse defaultResponse) {
        // The id from the response is passed on as "recycling_id"; for any other scanCode the
        // activity just finishes.
        if (scanCode == 2) {
            Intent intent = new Intent(mContext, WithdrawActivity.class);
            intent.putExtra("recycling_id", defaultResponse.getId());
            startActivity(intent);
        }
        finish();
    }
}
