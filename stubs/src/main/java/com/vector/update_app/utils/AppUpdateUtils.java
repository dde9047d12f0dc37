// Stand-in for UpdateAppManager (not served by Maven Central): the installed app's version name.
package com.vector.update_app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUpdateUtils {
    private AppUpdateUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
