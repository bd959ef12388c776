/*
 * Drives a waste-order detail view. It loads an order's details, submits a price offer, and
 * settles a finished collection either by green-coin payment with a pay password or by wallet
 * payment, all through UserRepository, with results sent to a BrokeDetailsListener. Each method
 * shows the listener's loading indicator, observes the repository stream on the Android main
 * thread, forwards a delivered item to a listener callback and hides the indicator on completion.
 * Errors hide the indicator, are converted by MagicBoxResponseException.convertApiThrowable and
 * shown via basicFailure; the two payment methods also call onPayFaile. Detail loading also sends
 * the logged-in user's id, read from GlobalEnv.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.BrokeOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.BusinessmenDetailsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BrokeDetailPresenter extends BasePresenter {
    /**
     * Shared by all four requests. onSuccess is used in two forms: with the details response after
     * a detail load, and with no argument after a price offer.
     */
    private BrokeDetailsListener listener;
    private UserRepository userRepository;

    public BrokeDetailPresenter(BrokeDetailsListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }

    /**
     * 废品详情
     *
     * @param serial
     */
    public void brokeOrderDetails(String serial) {
        listener.showLoadingProgress();
        // The logged-in user's id is read from GlobalEnv at call time and sent with the serial, so
        // a login response must already be stored when this runs.
        userRepository.brokeOrderDetails(serial,GlobalEnv.getLoginResponese().getData().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<BusinessmenDetailsResponse>() {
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
                    public void onCustomNext(BusinessmenDetailsResponse response) {
                        // The stream's item type is BusinessmenDetailsResponse, which is forwarded
                        // whole to onSuccess.
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

    /**
     * 废品报价
     *
     * @param wasteId
     * @param offer
     * @param serial
     */
    public void orderBrokePricing(String wasteId, String offer, String serial) {
        listener.showLoadingProgress();
        // offer and serial are passed on as given; nothing here checks for an empty or non-numeric
        // offer.
        userRepository.orderBrokePricing(wasteId,offer,serial)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<BrokeOrderDetailsResponse>() {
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
                    public void onCustomNext(BrokeOrderDetailsResponse response) {
                        // The response body is dropped. The no-argument onSuccess only signals
                        // that the stream delivered a reply, and no code or data in it is checked.
                        listener.onSuccess();
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

    /**
     * 收运完成-绿币支付
     *
     * @param serial
     * @param payPassword
     * @param amount
     */
    public void orderGreenPay(String serial, String payPassword, String amount) {
        listener.showLoadingProgress();
        // payPassword and amount are Strings handed on unchanged; this class does no parsing or
        // range check.
        userRepository.orderGreenPay(serial,payPassword,amount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<BrokeOrderDetailsResponse>() {
                    @Override
                    public void onCustomError(Throwable throwable) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", throwable.getMessage());
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(throwable);
                        if (listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                            // Called after basicFailure, so the user sees the prompt and the view
                            // is also told the green-coin payment did not complete.
                            listener.onPayFaile();
                        }
                    }

                    @Override
                    public void onCustomNext(BrokeOrderDetailsResponse response) {
                        // Any delivered reply is reported as paid; the BrokeOrderDetailsResponse
                        // is not inspected.
                        listener.onPaySuccess();
                    }

                    @Override
                    public void onCustomCompleted() {
                        // Hides the indicator after a delivered reply; on error it is hidden in
                        // onCustomError instead.
                        listener.hideLoadingProgress();
                    }
                });
    }

    /**
     * 收运完成-钱包支付
     *
     * @param serial
     * @param amount
     */
    public void orderMoneyPay(String serial, String amount) {
        listener.showLoadingProgress();
        // Wallet payment takes no pay password; otherwise it follows orderGreenPay, including
        // onPayFaile on error and no body check on success.
        userRepository.orderMoneyPay(serial,amount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<BrokeOrderDetailsResponse>() {
                    @Override
                    public void onCustomError(Throwable throwable) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", throwable.getMessage());
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(throwable);
                        if (listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                            listener.onPayFaile();
                        }
                    }

                    @Override
                    public void onCustomNext(BrokeOrderDetailsResponse response) {
                        listener.onPaySuccess();
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }
}
