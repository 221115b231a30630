/*
 * Adds a string message notification to the value-supplying result callback.
 */
package com.solbefen.mh.service.callback;

public interface StringCallback<T> extends ValueProvider<T> {
    void onMessage(String msg);
}
