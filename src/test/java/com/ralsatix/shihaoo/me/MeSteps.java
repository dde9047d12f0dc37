package com.ralsatix.shihaoo.me;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsatix.shihaoo.AppDriver;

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
        return app.letTimePass(1000);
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
}
