/*
 * Drives card-recycling actions for a WithDrawListener: withdrawing an amount to a bank account,
 * activating a card, looking up card details by id and password, and fetching the list of banks.
 * Every request follows one pattern: show a loading indicator, call the matching repository
 * method, observe on the Android main thread, and hide the indicator on error or completion.
 * Results are routed by type. A DefaultResponse goes to onSuccess for both withdrawal and
 * activation, a RecyclingInfoResponse to onRecyclinginfoSuccess, and a BankListReponse to
 * onBankListSuccess. Stream errors become a MagicBoxResponseException whose prompt goes to
 * basicFailure.
 */
package com.allavik.sort.app.presenter;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.generalui.presenter.BasePresenter;
import cn.com.zenvifen.httpclient.network.model.BankListReponse;
import cn.com.zenvifen.httpclient.network.model.DefaultResponse;
import cn.com.zenvifen.httpclient.network.model.RecyclingInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;

import com.allavik.sort.app.listener.WithDrawListener;
import com.allavik.sort.app.tool.AbstractCustomSubscriber;
import com.zhehe.common.util.DtLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Keeps only the listener and repository from the constructor, and none of the four requests
 * reuses a result of another.
 */
public class WithDrawPresenter extends BasePresenter {
    private WithDrawListener listener;
    private UserRepository userRepository;
    public WithDrawPresenter(WithDrawListener listener, UserRepository userRepository) {
        this.listener = listener;
        this.userRepository = userRepository;
    }
    /**
     * All five values, including the amount, are strings forwarded to the repository unchanged,
     * and no parsing or range check of the amount happens here.
     */
    public void cardRecyclingWithdraw(String amount, String bankId, String bankNumber
                                      , String cardholder, String recyclingId) {
        listener.showLoadingProgress();
        // The subscription is made right after the indicator is shown, so the indicator stays
        // visible for the whole request. Because of observeOn, results arrive on the Android main
        // thread, where the listener can update views directly.
        userRepository.cardRecyclingWithdraw(amount,bankId,bankNumber
                ,cardholder,recyclingId)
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
                        // Any DefaultResponse is passed on without checking its code, so deciding
                        // whether the withdrawal succeeded is left to the listener.
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });

    }
    /**
     * Activates a card with its number and the holder's name and phone. The result goes to
     * onSuccess, the same callback used by withdrawal.
     */
    public void cardRecyclingActivate(String recyclingCard, String name, String phone) {
        // Uses the same loading, error and completion handling as withdrawal, so the listener sees
        // the same kind of failure prompt for both.
        listener.showLoadingProgress();
        userRepository.cardRecyclingActivate(recyclingCard,name,phone)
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
    /**
     * Looks up a card by its id and password. The typed RecyclingInfoResponse goes to its own
     * callback, onRecyclinginfoSuccess, not to onSuccess.
     */
    public void getRecyclingInfo(String cardId, String cardPass) {
        listener.showLoadingProgress();
        userRepository.getRecyclingInfo(cardId,cardPass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<RecyclingInfoResponse>() {

                    @Override
                    public void onCustomError(Throwable t) {
                        listener.hideLoadingProgress();
                        DtLog.e("changePassword", t.getMessage());
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(t);
                        // As in every method here, the converted prompt is what the user sees,
                        // while the raw message is only logged.
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            listener.hideLoadingProgress();
                        }
                    }

                    @Override
                    public void onCustomNext(RecyclingInfoResponse response) {
                        listener.onRecyclinginfoSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        listener.hideLoadingProgress();
                    }
                });

    }
    /**
     * Takes no arguments and fetches the bank list. The BankListReponse goes to onBankListSuccess,
     * separate from the callbacks of the other requests.
     */
    public void getBankList() {
        listener.showLoadingProgress();
        userRepository.getBankList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbstractCustomSubscriber<BankListReponse>() {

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
                    public void onCustomNext(BankListReponse response) {
                        listener.onBankListSuccess(response);
                    }

                    @Override
                    public void onCustomCompleted() {
                        // Apart from the error callback, completion is the only path that clears
                        // the indicator shown when the bank list request started.
                        listener.hideLoadingProgress();
                    }
                });

    }
}
