/*
 * Fragment that inflates the fragment_home_left layout and implements the base class's data,
 * result and view hooks plus a click listener. All of these have no statements, so it adds nothing
 * beyond that layout.
 */
package com.ralsatix.shihaoo.main.v2

import android.view.View
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R

class MallSortFragment : BaseMvpFragmentImp(),View.OnClickListener {

    override fun getHttpData() {
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
    }

    override fun setView() {
    }

    override fun setContentView(): Int {
        return R.layout.fragment_home_left
    }

    @SingleClick
    override fun onClick(v: View) {
        when(v.id){

        }
    }

}
