/*
 * Lets the user connect the app to Google Fit and records success in the "conn_google_fit"
 * preference. connectGoogleFit first checks Google Play services. If they are available, it
 * registers a callback on the GoogleFitManager singleton and connects; otherwise it shows Google's
 * error dialog or a toast. A failed connection either starts Google's resolution flow with request
 * code 1001, whose result comes back in onActivityResult, or shows ErrorDialogFragment. The
 * resolvingError flag, saved across recreation, blocks a second resolution or dialog while one is
 * open. onActivityResult and the dialog's dismissal clear it.
 */
package com.solbefen.mh.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solbefen.mh.R;
import com.solbefen.mh.service.api.GoogleFitManager;
import com.solbefen.mh.ui.base.BaseDeviceActivity;
import com.solbefen.mh.util.Logger;
import com.solbefen.mh.util.PrefsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ConnectGoogleActivity extends BaseDeviceActivity {

    /**
     * True while a resolution activity or error dialog is on screen. While it is true,
     * onConnectionFailed ignores further failures.
     */
    private boolean resolvingError = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_google;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_connect_google);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag after recreation, so a rotation during resolution does not launch a
        // second resolution on the next failure.
        resolvingError = (savedInstanceState != null) && savedInstanceState.getBoolean("resolving_error", false);
        // Reconnect shortly after start when Google Fit was connected before
        Observable.just(0).delay(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Only an earlier successful connection triggers this automatic reconnect.
                        // On a first visit the user must tap the layout.
                        if (PrefsHelper.getBoolean("conn_google_fit", false)) {
                            connectGoogleFit();
                        }
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("resolving_error", resolvingError);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code used by both startResolutionForResult and the error dialog. The
        // flag is cleared whatever the result, but only RESULT_OK retries the connection.
        if (requestCode == 1001) {
            resolvingError = false;
            if (resultCode == RESULT_OK) {
                GoogleFitManager.getInstance(activity).ensureConnected();
            }
        }
    }

    @OnClick(R.id.layout_connect_google)
    public void onViewClicked() {
        connectGoogleFit();
    }

    private void connectGoogleFit() {
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (errorCode == ConnectionResult.SUCCESS) {
            GoogleFitManager.getInstance(activity).setListener(new GoogleFitManager.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // The preference check makes the toast, save and finish happen once. When the
                    // automatic reconnect from onCreate succeeds, the preference is already true,
                    // so the screen stays open.
                    if (!PrefsHelper.getBoolean("conn_google_fit", false)) {
                        showLongToast("Connect success");
                        PrefsHelper.putValue("conn_google_fit", true);
                        activity.finish();
                    }
                }

                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    if (!resolvingError) {
                        if (result.hasResolution()) {
                            try {
                                resolvingError = true;
                                result.startResolutionForResult(activity, 1001);
                                Logger.debug(" -- onConnectionFailed -- mResolvingError " + resolvingError);
                            } catch (IntentSender.SendIntentException e) {
                                // If the resolution Intent cannot be sent, the client is asked to
                                // connect again directly. resolvingError stays true, so later
                                // failures are ignored until it is reset.
                                GoogleFitManager.getInstance(activity).getClient().connect();
                                Logger.debug(" -- onConnectionFailed -- SendIntentException " + e.toString());
                            }
                        } else {
                            // No resolution exists, so Google's error dialog is shown and the flag
                            // blocks further handling until dismissal calls resetResolvingError.
                            showErrorDialog(result.getErrorCode());
                            resolvingError = true;
                            Logger.logError(result.getErrorCode() + " -- " + result.getErrorMessage());
                        }
                    }
                }
            });
            GoogleFitManager.getInstance(activity).connect();
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            showErrorDialog(errorCode);
        } else {
            // The problem cannot be fixed, so the stored flag is cleared. onCreate then no longer
            // tries to reconnect.
            PrefsHelper.putValue("conn_google_fit", false);
            showLongToast(getString(R.string.common_google_play_services_install_text, "Google Fit"));
        }
    }

    private void showErrorDialog(int errorCode) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        // The code goes into the fragment's arguments so the dialog can be rebuilt after the
        // fragment is recreated.
        args.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "errorDialog");
    }

    public void resetResolvingError() {
        resolvingError = false;
    }

    /**
     * Public static so the framework can recreate it by its no-arg constructor. onDismiss casts
     * getActivity() to ConnectGoogleActivity; any other type throws ClassCastException.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int errorCode = getArguments().getInt("dialog_error");
            // Request code 1001 routes the result of the dialog's action to onActivityResult, the
            // same as a resolution.
            return GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 1001);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            ((ConnectGoogleActivity) getActivity()).resetResolvingError();
        }
    }
}
