package com.ralsatix.shihaoo.me;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsatix.shihaoo.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The ways into the account's screens that several tests take. */
public final class MeSteps {
    private MeSteps() {
    }

    /** The seeded user 1 logged in from the person tab, which then shows them. */
    static AppDriver personTab(AppDriver app) {
        return app.intoTheMainScreen().logIn("13800000001", "secret1");
    }

    /** The seeded user 1 logged in, the home tab's drawer open. */
    static AppDriver drawer(AppDriver app) {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("首页").tap("iv_menu");
        return drawFrames(app, 1000);
    }

    /** Lets the given time go by frame by frame, drawing the screen as Android would, so that animations run. */
    static AppDriver drawFrames(AppDriver app, long ms) {
        View root = app.current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
        app.settle();
        return app;
    }

    /** Lets the given time go by on the app's clock (animations, delayed work), then lets the app settle. */
    static AppDriver letTimePass(AppDriver app, long ms) {
        // the app's double-tap guard reads the wall clock, its delayed work the looper's
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        app.settle();
        return app;
    }

    /** The address the shown web view of the screen in front last loaded. */
    static String loadedUrl(AppDriver app) {
        WebView web = webView(app.current().getWindow().getDecorView());
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        if (!view.isShown()) return null;
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Allows the permissions the system's prompt asks for when the app asked through a fragment (the prompt then
     * comes as a request for a result, which AppDriver.answerPermissions does not see).
     */
    public static AppDriver allowFragmentPermissions(AppDriver app) {
        Intent prompt = app.lastIntentLeavingTheApp();
        if (prompt == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            throw new AssertionError("no permission prompt on " + app.screen());
        }
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(app.current()).receiveResult(prompt, Activity.RESULT_OK, new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        app.settle();
        return app;
    }

    /** Runs, as Android would, the service of this type the app last asked to start (Robolectric only records the asking). */
    static <T extends Service> T runStartedService(AppDriver app, Class<T> type) {
        Intent started, last = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) last = started;
        }
        if (last == null) throw new AssertionError("the app started no " + type.getSimpleName());
        T service = Robolectric.buildService(type, last).create().startCommand(0, 1).get();
        app.settle();
        return service;
    }
}
