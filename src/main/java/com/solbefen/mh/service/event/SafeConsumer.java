/*
 * Consumer base whose accept runs consume and prints any Exception it throws instead of rethrowing
 * it; Errors still propagate.
 */
package com.solbefen.mh.service.event;

import io.reactivex.functions.Consumer;

public abstract class SafeConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T t) {
        try {
            consume(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void consume(T t);
}
