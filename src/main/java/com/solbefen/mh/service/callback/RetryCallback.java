/*
 * Adds a retry notification on top of the result, error and parameter methods.
 */
package com.solbefen.mh.service.callback;

public interface RetryCallback<T> extends ErrorCallback<T> {
    void onRetry();
}
