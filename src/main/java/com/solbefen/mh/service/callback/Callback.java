/*
 * Declares the base generic callback that receives one result value.
 */
package com.solbefen.mh.service.callback;

public interface Callback<T>{
    void onResult(T data);
}
