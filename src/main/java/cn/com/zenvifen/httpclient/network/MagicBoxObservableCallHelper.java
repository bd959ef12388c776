/*
 * Turns a stream of server responses into one that fails when a response reports code "1". Each
 * response is checked on the main thread. A matching response becomes a MagicBoxResponseException
 * error, and any other response passes through unchanged.
 */
package cn.com.zenvifen.httpclient.network;

import android.text.TextUtils;

import cn.com.zenvifen.common.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MagicBoxObservableCallHelper<T extends BaseResponse> {

    public Observable<T> map(Observable<T> tObservable) {
        // Subscription runs on the io scheduler and the check below runs on the main thread, so
        // subscribers receive both items and errors there.
        return tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(T data) throws Exception {
                        // The code is turned into text before comparing, so only a code whose text
                        // is exactly "1" fails; for example 1 fails, while 0 or 200 pass on
                        // through Observable.just.
                        if (TextUtils.equals(String.valueOf(data.getCode()), "1")) {
                            MagicBoxResponseException.MsgModel error = new MagicBoxResponseException.MsgModel();
                            error.error = data.getMessage();
                            // The prompt prefers message and falls back to msg when message is
                            // null or empty, while error always takes message, even when it is
                            // empty.
                            if (TextUtils.isEmpty(data.getMessage())) {
                                error.prompt = data.getMsg();
                            } else {
                                error.prompt = data.getMessage();
                            }
                            return Observable.error(new MagicBoxResponseException(String.valueOf(data.getCode()), error));
                        } else {
                            return Observable.just(data);
                        }
                    }
                });
    }
}
