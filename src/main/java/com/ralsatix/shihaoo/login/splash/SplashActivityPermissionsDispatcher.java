/*
 * Performs the permission checks for SplashActivity's annotated methods. callWithPermissionCheck
 * skips the check above API 28 and calls call() when all three permissions are held. Otherwise it
 * shows the rationale when Android asks for one, or requests the permissions under code 0.
 * onRequestPermissionsResult handles only code 0, choosing call(), the never-ask-again dialog, or
 * the denial dialog.
 */
package com.ralsatix.shihaoo.login.splash;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  private static final int REQUEST_CALL = 0;

  private static final String[] PERMISSION_CALL = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void callWithPermissionCheck(SplashActivity target) {
    // 28 is Build.VERSION_CODES.P, the maxSdkVersion on call()'s annotation.
    if (Build.VERSION.SDK_INT > 28) {
      target.call();
    }else {
      if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
        target.call();
      } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
          target.showWhy(new SplashActivityCallPermissionRequest(target));
        } else {
          ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
        }
      }
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.call();
        } else {
          // After a denial, no rationale means the user chose not to be asked again, so showNotAsk
          // runs; otherwise showDenied runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
            target.showNotAsk();
          } else {
            target.showDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale dialog does not keep a destroyed splash
   * alive; both methods return early once it is collected.
   */
  private static final class SplashActivityCallPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityCallPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      target.showDenied();
    }
  }
}
