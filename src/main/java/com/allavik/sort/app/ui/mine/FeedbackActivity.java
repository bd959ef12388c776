/*
 * Lets the user type feedback and submit it through FeedBackPresenter, built on the user
 * repository; the presenter answers through the FeedBackListener methods here. The layout must be
 * set and ButterKnife bound in initView before a click can reach onViewClicked, and the binding is
 * released in onDestroy. Success shows a toast and closes the screen, while a failure only shows
 * the message.
 */
package com.allavik.sort.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.FeedBackListener;
import com.allavik.sort.app.presenter.FeedBackPresenter;
import com.zhehe.common.util.DtLog;

/**
 * 意见反馈
 */
public class FeedbackActivity extends MutualBaseActivity implements FeedBackListener {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    Unbinder unbinder;

    FeedBackPresenter feedBackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Keeps the Unbinder so onDestroy can clear the bound view fields.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        feedBackPresenter = new FeedBackPresenter(this, Injection.provideUserRepository(mContext));
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked(View view) {
        // The text is trimmed, so input of only spaces is sent as an empty string.
        feedBackPresenter.opinionFeedBack(etFeedback.getText().toString().trim());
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
    public void onSuccess(DefaultResponse response) {
        DtLog.showMessage(mContext, "提交成功");
        finish();
    }
}
