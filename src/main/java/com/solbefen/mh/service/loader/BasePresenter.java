package com.solbefen.mh.service.loader;

public abstract class BasePresenter<T> {

    protected io.reactivex.a.a_2 disposables;

    protected T view;

    public BasePresenter() {
        // Always true at construction, so each presenter gets its own container.
        if (disposables == null) disposables = new io.reactivex.a.a_2();
    }

    public void dispose() {
        disposables.a();
    }

    public void setView(T view) {
        this.view = view;
    }
}
