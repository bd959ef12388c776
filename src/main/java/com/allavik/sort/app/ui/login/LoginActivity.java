/*
 * Handles sign-in. On creation it skips straight to a home screen when a saved cookie and a cached
 * login response both exist; otherwise it sets up input watchers and, until the user has agreed,
 * shows a modal privacy dialog. Each edit in either field re-runs isComplete, which enables the
 * login button only for a non-blank account and a trimmed password of 6 to 12 characters. Pressing
 * login requires the agreement checkbox, then hands the account and the transformed password to
 * LoginPresenter, which reports back through loginSuccess or basicFailure. Both the auto-entry
 * path and loginSuccess end in judgeUserType, which picks the home activity from the login
 * response and finishes this one.
 */
package com.allavik.sort.app.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.generalui.util.CustomStyleDialog;
import cn.com.zenvifen.generalui.util.MD5Tool;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.google.android.material.textfield.TextInputLayout;
import com.allavik.sort.app.R;
import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.PasswordLoginListener;
import com.allavik.sort.app.presenter.LoginPresenter;
import com.allavik.sort.app.tool.ToastTools;
import com.allavik.sort.app.ui.main.BusinessmentActivity2;
import com.allavik.sort.app.ui.main.MainActivity;
import com.allavik.sort.app.ui.main.WebActivity;
import com.allavik.sort.app.widget.TitleBar;
import com.zhehe.common.util.SpEditor;

/**
 * Acts as the PasswordLoginListener for its own presenter, so login results come back into this
 * activity.
 */
