// Stand-in for EasyPermission (not served by Maven Central): the outcome callbacks of a permission request.
package com.zyq.easypermission;

import java.util.List;

public abstract class EasyPermissionResult {

    /** Every requested permission was granted. */
    public void onPermissionsAccess(int requestCode) {
    }

    /** Some permissions were denied; deniedPermissions lists them. */
    public void onPermissionsDismiss(int requestCode, List<String> deniedPermissions) {
    }

    /**
     * Some permissions were denied with "don't ask again"; return true when handled here, which skips
     * onPermissionsDismiss.
     */
    public boolean onDismissAsk(int requestCode, List<String> permissions) {
        return false;
    }
}
