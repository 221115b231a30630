/*
 * Adds a string-to-string parameter map supplier to the result callback.
 */
package com.solbefen.mh.service.callback;

import java.util.Map;

public interface MapProvider<T> extends Callback<T> {
    Map<String, String> getParams();
}