public class LoginActivity extends MutualBaseActivity implements PasswordLoginListener{
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.etInputAccount)
    EditText etInputAccount;
    @BindView(R.id.etInputPassword)
    EditText etInputPassword;
    @BindView(R.id.imgClearAccount)
    ImageView imgClearAccount;
    @BindView(R.id.imgVisitPasword)
    ImageView imgVisitPasword;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    /**
     * Created in initVariables with this activity as its listener; login() depends on it being
     * set.
     */
    LoginPresenter loginPresenter;
    /**
     * Returned by ButterKnife.bind and released in onDestroy; a second unbind throws, so it is
     * called only there.
     */
    Unbinder unbinder;
    /**
     * Holds the privacy dialog so the agree button can dismiss it; it stays null when the user
     * agreed on an earlier launch.
     */
    Dialog dialog;

    @BindView(R.id.tx_input_pwd_layout)
    TextInputLayout txInputPwdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before any use of the annotated views, such as titleBar on the next
        // line.
        unbinder = ButterKnife.bind(this);
        titleBar.getLeftText().setVisibility(View.GONE);
        //当用户已经登录之后直接进入
        isLogin();
        initView();

        // The agree button persists this flag, so the dialog does not reappear while the stored
        // value stays true.
        if (!UserLocalData.getInstance(mContext).isAgree()) {
            showPrivacyDialog();
        }
    }


    private void showPrivacyDialog() {
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCancelable(false);//不能取消
        // Views inside the dialog exist only after setContentView, so initDialog must run after
        // it.
        initDialog();
        dialog.show();
    }

    private void initDialog() {
        TextView txtContent = dialog.findViewById(R.id.txtContent);
        Button btnAgree = dialog.findViewById(R.id.btnAgree);
        Button btnDisagree = dialog.findViewById(R.id.btnDisagree);
        // Each clickable span covers its whole bracketed title, from 0 to its length, and is
        // appended after whatever text txtContent already holds.
        SpannableString spanString = new SpannableString("《用户协议》");
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                // The base address comes from the server.url system property, falling back to a
                // built-in default, with the agreement page path appended.
                intent.putExtra("url", System.getProperty("server.url", "http://www.recycling-app.example/") + "h5/www/agreement/user/useragreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        }, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtContent.append(spanString);
        txtContent.append("和");
        SpannableString spanString2 = new SpannableString("《隐私政策》");
        spanString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "/admin/privacy-policy.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        }, 0, spanString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtContent.append(spanString2);
        txtContent.append("。");
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // neither link would open.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());

        // One listener class serves both buttons and branches on the clicked view's id.
        btnAgree.setOnClickListener(new AgreeOnclickListener());
        btnDisagree.setOnClickListener(new AgreeOnclickListener());
    }

    /**
     * Because the dialog cannot be cancelled, these buttons are the way to close it: agreeing
     * stores the flag and dismisses it, and declining closes the whole activity.
     */
    private class AgreeOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnAgree:
                    UserLocalData.getInstance(mContext).setIsAgree(true);
                    dialog.dismiss();
                    break;
                case R.id.btnDisagree:
                    finish();
                    break;
            }
        }
    }

    /**
     * 当用户登录之后直接进入
     */
    private void isLogin () {
        // Redirects only when the stored cookie is non-null and non-empty and GlobalEnv still
        // holds a login response, since judgeUserType reads that response's data.
        String cookie=SpEditor.getInstance(mContext).loadStringInfo("cookie");
        if (cookie != null && !cookie.isEmpty() && GlobalEnv.getLoginResponese() != null) {
            judgeUserType();
        }
    }

    private void initView () {
        // Starts masked; clicking imgVisitPasword later switches between masked and visible input.
        etInputPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etInputAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, including spaces, shows the clear icon, while isComplete trims; "
                // " shows the icon but leaves login disabled.
                // The clear icon and its word share a frame, which shows and hides them together.
                if (s.length() > 0) {
                    ((View) imgClearAccount.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) imgClearAccount.getParent()).setVisibility(View.GONE);
                }
                // Re-checked on every account edit because isComplete also depends on the password
                // field.
                if (isComplete()) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isComplete()) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
                // An empty password also fails the 6 to 12 length rule, so deleting every
                // character shows the error hint; for example, "abc12" shows it and "abc123"
                // clears it.
                if (!validatePassword()) {
                    txInputPwdLayout.setErrorEnabled(true);
                    txInputPwdLayout.setError(getString(R.string.pwd_error_hint));
                } else {
                    txInputPwdLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The repository comes from Injection, and this activity is passed as the listener that
        // receives login results.
        loginPresenter = new LoginPresenter(this, Injection.provideUserRepository(this));
    }

    /**
     * Example: an account of only spaces trims to empty, so the button stays disabled even with a
     * valid password.
     */
    private boolean isComplete() {
        return etInputAccount.getText().toString().trim().length() > 0 && validatePassword();
    }

    /**
     * Both bounds apply to the trimmed text and are inclusive: 6 and 12 characters pass, while 5
     * or 13 fail, and leading or trailing spaces do not count.
     */
    private boolean validatePassword() {
        return etInputPassword.getText().toString().trim().length() >= 6
                && etInputPassword.getText().toString().trim().length() <= 12;
    }
    /**
     * One handler serves five views wired through ButterKnife; each case matches one bound id.
     */
    @OnClick({R.id.imgClearAccount, R.id.imgVisitPasword, R.id.tvLogin, R.id.user_agreement_view, R.id.privacy_policy_view})
    public void OnCLickView(View view) {
        switch (view.getId()) {
            case R.id.imgClearAccount:
                // Clearing the text fires the account watcher, which hides the clear icon's frame
                // and disables login.
                etInputAccount.setText("");
                break;
            case R.id.imgVisitPasword:
                // Selected means the masked type was applied last; each click flips the selection
                // and swaps between masked and visible password input.
                if (imgVisitPasword.isSelected()) {
                    imgVisitPasword.setSelected(false);
                    etInputPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    imgVisitPasword.setSelected(true);
                    etInputPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tvLogin:
                login();
                break;
            case R.id.user_agreement_view:
                // Same destination and extras as the dialog's agreement link, reachable from the
                // login page itself.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", System.getProperty("server.url", "http://www.recycling-app.example/") + "h5/www/agreement/user/useragreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.privacy_policy_view:
                Intent intents = new Intent(this, WebActivity.class);
                intents.putExtra("url", "/admin/privacy-policy.html");
                intents.putExtra("title", "隐私政策");
                startActivity(intents);
                break;
        }

    }

    private void login() {
        // An unchecked box stops the request with a toast; the dialog's agree button stores a
        // separate flag and does not tick this checkbox.
        if (!cb_agree.isChecked()) {
            ToastTools.showToast("请先勾选隐私政策");
        } else {
            // Both values are trimmed before sending, matching the trimmed checks in isComplete;
            // the password goes through MD5Tool.encryptionStr rather than being sent as typed.
            loginPresenter.login(etInputAccount.getText().toString().trim(),
                    MD5Tool.encryptionStr(etInputPassword.getText().toString().trim()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unbind throws when bindings were already cleared.
        if (unbinder != null)
            unbinder.unbind();
    }

    private void judgeUserType () {
        // Defaults to MainActivity, so a broke value other than 0 or 1 also lands there.
        Intent intent = new Intent(mContext, MainActivity.class);
        switch (GlobalEnv.getLoginResponese().getData().getBroke()) {
            case 0://个人用户进入
                intent = new Intent(this, MainActivity.class);
                break;
            case 1://业务员进入
                intent = new Intent(this, BusinessmentActivity2.class);
                break;
        }
        startActivity(intent);
        // Finishing removes the login screen, so going back from the home screen does not return
        // here.
        finish();
    }

    @Override
    public void loginSuccess() {
        judgeUserType();
    }

    @Override
    public void basicFailure(String message) {
        // Shows the failure message in a dialog and leaves both fields filled, so the user can
        // retry.
        CustomStyleDialog.loginErrorDialog(this, message);
    }
}
