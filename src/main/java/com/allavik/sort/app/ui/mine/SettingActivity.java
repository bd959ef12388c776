/*
 * Settings screen that shows a push-notification switch, links to the about and feedback screens,
 * and logs the user out. initVariables builds the presenter, loadData asks it for the current push
 * flag, and the presenter answers through onSuccess or basicFailure. Toggling the switch sends "1"
 * or "0" back through the same presenter. Logout wipes the stored user data and restarts at the
 * login screen.
 */
package com.allavik.sort.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.generalui.util.ActivityJumpHelper;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.SettingPushListener;
import com.allavik.sort.app.presenter.SettingPushPresenter;
import com.allavik.sort.app.ui.login.LoginActivity;
import com.allavik.sort.app.widget.TitleBar;
import com.suke.widget.SwitchButton;
import com.zhehe.common.util.DtLog;
import com.zhehe.common.util.SpEditor;

public class SettingActivity extends MutualBaseActivity implements SettingPushListener {

    private Unbinder bind;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.txtFeedback)
    TextView txtFeedback;
    @BindView(R.id.txtAbout)
    TextView txtAbout;
    @BindView(R.id.switch_button)
    SwitchButton switchButton;
    SettingPushPresenter settingPushPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bind = ButterKnife.bind(this);


        // The lambda reads settingPushPresenter when the switch changes, not when it is
        // registered, so initVariables must have run before the first toggle.
        switchButton.setOnCheckedChangeListener((view, isChecked) ->{
            if(isChecked){
                settingPushPresenter.setCidPush("1");
            }else {
                settingPushPresenter.setCidPush("0");
            }
        });
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        settingPushPresenter = new SettingPushPresenter(this, Injection.provideUserRepository(mContext));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The answer comes back through onSuccess, or through basicFailure as a shown message.
        settingPushPresenter.getCidPush();
    }

    @OnClick({R.id.tv_login_out, R.id.txtAbout, R.id.txtFeedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login_out:
                // Logout clears the repository's local user record, then overwrites each of the
                // nine session keys below with an empty string, so every key is left holding an
                // empty value.
                UserLocalData.getInstance(mContext.getApplicationContext()).clearUserInfo();
                // the launcher's session too, as the new UI's logout clears it
                for (String key : new String[]{"token", "id", "company_id", "company_name", "phone", "status", "category_id", "role", "name"}) {
                    SpEditor.getInstance(mContext.getApplicationContext()).saveStringInfo(key, "");
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                // 启动新任务并清空原有activity栈
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // No finish call is needed here, because the clear-task flag removes this screen
                // together with the rest of the stack.
                startActivity(intent);
                break;
            case R.id.txtAbout:
                ActivityJumpHelper.startActivity(activity, AboutUsActivity.class);
                break;
            case R.id.txtFeedback:
                ActivityJumpHelper.startActivity(activity, FeedbackActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind stays null if onDestroy runs before initView has bound the views, in which case
        // unbind is skipped.
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    public void basicFailure(String msg) {
        DtLog.showMessage(mContext, msg);
    }

    @Override
    public void onSuccess(DefaultResponse defaultResponse) {
        // A null payload leaves the switch unchanged; any flag other than "1" turns it off.
        if(defaultResponse.getData()!=null){
            if(defaultResponse.getData().getCid_push().equals("1")){
                switchButton.setChecked(true);
            }else {
                switchButton.setChecked(false);
            }
        }
    }
}
