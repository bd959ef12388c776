/*
 * Loads one page of the merchant list matching a keyword, scoped to the logged-in user, and passes
 * it to a BusinessmenListener. The call shows the loading indicator, observes the repository
 * stream on the Android main thread, forwards the list to onSuccess and hides the indicator on
 * completion. On error it converts the throwable with
 * MagicBoxResponseException.convertApiThrowable and shows its prompt through basicFailure.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.BrokeListResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.BusinessmenListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BusinessmenPresenter extends BasePresenter {
    private BusinessmenListener listener;
    private UserRepository userRepository;

    public BusinessmenPresenter(BusinessmenListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }

    /**
     * 商家列表
     *
     * @param page
     * @param pageSize
     * @param keyword
     */
    public void brokeOrderList(String keyword, int page, int pageSize) {
        listener.showLoadingProgress();
        // Arguments reach the repository as keyword, page, pageSize, then the user id from
        // GlobalEnv, which + "" turns into a String. page and pageSize are sent as given, with no
        // check for zero or negative values; for example, page 2 with pageSize 10 goes out exactly
        // as 2 and 10.
        userRepository.brokeOrderList(keyword, page, pageSize, GlobalEnv.getLoginResponese().getData().getId() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<BrokeListResponse>() {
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
                    public void onCustomNext(BrokeListResponse response) {
                        // This class keeps no paging state, so each call's response is forwarded
                        // on its own.
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }
}
