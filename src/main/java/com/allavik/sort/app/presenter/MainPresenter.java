/*
 * Loads two kinds of data for the logged-in user, daily figures and account information, and
 * passes each to a BrokeDetailsListener. Both methods build the request from the user id in
 * GlobalEnv and receive the result on the Android main thread. Both apply the same rule: a
 * response with code 0 or 200 goes to a success callback, while any other code and any error go to
 * basicFailure. The loading indicator is shown at the start of each call and hidden on completion
 * or in the error handler.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.AccountResponse;
import cn.com.zenvifen.httpclient.network.model.DayDataResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainPresenter extends BasePresenter {

    private BrokeDetailsListener listener;

    private UserRepository userRepository;

    public MainPresenter(BrokeDetailsListener listener, UserRepository userRepository){
        this.listener = listener;
        this.userRepository = userRepository;
    }

    public void getDataInfo(){
        listener.showLoadingProgress();
        // The user id is turned into text by string concatenation, so an id of 42 is sent as "42".
        // This line expects GlobalEnv to already hold a login response with data, such as the one
        // LoginPresenter.saveLoginInfo stores.
        userRepository.getDataInfo(GlobalEnv.getLoginResponese().getData().getId()+"")
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new AbstractCustomSubscriber<DayDataResponse>(){

                          @Override
                          public void onCustomError(Throwable e) {
                              listener.hideLoadingProgress();
                              DtLog.e("changePassword", e.getMessage());
                              // Converts the throwable so basicFailure can be given the prompt
                              // from the converted exception's result message.
                              MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                      convertApiThrowable(e);
                              if (listener != null) {
                                  listener.basicFailure(convertToMBException.getResultMessage().prompt);
                                  listener.hideLoadingProgress();
                              }
                          }
                          
                          @Override
                          public void onCustomNext(DayDataResponse dayDataResponse) {
                              // Only codes 0 and 200 count as success. Any other code is shown
                              // through basicFailure.
                              if(dayDataResponse.getCode() == 0 ||dayDataResponse.getCode() == 200){
                                  listener.getDataSuccess(dayDataResponse);
                              }else {
                                  // For example, a code of 500 lands here and the server's message
                                  // is shown. The loading indicator is still hidden later, in
                                  // onCustomCompleted.
                                  listener.basicFailure(dayDataResponse.getMessage());
                              }
                          }
                          
                          @Override
                          public void onCustomCompleted() {
                              listener.hideLoadingProgress();
                          }
                      });
    }

    //账户信息
    public void getAccount(){
        listener.showLoadingProgress();
        // Uses the same id source and text conversion as getDataInfo, so it also needs a login
        // response to be held in GlobalEnv.
        userRepository.getAccount(GlobalEnv.getLoginResponese().getData().getId()+"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<AccountResponse>(){

                    @Override
                    public void onCustomError(Throwable e) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", e.getMessage());
                        MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                convertApiThrowable(e);
                        if (listener != null) {
                            // The prompt is the user-facing text taken from the converted
                            // exception's result message.
                            listener.basicFailure(convertToMBException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(AccountResponse accountResponse) {
                        // Same success rule: only code 0 or 200 reaches getAccountSuccess, and
                        // other codes are shown through basicFailure.
                        if(accountResponse.getCode() == 0 ||accountResponse.getCode() == 200){
                            listener.getAccountSuccess(accountResponse);
                        }else {
                            listener.basicFailure(accountResponse.getMessage());
                        }
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

}
