/*
 * Process-wide event bus: post pushes any object into one shared subject, and toObservable gives
 * each subscriber a stream filtered by class. A PublishSubject replays nothing, so a subscriber
 * gets only the events posted after it attaches.
 */
package com.solbefen.mh.service.event;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Summary：事件总线
 */

public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from several threads while subscribers still receive
        // one onNext at a time.
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 返回指定类型的事件流
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType passes instances of the class and its subclasses, and observeOn delivers them on
        // the Android main thread.
        return bus.ofType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发布事件
     */
    public void post(Object object) {
        bus.onNext(object);
    }
}
