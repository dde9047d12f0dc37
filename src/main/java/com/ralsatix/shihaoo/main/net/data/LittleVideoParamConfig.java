package com.ralsatix.shihaoo.main.net.data;

import android.os.Environment;

import java.io.File;

/**
 * Paths of the short-video publish flow.
 */
public class LittleVideoParamConfig {
    /** Directory the composed video is written to before it is uploaded. */
    public static final String DIR_COMPOSE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "svideo" + File.separator + "compose";

    private LittleVideoParamConfig() {
    }
}
