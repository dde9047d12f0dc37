package com.telrenex.library.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrenex.library.BaseApplication;
import com.telrenex.library.constant.Constants;

/**
 * App-wide key/value store in one preferences file. Missing strings read as "", missing booleans
 * as false unless a default is given.
 */
public class SharedPreferenceUtils {

    private static SharedPreferenceUtils instance;
    private final SharedPreferences sp;

    private SharedPreferenceUtils(Context context) {
        sp = context.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs the application to be created, because the store is opened on its context.
     */
    public static synchronized SharedPreferenceUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtils(BaseApplication.getContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
