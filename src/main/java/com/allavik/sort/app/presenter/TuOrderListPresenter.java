/*
 * Loads one page of orders for the logged-in user, optionally filtered by phone, and passes them
 * to a TuOrderListListener. The request shows a loading indicator, is observed on the Android main
 * thread, and hides the indicator on error or completion. Stream errors become a
 * MagicBoxResponseException prompt, while a response that arrives is checked by its code before it
 * is treated as success.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.OrderListResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.TuOrderListListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TuOrderListPresenter extends BasePresenter {
    private TuOrderListListener listener;
    private UserRepository userRepository;

    public TuOrderListPresenter(TuOrderListListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }


    /**
     * The phone filter and page go to the repository unchanged. A login response must already be
     * stored in GlobalEnv, because the user id is read from it.
     */
    public void getOrderList(String phone,String page) {
        listener.showLoadingProgress();
        // The numeric user id is turned into text by string concatenation, so an id of 42 is sent
        // as "42". The stored login response is dereferenced here, before any request is made.
        userRepository.getOrderList(GlobalEnv.getLoginResponese().getData().getId()+"",phone,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<OrderListResponse>() {
                    @Override
                    public void onCustomError(Throwable t) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", t.getMessage());
                        // Errors thrown by the stream are handled here, as opposed to error codes
                        // inside a response, and are shown through basicFailure with the converted
                        // prompt.
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(t);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(OrderListResponse response) {
                        // Only codes 0 and 200 reach onSuccess. Any other code is shown through
                        // basicFailure.
                        if (response.getCode() == 0 || response.getCode() == 200) {
                            listener.onSuccess(response);
                        } else {
                            listener.basicFailure(response.getMessage());
                        }
                    }

                    @Override
                    public void onCustomCompleted() {
                        // The indicator is cleared here rather than in onCustomNext, so a response
                        // with a failing code also leaves the clearing to this callback.
                        listener.hideLoadingProgress();
                    }
                });

    }

}
