/*
 * Shows a paged list of the fans of the user in Constants.VISIT, with pull-to-refresh and
 * load-more, and lets each row be followed. Pull-to-refresh, the load-more listener and the first
 * load all send a page request through getFansList. onSuccess appends each returned page to the
 * list shared with FansAdapter and advances curpage. A follow tap sends a separate request, and
 * its reply updates the matching row's follow_status.
 */
package com.ralsatix.shihaoo.main.v3.fans

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterS
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.FansUserBean
import com.ralsatix.shihaoo.main.v3.entity.FollowBean
import com.ralsatix.shihaoo.main.v3.home.MyLoadMoreView2
import com.ralsatix.shihaoo.main.v3.person.PersonActivity
import com.ralsatix.shihaoo.main.v3.person.adapter.FansAdapter
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.main_fragment_home_fansr_v3.*

class FansFragment : BaseMvpFragmentImp(), View.OnClickListener {

    // This same list instance is handed to FansAdapter. It is cleared in place on refresh and
    // grown by appends, so the adapter only needs to be notified of changes.
    private var list: ArrayList<FansUserBean.DataBean> = arrayListOf()
    private lateinit var adapter: FansAdapter
    // Row index of the last follow tap. It is recomputed in onSuccess from followId before it is
    // used.
    private var pos = 0
    private var followId = 0


    // Next page to request. It starts at 1, resets to 1 on refresh and advances only when a page
    // comes back non-empty.
    private var curpage = 1


    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun setView() {

        adapter = FansAdapter(Constants.VISIT,R.layout.item_my_attention_fans, list)


        rv_discover.setAdapterS(adapter)
        adapter.clickItemDelay {
            val intent = Intent(activity, PersonActivity::class.java);
            val bean = list[it]
            intent.putExtra("user_id", bean.id)
            startActivity(intent);
        }

        // A follow-button tap takes the user id from the tapped row and sends the follow request.
        adapter.clickItemChild { view, position ->
            when (view.id) {
                R.id.tv_follow -> {
                    pos = position
                    val bean: FansUserBean.DataBean = list[pos]
                    getFollow(bean.id)
                }

            }
        }

        // Each load-more event requests the page currently held in curpage.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getFansList() }, rv_discover)
        adapter.setLoadMoreView(MyLoadMoreView2());

        mPtr2.setLastUpdateTimeRelateObject(this)
        mPtr2.setPtrHandler(object : PtrHandler {

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // Clears the list, restarts at page 1 and re-enables load-more, which loadMoreEnd may
            // have turned off. setNewData gets the same, now empty, list.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                list.clear()
                curpage=1
                adapter.setEnableLoadMore(true)
                adapter.setNewData(list)
                getFansList()
            }

        })

    }

    override fun setContentView(): Int {
        return R.layout.main_fragment_home_fansr_v3
    }

    override fun onlyFirstLoad(): Boolean {
        return true;
    }

    // The request is sent only while curpage is still 1, so no page has arrived yet. Once a page
    // has loaded, this call does nothing.
    override fun getHttpData() {
        if (curpage != 1) {
            return
        }
        getFansList()
        isFirstLoad = false
    }

    private fun getFansList() {

        var paramsMap: MutableMap<String, Any> = HashMap(10)

        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        paramsMap["token"] = token
        paramsMap["user_id"] = Constants.VISIT

        // When mPresenter is null, no page parameter is added and no request is sent.
        mPresenter?.let {
            paramsMap["page"] = curpage
            it.getHttpDataResultEntity(paramsMap, TAG, RequestPath.user_fans_list, FansUserBean::class.java);
        }
    }

    private fun getFollow(userId: Int) {
        var paramsMap: MutableMap<String, Any> = HashMap(5)
        paramsMap["user_id"] = userId
        // The user id is kept so the reply can find its row by id rather than by position.
        followId = userId

        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        paramsMap["token"] = token

        mPresenter.getHttpDataResultEntity(paramsMap, TAG, RequestPath.follow, FollowBean::class.java);
    }


    override fun onSuccess(entity: BaseModel<*>, url: String) {
        if (url == RequestPath.follow) {
            // The reply is applied to the row of the user whose follow button was tapped last.
            val itemFollow = (entity.data as FollowBean).follow_status
            // If the list changed after the tap, the row is found again by id. For example, after
            // a refresh clears the list, indexOfFirst returns -1 and the reply is ignored.
            pos = list.indexOfFirst { it.id == followId }
            if (pos >= 0) {
                val bean = list[pos]
                bean.follow_status = itemFollow
                rv_discover.adapter!!.notifyItemChanged(pos)
            }
        } else if (url == RequestPath.user_fans_list) {
            // A non-empty page is appended and curpage advances. For example, if page 2 returns 10
            // items, the list grows by 10 and the next request asks for page 3.
            if((entity.data as FansUserBean).data != null &&  (entity.data as FansUserBean).data.size > 0){
                list.addAll((entity.data as FansUserBean).data)
                curpage++

                adapter.loadMoreComplete()
                rv_discover.adapter!!.notifyDataSetChanged()
                mPtr2!!.refreshComplete()
            } else {
                rv_discover.adapter!!.notifyDataSetChanged()
                adapter.loadMoreEnd()
                mPtr2!!.refreshComplete()
            }
        }
    }


}
