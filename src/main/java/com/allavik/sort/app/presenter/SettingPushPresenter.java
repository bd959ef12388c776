/*
 * Reads and changes a push-notification setting for the signed-in user through the user
 * repository, and reports progress and results to a SettingPushListener. Both calls show a loading
 * indicator and subscribe to the repository's stream with delivery on the Android main thread. The
 * indicator is cleared when the stream errors or completes. Failures are converted by
 * MagicBoxResponseException into a prompt passed to basicFailure, while a response is forwarded to
 * onSuccess without checking its code.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.listener.SettingPushListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds only the listener and repository given to the constructor, so the two requests share no
 * other state and may be made in any order.
 */
public class SettingPushPresenter extends BasePresenter {
    private SettingPushListener listener;
    private UserRepository userRepository;
    public SettingPushPresenter(SettingPushListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }
    


    /**
     * isPush is passed to the repository as given, with no check of its value here.
     */
    public void setCidPush(String isPush) {
        listener.showLoadingProgress();
        userRepository.setCidPush(isPush)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<DefaultResponse>() {

                    @Override
                    public void onCustomError(Throwable t) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", t.getMessage());
                        // The prompt of the converted exception is the text shown to the user,
                        // while the raw throwable message is only logged.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(t);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(DefaultResponse response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });

    }
    /**
     * getCidPush and setCidPush both hand their DefaultResponse to the same onSuccess, so the
     * listener cannot tell from the callback alone which request it answers.
     */
    public void getCidPush() {
        listener.showLoadingProgress();
        userRepository.getCidPush()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<DefaultResponse>() {

                    @Override
                    public void onCustomError(Throwable t) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", t.getMessage());
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(t);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(DefaultResponse response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });

    }
}
