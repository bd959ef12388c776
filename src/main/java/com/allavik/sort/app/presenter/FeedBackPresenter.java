/*
 * Sends the user's feedback text through UserRepository and reports the result to a
 * FeedBackListener. opinionFeedBack shows a loading indicator and starts the request. The result
 * arrives on the Android main thread through an AbstractCustomSubscriber, whose three callbacks
 * pass the response, any error and completion on to the listener.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.listener.FeedBackListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FeedBackPresenter extends BasePresenter {

    /**
     * Receives the progress, success and failure callbacks. Both fields are set only by the
     * constructor.
     */
    private FeedBackListener listener;

    private UserRepository userRepository;

    public FeedBackPresenter(FeedBackListener listener, UserRepository userRepository){
        this.listener = listener;
        this.userRepository = userRepository;
    }

    //意见反馈
    public void opinionFeedBack(String opinion){
        // Shown before the request starts, so it stays visible while the request runs. It is
        // hidden again in onCustomCompleted or inside onCustomError.
        listener.showLoadingProgress();
        userRepository.opinionFeedBack(opinion)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new AbstractCustomSubscriber<DefaultResponse>(){

                          @Override
                          public void onCustomError(Throwable e) {
                              listener.hideLoadingProgress();
                              DtLog.e("changePassword", e.getMessage());
                              // Converts any throwable to a MagicBoxResponseException, so the
                              // listener gets a prompt string instead of the raw exception.
                              MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                      convertApiThrowable(e);
                              if (listener != null) {
                                  listener.basicFailure(convertToMBException.getResultMessage().prompt);
                                  listener.hideLoadingProgress();
                              }
                          }
                          
                          @Override
                          public void onCustomNext(DefaultResponse defaultResponse) {
                              // No code in the response is checked here, so any response that is
                              // delivered counts as success.
                              listener.onSuccess(defaultResponse);
                          }
                          
                          @Override
                          public void onCustomCompleted() {
                              listener.hideLoadingProgress();
                          }
                      });
    }

}
