/*
 * Fragment counterpart of the activity base: it creates its own BasePresenterImp and leaves
 * notLogin and parseError empty.
 */
package com.alvonix.net.base.imp

import com.alvonix.net.base.mvp.BaseMvpFragment
import com.alvonix.net.base.port.BaseViewImp

abstract class BaseMvpFragmentImp : BaseMvpFragment<BaseViewImp,BasePresenterImp>() ,BaseViewImp {
    override fun createPresenter(): BasePresenterImp {
        return  BasePresenterImp()
    }

    override fun onError(str: String?, url: String) {
        // Only non-null messages reach toast(it).
        str?.let { toast(it) }
    }

    override fun notLogin() {

    }

    override fun parseError(url: String) {}
}
