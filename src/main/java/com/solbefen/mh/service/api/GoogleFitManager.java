/*
 * Keeps one GoogleApiClient for the Fitness History API with body-write scope and relays its
 * connection events to a single listener. All state is static: getInstance must run first, because
 * it builds the client on its first call with the context given then, and connect uses that client
 * without a null check. setListener replaces the one shared callback, which both connect and the
 * client callbacks invoke. A suspended or failed connection stores false under "conn_google_fit";
 * nothing in this class writes true.
 */
package com.solbefen.mh.service.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.PrefsHelper;

/**
 * GoogleFitManager是谷歌认证类
 */
public class GoogleFitManager {

    private static GoogleFitManager instance;

    private static GoogleApiClient apiClient;

    private static ConnectionCallback listener;

    public interface ConnectionCallback {
        public void onConnected();

        public void onConnectionFailed(ConnectionResult result);
    }

    public static GoogleFitManager getInstance(Context context) {
        if (instance == null) {
            synchronized(GoogleFitManager.class) {
                if (instance == null) {
                    instance = new GoogleFitManager();
                }
            }
        }
        // Runs on every call but builds the client only once, so contexts passed on later calls
        // are ignored.
        initClient(context);
        return instance;
    }

    private static void initClient(Context context) {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(Fitness.HISTORY_API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int cause) {
                            PrefsHelper.putValue("conn_google_fit", false);
                            // Causes other than these two only clear the stored flag, without
                            // logging.
                            switch (cause) {
                                case CAUSE_NETWORK_LOST:
                                    Logger.debug("Connection lost.  Cause: Network Lost.");
                                    break;
                                case CAUSE_SERVICE_DISCONNECTED:
                                    Logger.debug("Connection lost.  Cause: Service Disconnected");
                                    break;
                            }
                        }
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            if (listener != null) {
                                listener.onConnected();
                            }
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            PrefsHelper.putValue("conn_google_fit", false);
                            if (listener != null) {
                                listener.onConnectionFailed(result);
                            }
                        }
                    }).build();
        }
    }

    public void connect() {
        // When the History API is already connected the listener is told at once; otherwise
        // connecting is asynchronous and the listener hears back through onConnected or
        // onConnectionFailed.
        if (!apiClient.hasConnectedApi(Fitness.HISTORY_API)) {
            apiClient.connect();
        } else {
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    public void setListener(ConnectionCallback listener) {
        this.listener = listener;
    }

    public void ensureConnected() {
        // Skips a missing client and one that is connecting or connected, so a call during an
        // attempt starts no second one.
        if (apiClient != null && !apiClient.isConnecting() && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    public GoogleApiClient getClient() {
        return apiClient;
    }

}
