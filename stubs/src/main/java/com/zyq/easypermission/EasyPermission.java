// Stand-in for EasyPermission (not served by Maven Central): checks runtime permissions and requests the missing
// ones from the Activity through a headless fragment that receives the result, then calls EasyPermissionResult:
// onPermissionsAccess when all are granted, else onDismissAsk for those denied for good (when it returns false,
// or for plain denials) onPermissionsDismiss. openAppDetails asks the user to open the app's settings page.
package com.zyq.easypermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermission {
    private static final String FRAGMENT_TAG = "com.zyq.easypermission.request";
    private int mRequestCode;
    private Activity mContext;
    private String[] mPerms = new String[0];
    private EasyPermissionResult mResult;

    public static EasyPermission build() {
        return new EasyPermission();
    }

    public boolean hasPermission(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public EasyPermission mRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public EasyPermission mContext(Activity context) {
        mContext = context;
        return this;
    }

    public EasyPermission mPerms(String... perms) {
        mPerms = perms;
        return this;
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        mResult = result;
        return this;
    }

    public void requestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermission(mContext, mPerms)) {
            if (mResult != null) mResult.onPermissionsAccess(mRequestCode);
            return;
        }
        FragmentManager fm = mContext.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        fragment.pending = this;
        fragment.requestPermissions(mPerms, mRequestCode);
    }

    void onResult(int[] grantResults) {
        List<String> denied = new ArrayList<>(), deniedForGood = new ArrayList<>();
        for (int i = 0; i < mPerms.length; i++) {
            boolean answered = i < grantResults.length;
            if (answered && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            denied.add(mPerms[i]);
            if (answered && !mContext.shouldShowRequestPermissionRationale(mPerms[i])) deniedForGood.add(mPerms[i]);
        }
        if (mResult == null) return;
        if (denied.isEmpty()) {
            mResult.onPermissionsAccess(mRequestCode);
        } else if (deniedForGood.isEmpty() || !mResult.onDismissAsk(mRequestCode, deniedForGood)) {
            mResult.onPermissionsDismiss(mRequestCode, denied);
        }
    }

    public void openAppDetails(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Receives the permission result for the request it made. */
    public static class RequestFragment extends Fragment {
        EasyPermission pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            EasyPermission request = pending;
            if (request == null || requestCode != request.mRequestCode) return;
            pending = null;
            request.onResult(grantResults);
        }
    }
}
