package com.alvonix.net.base.mvp;

import android.os.Bundle;

import com.alvonix.net.base.base.BaseActivity;
import com.alvonix.net.base.port.BaseView;

/**
 * A BaseActivity with a presenter: it is created and attached before receiveData, and detached
 * on destroy.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {
    public P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
