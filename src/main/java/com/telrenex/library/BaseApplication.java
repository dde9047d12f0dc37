package com.telrenex.library;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.alvonix.library.kotlin.JLibrary;

/**
 * Base of the app's Application. Keeps the application context for code that has no other
 * context at hand and hands it to the kotlin helper library.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        JLibrary.Companion.init(context, true);
    }

    public static Context getContext() {
        return context;
    }
}
