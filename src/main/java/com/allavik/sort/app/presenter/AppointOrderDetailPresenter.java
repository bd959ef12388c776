/*
 * Loads an appointment order's details, confirms an order with its verification steps, and
 * converts coordinates, each by calling UserRepository and reporting to an AppointDetailsListener.
 * Every request follows the same path. The listener's loading indicator is shown, the repository's
 * stream is observed on the Android main thread, a delivered item goes to a callback specific to
 * that method, and completion hides the indicator. Errors also hide the indicator, are converted
 * with MagicBoxResponseException.convertApiThrowable, and have their prompt text shown through
 * basicFailure. The listener and repository are set once in the constructor and shared by all
 * three requests.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.AppointOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.httpclient.network.model.GeocodeBean;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.listener.AppointDetailsListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppointOrderDetailPresenter extends BasePresenter {
    /**
     * Receives progress, failure and per-request success callbacks. It is dereferenced at the
     * start of each request, so it must not be null when any method here is called.
     */
    private AppointDetailsListener listener;
    /**
     * Source of the network streams; each method here calls one repository method and subscribes
     * to its result.
     */
    private UserRepository userRepository;

    public AppointOrderDetailPresenter(AppointDetailsListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }

    /**
     * 预约详情
     *
     * @param id
     */
    public void appointOrderDetails(String id) {
        // Shown before the request starts; the completion callback or the error callback hides it
        // again.
        listener.showLoadingProgress();
        // observeOn moves the subscriber callbacks onto the Android main thread, so the listener
        // can update views directly from them.
        userRepository.appointOrderDetails(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<AppointOrderDetailsResponse>() {
                    @Override
                    public void onCustomError(Throwable throwable) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", throwable.getMessage());
                        // Turns the raw throwable into an API exception whose result message
                        // carries the prompt text passed to basicFailure.
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(throwable);
                        if (listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(AppointOrderDetailsResponse response) {
                        // The whole response is handed over; this class does not inspect its code
                        // or data.
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

    /**
     * 验证接单
     *
     * @param id
     * @param verifyOrderSteps
     */
    public void confirmOrder(String id, String verifyOrderSteps) {
        listener.showLoadingProgress();
        // The id and verifyOrderSteps are passed on unchanged, and the reply arrives as a
        // DefaultResponse.
        userRepository.confirmOrder(id, verifyOrderSteps)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<DefaultResponse>() {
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
                    public void onCustomNext(DefaultResponse response) {
                        // Confirmation results go to onverifySuccess, separate from the onSuccess
                        // used for detail loads.
                        listener.onverifySuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

    /**
     * Argument order is key, then coordsys, then locations; all three are Strings, so a swap
     * still compiles. The converted result arrives through onConversionSuccess.
     */
    public void CONVERT(String key, String coordsys, String locations) {
        listener.showLoadingProgress();
        userRepository.CONVERT(key, coordsys, locations)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<GeocodeBean>() {
                    @Override
                    public void onCustomError(Throwable throwable) {
                        // A failed conversion takes the same basicFailure path as the order
                        // requests; there is no separate conversion-failure callback.
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", throwable.getMessage());
                        MagicBoxResponseException magicBoxException = MagicBoxResponseException.convertApiThrowable(throwable);
                        if (listener != null) {
                            listener.basicFailure(magicBoxException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(GeocodeBean response) {
                        listener.onConversionSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }
}
