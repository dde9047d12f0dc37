/*
 * Shows the list of report reasons for one post and submits the chosen reason. The post id arrives
 * in the intent extra "id" through receiveData. getHttpData then requests the reasons. onSuccess,
 * keyed by request path, fills the list when the reasons arrive. When the report request succeeds,
 * it opens the success screen and closes itself.
 */
package com.ralsatix.shihaoo.social.dynamic.report

import android.support.v7.widget.RecyclerView

import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.social.dynamic.adapter.ReportAdapter

import org.jetbrains.anko.startActivity

class ReportActivity :BaseMvpActivityImp(){
    /**
     * Stays 0 if the launching intent lacks the "id" extra.
     */
    private var dynamic_id =0

    override fun setContentView(): Int {
        return R.layout.activity_report
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        when(url){
            RequestPath.dynamic_report_reason->{
                val list=model.data as List<String>
                val adapter=ReportAdapter(R.layout.item_report2,list as MutableList<String>)
                val recyclerView =findViewById<RecyclerView>(R.id.rv_content)
                recyclerView.setAdapterL(adapter)
                // Tapping row it reports the reason at that position in the same list the adapter
                // shows.
                adapter.clickItemDelay {
                    reportDynamic(list[it])
                }
            }
            RequestPath.dynamic_report->{
                // finish removes this screen, so going back from the success page does not return
                // to the reason list.
                startActivity<ReportSuccessActivity>()
                finish()
            }
        }
    }

    override fun receiveData() {
        dynamic_id =intent.getIntExtra("id", 0)
    }

    override fun setView() {
        setWhiteTitle("作品举报")
    }

    override fun getHttpData() {
        getReportReason()
    }

    private fun getReportReason() {
        val map = HashMap<String, Any>(10)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultList(map,TAG, RequestPath.dynamic_report_reason,String::class.java)
    }

    private fun reportDynamic(reason:String) {
        val map = HashMap<String, Any>(10)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["dynamic_id"] = dynamic_id
        map["reason"] = reason
        mPresenter.getHttpDataResultList(map,TAG, RequestPath.dynamic_report,String::class.java)
    }

}
