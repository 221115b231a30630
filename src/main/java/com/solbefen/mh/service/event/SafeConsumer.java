package com.solbefen.mh.service.event;

public abstract class SafeConsumer<T> implements io.reactivex.c.d<T> {

    @Override
    public void a(T t) {
        // Exceptions from consume are printed and swallowed; Errors still propagate.
        try {
            consume(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void consume(T t);
}
