package com.allavik.sort.app.tool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the presenters' requests: a request ends either with onCustomError, or with
 * onCustomNext followed by onCustomCompleted.
 */
public abstract class AbstractCustomSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onCustomNext(t);
    }

    @Override
    public void onError(Throwable e) {
        onCustomError(e);
    }

    @Override
    public void onComplete() {
        onCustomCompleted();
    }

    public abstract void onCustomNext(T t);

    public abstract void onCustomError(Throwable e);

    public abstract void onCustomCompleted();
}
