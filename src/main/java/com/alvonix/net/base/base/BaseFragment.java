package com.alvonix.net.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvonix.net.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the page fragments. The view is inflated once and kept, so setView runs once. Data is
 * loaded lazily: getHttpData runs when the view exists and the page is visible, every time it
 * becomes visible or its screen comes back, or, when onlyFirstLoad() is true, only while
 * isFirstLoad is still true (the page clears it once its first request is out).
 * Fields and hooks are Java so that Kotlin pages may declare their own of the same name.
 */
public abstract class BaseFragment extends Fragment {
    public String TAG = getClass().getSimpleName();
    public Context mContext;
    public Activity mActivity;
    public boolean isFirstLoad = true;
    /** True during the first getHttpData, so only the first load shows the loading dialog. */
    public boolean isFirstFill = true;

    private View mRootView;
    private boolean isSetUp;
    private boolean isViewCreated;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveData();
        if (openEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(setContentView(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isSetUp) {
            isSetUp = true;
            initView(view);
            setView();
        }
        isViewCreated = true;
    }

    /** Also runs when the user comes back to the page's screen, so a visible page loads again. */
    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!isViewCreated || !getUserVisibleHint() || isHidden()) {
            return;
        }
        if (onlyFirstLoad() && !isFirstLoad) {
            return;
        }
        getHttpData();
        isFirstFill = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected abstract int setContentView();

    /** Reads the arguments; runs in onCreate. */
    protected void receiveData() {
    }

    /** Runs once with the inflated view, before setView. */
    protected void initView(View rootView) {
    }

    protected void setView() {
    }

    protected void getHttpData() {
    }

    protected boolean openEventBus() {
        return false;
    }

    /** True loads the data only until isFirstLoad is cleared. */
    protected boolean onlyFirstLoad() {
        return false;
    }

    /** The fragment's view; throws when it has none (before onCreateView or after onDestroyView). */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /** Uses the host screen's dialog when it is a BaseActivity. */
    public void showDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialog();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(activity);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissDialog();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void toast(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
