/*
 * Opens the "url" extra in a WebView inside a BaseActivity, which supplies the layout through
 * setContentView and starts loading through setView. A loading dialog is shown when each page
 * starts and dismissed when it finishes. The title bar always shows the page's own title, and an
 * empty title closes the activity. The back key steps through the WebView history first.
 */
package com.telrenex.library.common

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.alvonix.net.base.base.BaseActivity
import com.ralsatix.seller.library.R

class NetworkPageActivity  : BaseActivity() {
    /**
     * There is no stored field; every read calls findViewById again.
     */
    private val mWebView: WebView
        get() = findViewById(R.id.mWebView)

    @SuppressLint("SetJavaScriptEnabled")
    fun openBrowser(url: String) {
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        mWebView.isVerticalScrollBarEnabled = false
        // Each page start calls showDialog and each page finish calls dismissDialog, including
        // pages reached through the back-key navigation.
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissDialog()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showDialog()
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                getWebTitle()
            }
        }

        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        mWebView.loadUrl(url)
    }

    private fun getWebTitle() {
        val mWebBackForwardList = mWebView.copyBackForwardList()
        val currentItem = mWebBackForwardList.currentItem
        if (currentItem != null) {
            // TextUtils.isEmpty covers both null and "", so either one finishes the activity.
            if (TextUtils.isEmpty(currentItem.title)) {
                finish()
            }else{
                setWhiteTitle(currentItem.title)
            }
        }
    }

    private fun onWebViewGoBack() {
        mWebView.goBack()
        getWebTitle()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (mWebView.canGoBack()) {
            onWebViewGoBack()
            // Returning false after navigating back means the key is reported as not handled even
            // though history moved.
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Reads the view once, so all teardown steps act on the same instance after it is removed
        // from fl_content.
        val webView = mWebView
        findViewById<LinearLayout>(R.id.fl_content).removeView(webView)
        webView.clearHistory()
        webView.clearCache(true)
        webView.destroy()
    }

    /**
     * Uses the same activity_network layout as BannerPageActivity, which provides mWebView, mTitle
     * and fl_content.
     */
    override fun setContentView(): Int {
        return R.layout.activity_network
    }

    override fun setView() {
        val url = intent.getStringExtra("url")
        val title: String = intent.getStringExtra("title")
        title.length
        openBrowser(url)
    }
}
