/*
 * Abstract activity base that binds the shared presenter and view pair, creates a new
 * BasePresenterImp, and leaves every view callback empty except onError.
 */
package com.alvonix.net.base.imp

import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.mvp.BaseMvpActivity
import com.alvonix.net.base.port.BaseViewImp

abstract class BaseMvpActivityImp : BaseMvpActivity<BaseViewImp,BasePresenterImp>() , BaseViewImp{

    override fun createPresenter(): BasePresenterImp {
       return  BasePresenterImp()
    }

    override fun getHttpData() {

    }

    override fun notLogin() {

    }

    override fun parseError(url: String) {

    }

    override fun onError(str: String?, url: String) {
        // A null message shows no toast.
        str?.toast()
    }
}
