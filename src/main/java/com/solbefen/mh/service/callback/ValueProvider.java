/*
 * Result callback that also supplies an untyped value through getValue.
 */
package com.solbefen.mh.service.callback;

public interface ValueProvider<T> extends Callback<T> {
    Object getValue();
}
