/*
 * Sends POST requests through HttpUtils and turns the JSON reply into a BaseModel for the attached
 * view. The three public methods differ only in array or object parsing and in paging, and all of
 * them go through getHttpBase. getHttpBase logs the request, can show a dialog, then dispatches on
 * status_code: 0 goes to onSuccess, 1000 or 2000 posts a LoginoutEvent on the EventBus, and any
 * other code shows a toast. Parse failures and transport errors both close the dialog and report
 * to the view with the unpaged url.
 */
package com.alvonix.net.base.imp

import com.alvonix.library.kotlin.toast
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.event.LoginoutEvent
import com.alvonix.net.base.mvp.BaseModel
import com.alvonix.net.base.mvp.BasePresenter
import com.alvonix.net.base.port.BaseViewImp
import com.alvonix.net.gson.GsonUtils
import com.alvonix.net.utils.HttpUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus

class BasePresenterImp : BasePresenter<BaseViewImp>() {

    /**
     * 返回数据为列表，又分页情况
     * G ：result类型
     *
     */
    fun <G> getHttpDataResultList(map: Map<String, Any?>, tag: String, url: String, type: Class<G>, pager: Int = 0, showDialog: Boolean = true) {
        // pager is passed through, so 0 keeps the plain url and 3 requests url?page=3.
        getHttpBase(map, tag, url, pager, showDialog) {
            GsonUtils.fromJsonArray<G>(it, type)
        }
    }

    /**
     * 返回数据为实体
     * G ：result实体
     *
     */
    fun <G> getHttpDataResultEntity(map: Map<String, Any?>, tag: String, url: String, type: Class<G>, showDialog: Boolean = true) {
        // A pager fixed at 0 means this url is never paged.
        getHttpBase(map, tag, url, pager = 0, showDialog = showDialog) {
            GsonUtils.fromJsonObject<G>(it, type)
        }
    }

    /**
     * 返回数据为实体 ,result 分页，封装比较少见
     * G ：result实体
     *
     */
    fun <G> getHttpDataResultPagerEntity(map: Map<String, Any?>, tag: String, url: String, pager: Int, type: Class<G>, showDialog: Boolean = true) {
        getHttpBase(map, tag, url, pager, showDialog) {
            GsonUtils.fromJsonObject<G>(it, type)
        }
    }


    /**
     * pager ： 为0时url上不添加page，否则在url上添加page
     * returnEntity : 返回类型
     */
    private fun getHttpBase(map: Map<String, Any?>, tag: String, url: String, pager: Int, showDialog: Boolean = true, returnEntity: (String) -> BaseModel<*>) {
        var newUrl = url
        // Any nonzero pager appends the page, including a negative one.
        if (pager != 0)
            newUrl = "$url?page=$pager"
        LogUtils.v(newUrl, "OkGo")
        LogUtils.v(map.toString(), "OkGo")
        if (showDialog)
            // view is nullable, so a detached view gets no dialog.
            view?.showDialog()
        HttpUtils.HttpPost(newUrl, tag, map).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val json = response.body()
                    LogUtils.json(json, "OkGo")
                    // The caller's lambda does the parsing, and a malformed body throws here into
                    // the catch below.
                    val model = returnEntity.invoke(json)
                    // Callbacks receive url, not newUrl, so the view can match a response to its
                    // endpoint whatever the page.
                    if (model.status_code == 0) {
                        view?.onSuccess(model, url)
                    } else if (model.status_code == 1000) {
                        EventBus.getDefault().post((LoginoutEvent()))
                    } else if (model.status_code == 2000) {
                        EventBus.getDefault().post((LoginoutEvent()))
                    } else {
                        // When data is non-null, its text follows the message: message "bad" with
                        // data 5 shows "bad 5".
                        if (model.data?.toString() != null) {
                            (model.message + " " + model.data?.toString()).toast()
                        } else {
                            model.message.toast()
                        }
                    }
                } catch (e: Exception) {
                    // This also catches exceptions thrown by the view's onSuccess, which are then
                    // reported as parseError.
                    e.printStackTrace()
                    view?.parseError(url)
                    LogUtils.e(map.toString(), "OkGo")
                }
                // Runs after both normal handling and a caught failure, so the dialog closes
                // either way.
                if (showDialog)
                    view?.dismissDialog()
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                if (showDialog)
                    view?.dismissDialog()
                LogUtils.e(response.toString(), "OkGo")
                // response.message() may be null, which the view implementations above ignore.
                view?.onError(response.message(), url)
            }
        })
    }
}
