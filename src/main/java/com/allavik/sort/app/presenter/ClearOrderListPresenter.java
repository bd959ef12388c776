/*
 * Lists the logged-in user's collection orders by page, status and start time, and pays for a
 * waste order with green coins, sending results to a TuOrderListListener. Both requests read the
 * user's id from GlobalEnv, show the loading indicator, observe the repository stream on the
 * Android main thread and hide the indicator on completion. The list accepts only codes 0 and 200,
 * while the payment decides by data.status and shows a toast in either case. Errors are converted
 * with MagicBoxResponseException.convertApiThrowable and shown through basicFailure.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;
import cn.com.zenvifen.httpclient.network.model.GreenPayResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.TuOrderListListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.allavik.sort.app.tool.ToastTools;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ClearOrderListPresenter extends BasePresenter {
    /**
     * Receives list results through onSuccess and a completed payment through onPaySuccess, plus
     * the progress and failure callbacks.
     */
    private TuOrderListListener listener;
    private UserRepository userRepository;

    public ClearOrderListPresenter(TuOrderListListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }

    public void clearOrderList(String page, String status, String start_time) {
        listener.showLoadingProgress();
        // The logged-in user's id goes first, ahead of the caller's page, status and start time,
        // which are Strings passed on unchanged.
        userRepository.clearOrderList(GlobalEnv.getLoginResponese().getData().getId() + "", page, status, start_time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<ClearOrderResponse>() {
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
                    public void onCustomNext(ClearOrderResponse response) {
                        // Codes other than 0 and 200 are shown through basicFailure.
                        if (response.getCode() == 0 || response.getCode() == 200) {
                            listener.onSuccess(response);
                        } else {
                            // The failure text comes from the response's own message.
                            listener.basicFailure(response.getMessage());
                        }
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

    /**
     * 绿币支付
     *
     * @param serial
     * @param pay_type
     * @param impurity_weight
     */
    public void wasteGreenPay(String serial, String pay_type, String impurity_weight, String transport_serial) {
        listener.showLoadingProgress();
        // The logged-in id goes third, between pay_type and impurity_weight, and the caller's
        // transport_serial goes last. All five are positional Strings, so their order must
        // match the repository's.
        userRepository.greenPay(serial, pay_type,  GlobalEnv.getLoginResponese().getData().getId() + "",impurity_weight,transport_serial)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<GreenPayResponse>() {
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
                    public void onCustomNext(GreenPayResponse response) {
                        // A status of 0 counts as paid: the data message is toasted and
                        // onPaySuccess fires. Any other status only toasts the top-level message,
                        // so the view gets neither onPaySuccess nor basicFailure.
                        if (response.getData().getStatus() == 0) {
                            ToastTools.showToast(response.getData().getMessage());
                            listener.onPaySuccess();
                        } else {
                            ToastTools.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onCustomCompleted() {
                        // Runs after either branch, so the indicator clears even when the payment
                        // status was not 0.
                        listener.hideLoadingProgress();
                    }
                });
    }
}
