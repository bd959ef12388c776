/*
 * Backs a collection-order detail view. It loads an order, fetches the category list for a parent
 * category within the user's company, and updates an order's category and impurity weight,
 * reporting to a BrokeDetailsListener. Requests go through UserRepository and are observed on the
 * Android main thread. Detail loading accepts only codes 0 and 200, while the update checks a
 * status inside the response data and shows toasts itself. The category fetch does not touch the
 * loading indicator on start or on completion, and only hides it on error.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.CategoryListResponse;
import cn.com.zenvifen.httpclient.network.model.ClearOrderDetailsResponse;
import cn.com.zenvifen.httpclient.network.model.GreenPayResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.allavik.sort.app.tool.ToastTools;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ClearOrderDetailPresenter extends BasePresenter {
    /**
     * Same listener type as BrokeDetailPresenter; this class uses its getClearDetailSuccess
     * callback and both forms of onSuccess.
     */
    private BrokeDetailsListener listener;
    private UserRepository userRepository;

    public ClearOrderDetailPresenter(BrokeDetailsListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }

    public void clearOrderDetail(String orderId) {
        // Hidden again by the completion callback or the error callback.
        listener.showLoadingProgress();
        userRepository.clearOrderDetail(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<ClearOrderDetailsResponse>() {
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
                    public void onCustomNext(ClearOrderDetailsResponse response) {
                        // Only codes 0 and 200 are forwarded; any other code is shown through
                        // basicFailure.
                        if (response.getCode() == 0 || response.getCode() == 200) {
                            listener.getClearDetailSuccess(response);
                        } else {
                            // Shows the message carried in the response itself, not a prompt from
                            // a converted exception.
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
     * 收运类型列表
     *
     * @param parent_id
     */
    public void getCategoryList(String parent_id) {
        // No loading indicator is shown for this request. The company id, not the user id, is read
        // from GlobalEnv and made a String by + "" to go with parent_id.
        userRepository.getCategoryList(parent_id, GlobalEnv.getLoginResponese().getData().getCompany_id() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<CategoryListResponse>() {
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
                    public void onCustomNext(CategoryListResponse response) {
                        // The category list goes to the one-argument onSuccess, without any code
                        // check.
                        listener.onSuccess(response);
                    }

                    // Empty because this request never showed the indicator.
                    @Override
                    public void onCustomCompleted() {

                    }
                });
    }

    /**
     * 修改订单
     *
     * @param category_id
     * @param impurity_weight
     * @param serial
     */
    public void updateOrder(String category_id, String impurity_weight, String serial) {
        listener.showLoadingProgress();
        // The logged-in user's id goes last; impurity_weight and serial are passed as Strings
        // without checks.
        userRepository.updateOrder(category_id, impurity_weight, serial, GlobalEnv.getLoginResponese().getData().getId() + "")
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
                        // The outcome is decided by data.status, not by a top-level code. A status
                        // of 0 toasts data.message and calls onSuccess. Any other value, for
                        // example 1, only toasts the top-level message, and the listener gets no
                        // failure callback.
                        if (response.getData().getStatus() == 0) {
                            ToastTools.showToast(response.getData().getMessage());
                            listener.onSuccess();
                        } else {
                            ToastTools.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onCustomCompleted() {
                        // Runs after either branch of the status check, so the indicator is
                        // cleared whether or not the update succeeded.
                        listener.hideLoadingProgress();
                    }
                });
    }
}
