// Stand-in for the Aliyun short-video demo modules (never published as artifacts): double-tap guard.
package com.aliyun.svideo.base.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick = -1;

    /** True when the previous call was less than 500 ms ago; every call counts as a click. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick >= 0 && now - lastClick < MIN_INTERVAL_MS;
        lastClick = now;
        return fast;
    }
}
