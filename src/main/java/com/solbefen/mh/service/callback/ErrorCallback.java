/*
 * Adds a failure notification with a message to the parameter-supplying callback.
 */
package com.solbefen.mh.service.callback;

public interface ErrorCallback<T> extends MapProvider<T> {
    void onError(String msg);
}
