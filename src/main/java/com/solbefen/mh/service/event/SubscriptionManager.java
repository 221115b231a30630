package com.solbefen.mh.service.event;

public class SubscriptionManager {

    /**
     * One static container shared by every caller; null disposables are ignored.
     */
    private static io.reactivex.a.a_2 disposables = new io.reactivex.a.a_2();

    public static void add(io.reactivex.a.b_2 disposable) {
        if (disposable != null) {
            disposables.a(disposable);
        }
    }

    public static void remove(io.reactivex.a.b_2 disposable) {
        if (disposable != null) {
            disposables.b(disposable);
        }
    }
}
