/*
 * One static PublishSubject acts as a process-wide event bus: post reaches only current
 * subscribers because nothing is replayed, and toObservable(Class) filters events by instance
 * type.
 */
package com.qk.base.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * @describe   基于RxJava实现的RxBus
 */

public class RxBus {

    private static Subject<Object> mBus = PublishSubject.create();

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> toObservable(Class<T> type) {
        return mBus.ofType(type);
    }

    public static Observable<Object> toObservable() {
        return mBus;
    }

    public static void post(Object obj) {
        mBus.onNext(obj);
    }

    public static boolean hasObservers() {
        return mBus.hasObservers();
    }
}
