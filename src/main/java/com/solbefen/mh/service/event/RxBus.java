package com.solbefen.mh.service.event;

import io.reactivex.e_2;

/**
 * Summary：事件总线
 */

public class RxBus {

    private static volatile RxBus instance;

    private final io.reactivex.h.c_2<Object> bus;

    private RxBus() {
        bus = io.reactivex.h.a_2.g().h();
    }

    /**
     * volatile lets a thread that skips the lock never see a partly built instance; the second
     * null check stops two threads each creating one.
     */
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
    public <T> e_2<T> toObservable(Class<T> type) {
        return bus.b(type)
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.android.b.a_2.a());
    }

    /**
     * 发布事件
     */
    public void post(Object object) {
        bus.a_(object);
    }
}
