package com.allavik.sort.app.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息总线：每个 key 一个 LiveData。观察者只收到它注册之后发出的消息，注册前的最后一条不会补发
 */
public class LiveDataBus {

    private static LiveDataBus instance;

    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static synchronized LiveDataBus get() {
        if (instance == null) {
            instance = new LiveDataBus();
        }
        return instance;
    }

    /**
     * The same key always gives the same LiveData, so a post reaches every observer of that key.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        BusLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusLiveData<>();
            bus.put(key, liveData);
        }
        return liveData;
    }

    /**
     * Counts its own values, so an observer can skip the value that was already there when it
     * registered. postValue ends in setValue on the main thread, so both are counted.
     */
    private static class BusLiveData<T> extends MutableLiveData<T> {

        private int version = 0;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            final int startVersion = version;
            // LiveData delivers each value to an observer once, so anything newer than
            // startVersion is a value posted after this registration.
            super.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    if (version > startVersion) {
                        observer.onChanged(t);
                    }
                }
            });
        }
    }
}
