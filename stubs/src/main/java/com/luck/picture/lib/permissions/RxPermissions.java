// Stand-in for the RxPermissions bundled with PictureSelector 2.x (not served by Maven Central): checks runtime
// permissions and requests them from the Activity through a headless fragment; request() emits true when all
// were granted, false otherwise.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "com.luck.picture.lib.permissions.RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean all = true;
            for (String p : permissions) all &= isGranted(p);
            if (all || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                emitter.onNext(all);
                emitter.onComplete();
                return;
            }
            FragmentManager fm = activity.getFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commitNow();
            }
            // A request made before the previous result arrives overwrites this emitter, leaving
            // the earlier subscriber without a value, unlike the library, which tracks each
            // permission separately.
            fragment.emitter = emitter;
            // Asks again even for permissions already granted; the library asks only for those not
            // yet granted.
            fragment.requestPermissions(permissions, REQUEST_CODE);
        });
    }

    /** Receives the permission result and hands it to the waiting subscriber. */
    public static class RxPermissionsFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) return;
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            ObservableEmitter<Boolean> e = emitter;
            emitter = null;
            e.onNext(granted);
            e.onComplete();
        }
    }
}
