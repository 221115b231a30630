// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), a library no registry here serves: a working
// replacement that asks through the Activity's runtime-permission API, by a headless fragment that receives
// onRequestPermissionsResult, and emits one result per permission. Permissions already granted come out
// granted at once, without asking.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class RxPermissions {

    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;
    private boolean logging;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * Emits true only when the system would show a rationale for every one of the permissions.
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // A granted permission makes this stub answer false. RxPermissions skips granted
            // permissions in this check.
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    /**
     * Emits once: true when every permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission permission : results) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Emits one Permission per name, in the order given, when subscribed to.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Observable<Permission>> results = new ArrayList<>();
                List<String> toAsk = new ArrayList<>();
                PermissionsFragment fragment = null;
                for (String permission : permissions) {
                    // Only a granted permission skips the dialog here. RxPermissions also answers
                    // a permission revoked by device policy as denied without asking, while this
                    // stub asks for it.
                    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        log("already granted: " + permission);
                        results.add(Observable.just(new Permission(permission, true)));
                    } else {
                        if (fragment == null) {
                            fragment = fragment();
                        }
                        PublishSubject<Permission> subject = fragment.subjects.get(permission);
                        if (subject == null) {
                            subject = PublishSubject.create();
                            fragment.subjects.put(permission, subject);
                            toAsk.add(permission);
                        }
                        results.add(subject);
                    }
                }
                if (!toAsk.isEmpty()) {
                    log("requesting " + toAsk);
                    fragment.requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
                }
                return Observable.concat(results);
            }
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.logging = logging;
        return fragment;
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }

    /**
     * Headless fragment that receives the answers of the permission dialog.
     */
    public static class PermissionsFragment extends Fragment {

        final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();
        boolean logging;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (logging) {
                    Log.d(TAG, "onRequestPermissionsResult " + permissions[i] + " granted=" + granted);
                }
                subject.onNext(new Permission(permissions[i], granted));
                subject.onComplete();
            }
        }
    }
}
