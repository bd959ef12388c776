/*
 * Fetches one page of the message list and passes it to a MessageCenterListener. messageList shows
 * a loading indicator, requests the page from UserRepository and receives the result on the
 * Android main thread. The response goes to onSuccess, errors are converted to a prompt for
 * basicFailure, and the indicator is hidden on completion or error.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.MessageCenterResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.listener.MessageCenterListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MessageCenterPresenter extends BasePresenter {

    private MessageCenterListener listener;

    private UserRepository userRepository;

    public MessageCenterPresenter(MessageCenterListener listener, UserRepository userRepository){
        this.listener = listener;
        this.userRepository = userRepository;
    }

    //消息列表
    public void messageList(int page,int pageSize){
        listener.showLoadingProgress();
        // page and pageSize are passed to the repository unchanged. Nothing here checks or adjusts
        // their range.
        userRepository.messageList(page,pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<MessageCenterResponse>(){
                    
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
                    public void onCustomNext(MessageCenterResponse messageCenterResponse) {
                            // No response code is inspected here, so a body that carries a
                            // non-success code still reaches onSuccess.
                            listener.onSuccess(messageCenterResponse);
                    }
                    
                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

}
