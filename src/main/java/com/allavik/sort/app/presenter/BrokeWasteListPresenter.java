/*
 * Fetches the waste list for a search keyword from UserRepository and hands it to a
 * BrokeWasteListListener. The request shows the listener's loading indicator, observes the result
 * on the Android main thread, forwards the list response to onSuccess and hides the indicator on
 * completion. Errors are converted by MagicBoxResponseException.convertApiThrowable and their
 * prompt is shown through basicFailure.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.BrokeWasteListResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.listener.BrokeWasteListListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BrokeWasteListPresenter extends BasePresenter {
    private BrokeWasteListListener listener;
    private UserRepository userRepository;

    public BrokeWasteListPresenter(BrokeWasteListListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }

    /**
     * 废品列表
     *
     * @param keyword
     */
    public void sortingOrderList(String keyword) {
        listener.showLoadingProgress();
        // The keyword goes to the repository's sortingOrderList unchanged, and no user id from
        // GlobalEnv is added to this request.
        userRepository.sortingOrderList(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<BrokeWasteListResponse>() {
                    @Override
                    public void onCustomError(Throwable throwable) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", throwable.getMessage());
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(throwable);
                        if (listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(BrokeWasteListResponse response) {
                        // The response is passed on without checking any code, so whatever the
                        // stream delivers reaches the view as is.
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }
}
