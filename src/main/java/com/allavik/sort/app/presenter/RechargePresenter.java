/*
 * Starts a recharge for a given id, amount and pay platform and reports the result to a
 * ReChargeListener. recharge shows the loading indicator, sends the three values unchanged to
 * UserRepository and handles the result on the Android main thread. A code of 0 or 200 reaches
 * rechargeSuccess, while any other code and any error go to basicFailure.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.ReChargeResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.listener.ReChargeListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RechargePresenter extends BasePresenter {

    private ReChargeListener listener;

    private UserRepository userRepository;

    public RechargePresenter(ReChargeListener listener, UserRepository userRepository){
        this.listener = listener;
        this.userRepository = userRepository;
    }

    //充值
    public void recharge(String brokeId,String amount,String payPlatform){
        listener.showLoadingProgress();
        // amount stays a string and is neither checked nor parsed here.
        userRepository.recharge(brokeId,amount,payPlatform)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<ReChargeResponse>(){

                    @Override
                    public void onCustomError(Throwable e) {
                        // This handler does not log, and does not hide the indicator before the
                        // null check. The indicator is hidden only inside that check, after
                        // basicFailure.
                        MagicBoxResponseException convertToMBException = MagicBoxResponseException.
                                convertApiThrowable(e);
                        if (listener != null) {
                            listener.basicFailure(convertToMBException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(ReChargeResponse reChargeResponse) {
                        if(reChargeResponse.getCode() == 0 || reChargeResponse.getCode() == 200){
                            listener.rechargeSuccess(reChargeResponse);
                        }else {
                            // For example, a code of 500 shows the server's message. Hiding the
                            // indicator is left to onCustomCompleted.
                            listener.basicFailure(reChargeResponse.getMessage());
                        }
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });
    }

}
