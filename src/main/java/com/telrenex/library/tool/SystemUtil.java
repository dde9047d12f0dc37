package com.telrenex.library.tool;

import android.os.Environment;

public class SystemUtil {

    /**
     * Root of the shared external storage, without a trailing separator.
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
