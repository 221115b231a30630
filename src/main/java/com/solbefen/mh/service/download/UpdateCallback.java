/*
 * Listener for an update download: start, whole-percent progress, the finished file, and failure.
 */
package com.solbefen.mh.service.download;

import java.io.File;

public interface UpdateCallback {
    void onStart();
    void onProgress(int progress);
    void onSuccess(File file);
    void onFailure();
}
