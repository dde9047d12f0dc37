/*
 * Shows the user's block list as a paged, pull-to-refresh list and lets them unblock entries. Each
 * page is requested through the presenter with the access token and curpage. onSuccess appends
 * each non-empty page to the shared list, advances curpage, and ends load-more when a page comes
 * back empty. Pull-to-refresh and a successful unblock both reset list and curpage to 1 before
 * refetching, and an unblock also posts a BlockEvent on the EventBus. Tapping a row opens
 * PersonActivity with that entry's id.
 */
package com.ralsatix.shihaoo.main.v2.my.inform

import android.content.Intent
import android.view.View
import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterS
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.event.BlockEvent
import com.ralsatix.shihaoo.main.v2.entity.BlackBean
import com.ralsatix.shihaoo.main.v2.my.adapter.BlackAdapter
import com.ralsatix.shihaoo.main.v3.home.MyLoadMoreView2
import com.ralsatix.shihaoo.main.v3.person.PersonActivity
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.main_fragment_home_fansr_v3.*
import org.greenrobot.eventbus.EventBus

class BlackListActivity:BaseMvpActivityImp()
{

    private lateinit var adapter:BlackAdapter
    private var pos=0
    /**
     * Next page to request. It starts at 1 and rises only after a non-empty page arrives, so after
     * two pages with data it is 3.
     */
    private var curpage=1
    /**
     * Backing list handed to the adapter. onSuccess and the refresh handler change it in place and
     * then refresh the adapter.
     */
    private var list= arrayListOf<BlackBean.DatalistBean>()

    override fun setView() {

        setWhiteTitle("黑名单")

        adapter= BlackAdapter(R.layout.item_report,list)

        rv_discover.setAdapterS(adapter)

        adapter.clickItemDelay {
            val intent = Intent(this, PersonActivity::class.java)
            intent.putExtra("user_id", list[it].id)
            startActivity(intent)
        }

        // Only the tv_follow child starts an unblock, and it sends the nested user id of the
        // tapped row.
        adapter.clickItemChild { view, i ->

            if (view.id==R.id.tv_follow)
            {
                pos=i
                unBlack(list[i].user.id)
            }

        }

        adapter.setOnLoadMoreListener({
            getBlackList()
        },rv_discover)
        //自定义
        adapter.setLoadMoreView(MyLoadMoreView2())
        mPtr2.setLastUpdateTimeRelateObject(this)

        mPtr2.setPtrHandler(object : PtrHandler{
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                    // Clears the data and turns load-more back on before asking for page 1,
                    // because an earlier empty page will have called loadMoreEnd.
                    list.clear()
                    curpage=1
                    adapter.setEnableLoadMore(true)
                    adapter.setNewData(list)
                    getBlackList()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)

            }

        })

    }

    override fun getHttpData() {
        // Fetches only while no page has loaded yet, so repeat calls after page 1 arrives do
        // nothing. Callers set curpage back to 1 first to force a reload.
        if (curpage!=1)return
        getBlackList()
    }

    private fun getBlackList()
    {
        val params= HashMap<String,Any>(10)

        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["page"] = curpage
        mPresenter.getHttpDataResultEntity(params,TAG, RequestPath.user_block_list,BlackBean::class.java,false)

    }

    private fun unBlack(userId:Int)
    {
        val params= HashMap<String,Any>(5)
        params["block_user_id"]=userId
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(params,TAG, RequestPath.user_unblock,Any::class.java)

    }


    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url== RequestPath.user_unblock){
            toast("黑名单移除成功")

            EventBus.getDefault().post(BlockEvent())
            // Resets paging so getHttpData passes its page-1 guard and reloads the list from the
            // start.
            list.clear()
            curpage=1
            getHttpData()
        }else if (url== RequestPath.user_block_list)
        {
            // A missing or empty page marks the end. The list is redrawn, since it may have just
            // been cleared, and load-more stops without advancing curpage.
            if ((model.data as BlackBean).datalist==null||(model.data as BlackBean).datalist.size<=0)
            {
                rv_discover.adapter!!.notifyDataSetChanged()
                adapter.loadMoreEnd()
                mPtr2.refreshComplete()
                return
            }
            list.addAll((model.data as BlackBean).datalist)
            curpage++
            adapter.loadMoreComplete()
            rv_discover.adapter!!.notifyDataSetChanged()
            mPtr2.refreshComplete()
        }
    }

    override fun onlyFirstLoad(): Boolean {
        return true
    }

    override fun setContentView(): Int {
        return R.layout.main_fragment_home_fansr_v3

    }



}
