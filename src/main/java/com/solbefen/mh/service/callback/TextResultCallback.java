/*
 * Result callback that can also be handed a plain text string.
 */
package com.solbefen.mh.service.callback;

public interface TextResultCallback<T> extends Callback<T> {
    void onText(String data);
}
