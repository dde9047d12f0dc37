package com.alvonix.net.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alvonix.net.base.base.BaseFragment;
import com.alvonix.net.base.port.BaseView;

/**
 * A BaseFragment with a presenter: it is created and attached before receiveData, and detached
 * on destroy.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment {
    public P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
