/*
 * Shows a paged list of notification messages with pull-to-refresh and load-more. Each request
 * sends the stored access token, type "1" and curpage. onSuccess appends the returned page to
 * serverData, which MessageAdapter renders, and then advances curpage. A refresh clears the list
 * and resets curpage to 1 before fetching again. Tapping a row opens one of two detail screens,
 * depending on the row's field value.
 */
package com.ralsatix.shihaoo.main.v3.message

import android.content.Intent
import android.view.View

import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v2.my.other.BinderDetailActivity
import com.ralsatix.shihaoo.main.v3.message.entity.MessageBean
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.fragment_home_message_assistant.*

class MessageActivity : BaseMvpActivityImp() {


    private lateinit var mQuickAdapter: MessageAdapter

    // Next page to request. It starts at 1, rises only after a non-empty page arrives, and is
    // reset to 1 by pull-to-refresh.
    var curpage = 1;
    // Backing list shared with mQuickAdapter, so each change to it is followed by
    // notifyDataSetChanged on the adapter.
    var serverData = arrayListOf<MessageBean.DataBean>()


    override fun setContentView(): Int {
        return R.layout.fragment_home_message_assistant
    }

    override fun setView() {
        setWhiteTitle("消息通知")

        this.mQuickAdapter = MessageAdapter(R.layout.item_message_assistant, serverData)
        mQuickAdapter.clickItemDelay {
            // Rows with field 3 pass relation_id unchanged under "id". All other rows are treated
            // as orders and send relation_id as a string under "orderId".
            if (serverData[it].field == 3) {
                val intent = Intent(mContext, BinderDetailActivity::class.java)
                intent.putExtra("id", serverData[it].relation_id)
                startActivity(intent)
            } else {
                val intent = Intent(this, OrderDetailActivityV5New::class.java)
                intent.putExtra("orderId", serverData[it].relation_id.toString())
                startActivity(intent)
            }
        }

        rv_content.setAdapterL(this.mQuickAdapter, false, R.layout.message_layout_store_empty)

        rv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // While curpage is 1, no page has loaded yet, so load-more does nothing and the
                // first page is left to the refresh path.
                if (curpage != 1) {
                    getHttpData()
                }
            }
        })

        mPtr2.setLastUpdateTimeRelateObject(this)
        mPtr2.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Clearing and notifying before the fetch keeps old rows from staying on screen
                // while page 1 is requested again.
                serverData.clear()
                rv_content.adapter!!.notifyDataSetChanged()
                curpage = 1;
                rv_content.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {
                        if (curpage != 1) {
                            getHttpData()
                        }
                    }
                })
                getHttpData()
            }
        })
    }


    override fun getHttpData() {
        val map = HashMap<String, String>(10)
        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["token"] = token
        map["type"] = "1"


        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.message_messageList, curpage, MessageBean::class.java)
    }


    override fun onSuccess(model: BaseModel<*>, url: String) {
        var data = model.data as MessageBean

        mPtr2.refreshComplete()
        // An empty or missing page ends paging: loadMoreComplete(true) marks that no more data
        // follows, and on page 1 loading is also switched off.
        if (data.data == null || data.data.size <= 0) {
            if (curpage == 1) {
                rv_content.adapter!!.notifyDataSetChanged()
                mPtr2.refreshComplete()
                rv_content.setLoadingData(false)


                rv_content.loadMoreComplete(true)
            } else {
                rv_content.adapter!!.notifyDataSetChanged()

                rv_content.loadMoreComplete(true)
            }
        } else {

            if (curpage == 1) {
                // Page 1 replaces the list instead of appending, so a refresh never keeps earlier
                // rows.
                serverData.clear()
            }

            serverData.addAll(data.data)


            // For example, with last_page 3, page 1 leaves curpage at 2 and loading stays on.
            // After page 3, curpage becomes 4, exceeds 3, and loading stops.
            curpage++
            if (curpage > data.last_page) {
                rv_content.loadMoreComplete(true)
                rv_content.setLoadingData(false)
            } else {
                rv_content.loadMoreComplete(false)
            }

            rv_content.adapter!!.notifyDataSetChanged()
            mPtr2.refreshComplete()
        }
    }

    override fun onError(msg: String?, url: String) {
        super.onError(msg, url)
        mPtr2.refreshComplete()
        rv_content.loadMoreComplete(false)
        // Only a failed later page is reported to the adapter as a load-more failure. A failed
        // first page just ends the refresh.
        if (curpage > 1)
            mQuickAdapter.loadMoreFail()
    }
}
