package cn.com.zenvifen.common.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * An app-wide event bus. Subscribers only get the events posted after they subscribe, filtered
 * by the event's class.
 */
public class RxBusUtil {

    private static volatile RxBusUtil defaultInstance;

    private final Subject<Object, Object> bus;

    private RxBusUtil() {
        // Serialized, so post may be called from any thread.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBusUtil getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBusUtil.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBusUtil();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
