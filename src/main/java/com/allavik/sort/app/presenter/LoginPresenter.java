/*
 * Logs a user in with a phone number and password. On success it keeps the returned account data
 * in three places: GlobalEnv, persistent storage as JSON, and the repository's local user data.
 * login runs saveLoginInfo before copying the fields, and other presenters later read the user id
 * from GlobalEnv. Errors are converted to a prompt and passed to the listener's basicFailure.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.LoginResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.google.gson.Gson;
import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.PasswordLoginListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.allavik.sort.app.utils.ConstCode;
import com.allavik.sort.app.utils.StoreUtil;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends BasePresenter {

    private PasswordLoginListener listener;

    private UserRepository userRepository;

    public LoginPresenter(PasswordLoginListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }

    //登录
    public void login(String phone, String password){
        // This call is paired with hideLoadingProgress, which runs in onCustomCompleted on success
        // or inside onCustomError on failure.
        listener.showLoadingProgress();
        userRepository.login(phone, password)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new AbstractCustomSubscriber<LoginResponse>() {

                          @Override
                          public void onCustomError(Throwable e) {
                              listener.hideLoadingProgress();
                              DtLog.e("changePassword", e.getMessage());
                              MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                      convertApiThrowable(e);
                              if (listener != null) {
                                  listener.basicFailure(convertToMBException.getResultMessage().prompt);
                                  listener.hideLoadingProgress();
                              }
                          }

                          @Override
                          public void onCustomNext(LoginResponse loginResponse) {
                              // saveLoginInfo runs first, so GlobalEnv and storage hold the
                              // response before loginSuccess lets the UI move on. No code is
                              // checked, and getData() is dereferenced for every field below, so
                              // the response is expected to carry data.
                              saveLoginInfo(loginResponse);
                              // Copies six fields into the repository's local user data, one
                              // setter each: account, name, phone, avatar, company name and
                              // company id.
                              userRepository.getmUserLocalData().setUserAccount(loginResponse.getData().getAccount());
                              userRepository.getmUserLocalData().setUserName(loginResponse.getData().getName());
                              userRepository.getmUserLocalData().setUserPhone(loginResponse.getData().getPhone());
                              userRepository.getmUserLocalData().setUserIcon(loginResponse.getData().getAvatar());
                              userRepository.getmUserLocalData().setCompanyName(loginResponse.getData().getCompany_name());
                              userRepository.getmUserLocalData().setCompanyId(loginResponse.getData().getCompany_id());
                              // Called only after every field is stored, so a listener that reads
                              // the local user data sees the new values.
                              listener.loginSuccess();
                          }

                          @Override
                          public void onCustomCompleted() {
                              listener.hideLoadingProgress();
                          }
                      });
    }

    /**
     * 保存登录信息
     *
     */
    public void saveLoginInfo(LoginResponse loginResponse) {
        // Puts the response into GlobalEnv for in-process use. The next line then serializes the
        // same object to JSON with Gson and stores it through StoreUtil under
        // ConstCode.STORAGE_LOGINRESPONSE_KEY.
        GlobalEnv.setLoginResponse(loginResponse);
        StoreUtil.put(ConstCode.STORAGE_LOGINRESPONSE_KEY,new Gson().toJson(loginResponse));
    }

}
