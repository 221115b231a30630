/*
 * Common base for presenters: holds the view callback and one CompositeDisposable that gathers
 * request subscriptions so dispose() cancels them together.
 */
package com.solbefen.mh.service.loader;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<T> {

    protected CompositeDisposable disposables;

    protected T view;

    public BasePresenter() {
        if (disposables == null) disposables = new CompositeDisposable();
    }

    public void dispose() {
        disposables.dispose();
    }

    public void setView(T view) {
        this.view = view;
    }
}
