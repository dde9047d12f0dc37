/*
 * Shows the web page named by the "url" intent extra, using one of two views. When the "getVip"
 * extra is true, it reveals the rl_content header, builds an AgentWeb view inside the inflated
 * root and loads the page there. Otherwise openBrowser configures and loads the layout's mWebView.
 * Both paths show the base activity's dialog when a page starts, dismiss it when the page
 * finishes, copy page titles into tv_title and expose MyJavaInteface to page script as "android".
 * Back presses step through mWebView history first, and onDestroy detaches and destroys mWebView.
 */
package com.ralsatix.shihaoo.main.v3.red

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alvonix.net.base.base.BaseActivity
import com.just.agentweb.AgentWeb
import com.ralsatix.shihaoo.R

/**
 *  webActivity
 */
class VipWebActivity : BaseActivity() {
    override fun setContentView(): Int = 0

    @SuppressLint("JavascriptInterface")
    override fun setView() {
        // Inflated without a parent so the root can be cast to LinearLayout below and given to
        // AgentWeb as its container.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_web, null);
        setContentView(view)
        val url = intent.getStringExtra("url")
        // The extra defaults to false, so callers that do not set it get the plain WebView path.
        if (intent.getBooleanExtra("getVip", false)) {
            findViewById<RelativeLayout>(R.id.rl_content).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_back).setOnClickListener {
                finish()
            }
            // Both -1 values are MATCH_PARENT, so the AgentWeb view fills the root layout.
            val go = AgentWeb.with(this)
                .setAgentWebParent(view as LinearLayout,
                    LinearLayout.LayoutParams(-1,
                        -1))
                .useDefaultIndicator()
                .addJavascriptInterface("android", MyJavaInteface(this))
                .createAgentWeb()
                .ready().go(url)
            val webCreator = go.webCreator
            val webView = webCreator.webView
            // Replaces the client on AgentWeb's underlying WebView so the loading dialog follows
            // each navigation: shown on start, dismissed on finish.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    dismissDialog()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    showDialog()
                }
            }
            webView.webChromeClient = object : WebChromeClient() {
                // Each page title received replaces the header text.
                override fun onReceivedTitle(view: WebView, title: String) {
                    findViewById<TextView>(R.id.tv_title).text = title
                }

            }
        } else {
            openBrowser(url)
        }
    }

    /**
     * Keeps the activity so that page script calling android.seckillGoodsList() can close this
     * screen.
     */
    class MyJavaInteface(vipWebActivity: VipWebActivity) {
        lateinit var context: Activity

        init {
            this.context = vipWebActivity
        }

        /**
         * 跳转回来
         */
        @JavascriptInterface
        fun seckillGoodsList() {
            Log.e("---------------", "   --------   跳转回来   ")
            context.finish()

        }


    }

    /**
     * 设置webView
     */
    @SuppressLint("WrongConstant")
    fun openBrowser(url: String) {
        // The WebView becomes visible only on this path.
        findViewById<WebView>(R.id.mWebView).visibility = View.VISIBLE
        val webSettings = findViewById<WebView>(R.id.mWebView).settings

        // 设置为true才能启用JavaScript
        webSettings.javaScriptEnabled = true;
        //设置自适应屏幕，两者合用
        webSettings.useWideViewPort = true; //将图片调整到适合webView的大小
        // Together with useWideViewPort, the page is laid out at its wide viewport and zoomed out
        // to the screen width.
        webSettings.loadWithOverviewMode = true; // 缩放至屏幕的大小


        webSettings.allowContentAccess = true
        // DOM storage and database support serve pages that keep state in browser storage.
        webSettings.domStorageEnabled = true;
        webSettings.databaseEnabled = true;
        findViewById<WebView>(R.id.mWebView).scrollBarStyle =
            View.SCROLLBARS_OUTSIDE_OVERLAY;
        findViewById<WebView>(R.id.mWebView).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY;
        findViewById<WebView>(R.id.mWebView).isVerticalScrollBarEnabled =
            false;


        findViewById<WebView>(R.id.mWebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissDialog()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showDialog()
            }
        }
        findViewById<WebView>(R.id.mWebView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }


        // LAYER_TYPE_NONE draws the WebView without an offscreen layer buffer.
        findViewById<WebView>(R.id.mWebView).setLayerType(View.LAYER_TYPE_NONE, null)


        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Registered under the same "android" name as the AgentWeb path, so the same page script
        // works with either view.
        findViewById<WebView>(R.id.mWebView).addJavascriptInterface(MyJavaInteface(this),
            "android")

        findViewById<WebView>(R.id.mWebView).loadUrl(url)


    }


    /**
     * Takes the title of the current history entry: an empty or null title finishes the activity,
     * otherwise the title is passed to setWhiteTitle.
     */
    private fun getWebTitle() {
        val webBackForwardList =
            findViewById<WebView>(R.id.mWebView).copyBackForwardList()
        val currentItem = webBackForwardList.currentItem
        if (currentItem != null) {
            if (currentItem.title.isNullOrEmpty()) {
                finish()
            } else {
                setWhiteTitle(currentItem.title)
            }
        }
    }

    /**
     * WebView返回事件
     */
    private fun onWebViewGoBack() {
        findViewById<WebView>(R.id.mWebView).goBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While mWebView has an earlier history entry, back navigates within the page history;
        // otherwise the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.mWebView).canGoBack()) {
            onWebViewGoBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        //如果webview已经被堆栈了，必须从堆栈中移除才能
        val webView = findViewById<WebView>(R.id.mWebView)
        // The WebView is detached from fl_content before it is cleared, and destroy comes last
        // because the WebView cannot be used after it.
        findViewById<LinearLayout>(R.id.fl_content).removeView(webView)
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy()
    }
}
