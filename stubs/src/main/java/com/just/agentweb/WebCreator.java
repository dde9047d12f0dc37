// Stand-in for AgentWeb 4.x (not served by Maven Central): gives access to the WebView AgentWeb created.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
