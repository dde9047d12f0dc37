/*
 * Shows a web page passed in the "url" extra inside a WebView, with an optional "title" extra that
 * overrides the page's own title. The flow is onCreate, then openBrowser, then WebChromeClient
 * title events, then getWebTitle, then setWhiteTitle. The back key walks the WebView history
 * before it leaves the activity. The activity closes itself when the current history entry has no
 * title. onDestroy detaches and destroys the WebView.
 */
package com.telrenex.library.common

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import android.webkit.WebView

import com.gyf.immersionbar.ImmersionBar
import com.alvonix.library.kotlin.gone
import com.alvonix.net.view.TitleBar
import com.ralsatix.seller.library.R

class BannerPageActivity: AppCompatActivity(){
    private lateinit var mWebView: WebView
    /**
     * Stays empty unless the "title" extra is present, and getWebTitle treats empty as "use the
     * page's own title".
     */
    private var name = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (intent.getStringExtra("title") != null){
            name = intent.getStringExtra("title")
        }
        Log.e("网址：",url)
        setContentView(R.layout.activity_network)
        mWebView = findViewById(R.id.mWebView)
        // On API 23 and above the "block" TextView is hidden; below that it stays as the layout
        // defines it.
        if (Build.VERSION.SDK_INT >= 23) {
            findViewById<TextView>(R.id.block).gone()
        }
        if (url.contains("http")){
            openBrowser(url)
        }else{
            openBrowser("https://$url")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun openBrowser(url: String) {
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        // This second style call replaces the one just before it, so INSIDE_OVERLAY is the style
        // that takes effect.
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        mWebView.isVerticalScrollBarEnabled = false
        mWebView.webViewClient = WebViewClient()
        mWebView.webChromeClient = object : WebChromeClient() {
            // The title argument is ignored; getWebTitle reads the title from the history list
            // instead.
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
        // copyBackForwardList returns a snapshot, and currentItem is null when nothing has been
        // loaded yet, in which case nothing changes.
        val mWebBackForwardList = mWebView.copyBackForwardList()
        val currentItem = mWebBackForwardList.currentItem
        if (currentItem != null) {
            // A null or empty title for the current entry closes the whole activity rather than
            // leaving the bar blank.
            if (currentItem.title == null ||  currentItem.title.isEmpty()) {
                finish()
            }else{
                if (name.isEmpty()){
                    setWhiteTitle(currentItem.title)
                }else{
                    setWhiteTitle(name)
                }

            }
        }
    }

    private fun onWebViewGoBack() {
        mWebView.goBack()
        getWebTitle()
    }

    /**
     * While the WebView has history, any key, not only Back, steps back one page and is reported
     * as not handled. Without history the default activity handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (mWebView.canGoBack()) {
            onWebViewGoBack()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from fl_content before clearHistory, clearCache and destroy, so
        // it is no longer attached when it is torn down.
        findViewById<LinearLayout>(R.id.fl_content).removeView(mWebView)
        mWebView.clearHistory()
        mWebView.clearCache(true)
        mWebView.destroy()
    }

    /**
     * Restyles the title bar with a white background, black title and right text, a black back
     * arrow and a white status bar with dark icons, and returns the same TitleBar. Each call
     * repeats the styling.
     */
    fun setWhiteTitle(str: String): TitleBar {
        findViewById<TitleBar>(R.id.mTitle).setTitle(str)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)    //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，
            .init()
        findViewById<TitleBar>(R.id.mTitle).setLeftImageDrawable(ContextCompat.getDrawable(applicationContext,
            com.alvonix.net.R.drawable.iv_back_black)
        )
        findViewById<TitleBar>(R.id.mTitle).setTitleTextColor(Color.parseColor("#ff000000"))
        findViewById<TitleBar>(R.id.mTitle).setTitleBackground(Color.parseColor("#FFFFFFFF"))
        findViewById<TitleBar>(R.id.mTitle).setRightVisibility(View.VISIBLE)
        findViewById<TitleBar>(R.id.mTitle).setRightTextColor(Color.parseColor("#ff000000"))
        return findViewById<TitleBar>(R.id.mTitle)
    }
}
