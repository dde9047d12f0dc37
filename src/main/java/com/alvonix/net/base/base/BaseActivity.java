package com.alvonix.net.base.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvonix.net.R;
import com.alvonix.net.view.LoadingDialog;
import com.alvonix.net.view.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen. onCreate runs initWindow, receiveData, inflates setContentView() into
 * mContent under a title bar, applies the white status bar when setImmersion() is true, then runs
 * setView and getHttpData. The title bar stays hidden until setWhiteTitle or setGrayTitle.
 * Fields and hooks are Java so that Kotlin screens may override with either nullability.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public String TAG = getClass().getSimpleName();
    public Context mContext;
    /** Holds the inflated layout; views added here lie over it. */
    public ViewGroup mContent;
    /** True until a screen clears it. */
    public boolean isFirstLoad = true;
    /** True during the first getHttpData, so only the first load shows the loading dialog. */
    public boolean isFirstFill = true;

    private TitleBar mTitleBar;
    private View mShadow;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initWindow();
        super.onCreate(savedInstanceState);
        mContext = this;
        receiveData();
        buildContentView(setContentView());
        if (setImmersion()) {
            statusBar(Color.WHITE, true, false);
        }
        setView();
        getHttpData();
        isFirstFill = false;
        if (openEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void buildContentView(int layoutRes) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(this);
        mTitleBar.setVisibility(View.GONE);
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mShadow = new View(this);
        mShadow.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        mShadow.setVisibility(View.GONE);
        root.addView(mShadow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mContent = new FrameLayout(this);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // 0 means the screen sets its own content in setView.
        if (layoutRes != 0) {
            LayoutInflater.from(this).inflate(layoutRes, mContent, true);
        }
        super.setContentView(root);
    }

    /** Layout of the screen, or 0 when setView sets the content itself. */
    protected abstract int setContentView();

    /** Reads the intent extras; runs before the layout exists. */
    protected void receiveData() {
    }

    protected abstract void setView();

    protected void getHttpData() {
    }

    /** Runs before the content is set, e.g. for window features. */
    protected void initWindow() {
    }

    /** True gives a white status bar with dark icons. */
    protected boolean setImmersion() {
        return true;
    }

    /** True registers the screen on EventBus for its whole life. */
    protected boolean openEventBus() {
        return false;
    }

    /** False loads the data again each time the user comes back to the screen. */
    protected boolean onlyFirstLoad() {
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!onlyFirstLoad()) {
            getHttpData();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Error hook for a failed request; shows the message. */
    public void onError(String str) {
        if (str != null) {
            toast(str);
        }
    }

    public TitleBar setWhiteTitle(String title) {
        return setWhiteTitle(title, " ");
    }

    /** Shows a white title bar with a black back arrow and rightText on the right. */
    public TitleBar setWhiteTitle(String title, String rightText) {
        return showTitle(title, rightText, Color.WHITE);
    }

    /** The same bar on the light grey of the order pages. */
    public TitleBar setGrayTitle(String title) {
        return showTitle(title, " ", Color.parseColor("#FFF5F5F5"));
    }

    private TitleBar showTitle(String title, String rightText, int background) {
        // A layout with its own bar (id mTitle) uses that one instead of the built-in one.
        View own = mContent == null ? null : mContent.findViewById(R.id.mTitle);
        TitleBar bar = own instanceof TitleBar ? (TitleBar) own : mTitleBar;
        if (bar == mTitleBar) {
            mTitleBar.setVisibility(View.VISIBLE);
            mShadow.setVisibility(View.VISIBLE);
        }
        bar.setTitle(title);
        bar.setLeftImageDrawable(ContextCompat.getDrawable(this, R.drawable.iv_back_black));
        bar.setTitleTextColor(Color.BLACK);
        bar.setTitleBackground(background);
        bar.setRightVisibility(View.VISIBLE);
        bar.setRightText(rightText);
        bar.setRightTextColor(Color.BLACK);
        statusBar(background, true, false);
        return bar;
    }

    /** Hides the line under the title bar. */
    public void shadowGone() {
        if (mShadow != null) {
            mShadow.setVisibility(View.GONE);
        }
    }

    /** No title; the content runs under a transparent status bar, icons as they are. */
    public void fullScreenNoTitle() {
        hideTitle();
        statusBar(Color.TRANSPARENT, null, true);
    }

    /** No title; the content runs under a transparent status bar with dark grey icons. */
    public void fullScreenNoTitleGray() {
        hideTitle();
        statusBar(Color.TRANSPARENT, true, true);
    }

    /** No title; the content runs under a transparent status bar with white icons. */
    public void fullScreenNoTitleWhite() {
        hideTitle();
        statusBar(Color.TRANSPARENT, false, true);
    }

    private void hideTitle() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
            mShadow.setVisibility(View.GONE);
        }
    }

    /** darkIcons null leaves the icon colour unchanged. */
    private void statusBar(int color, Boolean darkIcons, boolean contentBehind) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int behind = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = contentBehind ? flags | behind : flags & ~behind;
        if (darkIcons != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
