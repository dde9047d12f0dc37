// Stand-in for the Aliyun short-video SDK (not served by Maven Central): license registration and
// log level; nothing is checked.
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {
    private static AlivcLogLevel logLevel;

    public static void register(Context context) {
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }

    public enum AlivcLogLevel {
        AlivcLogDebug
    }
}
