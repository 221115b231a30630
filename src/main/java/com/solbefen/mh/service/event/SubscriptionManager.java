/*
 * Keeps disposables in one static CompositeDisposable shared by every caller; add and remove
 * ignore null.
 */
package com.solbefen.mh.service.event;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SubscriptionManager {

    private static CompositeDisposable disposables = new CompositeDisposable();

    public static void add(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public static void remove(Disposable disposable) {
        if (disposable != null) {
            // CompositeDisposable.remove also disposes the disposable if it was in the container.
            disposables.remove(disposable);
        }
    }
}
