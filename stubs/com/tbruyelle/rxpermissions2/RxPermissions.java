// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 0.10.x, not served): asks through the activity's permission request.
package com.tbruyelle.rxpermissions2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger nextKey = new AtomicInteger();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true once every permission is granted, false when any is refused. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            // With no permissions given, this stub emits true at once, while RxPermissions rejects
            // an empty request with an IllegalArgumentException.
            boolean all = true;
            for (String p : permissions) {
                all &= isGranted(p);
            }
            if (all) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> request = activity.getActivityResultRegistry().register(
                    "RxPermissions#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        boolean granted = true;
                        for (String p : permissions) {
                            granted &= Boolean.TRUE.equals(result.get(p));
                        }
                        emitter.onNext(granted);
                        emitter.onComplete();
                    });
            launcher[0] = request;
            request.launch(permissions);
        });
    }
}
