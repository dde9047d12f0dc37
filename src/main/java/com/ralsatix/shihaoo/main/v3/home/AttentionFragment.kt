/*
 * Shows a two-column staggered grid of dynamics from followed users and a horizontal strip of
 * recommended users to follow, all loaded through the presenter and handled in onSuccess by
 * request path. getData requests home_follow, whose response replaces both lists and resets both
 * page counters; load-more listeners then page through home_follow_dynamic and
 * home_follow_recommend. An app bar offset listener and a grid scroll listener together set
 * isRefresh, which decides whether pull-to-refresh may start. Following a recommended user,
 * resuming, logging in or out, and block changes all end in another getData call.
 */
package com.ralsatix.shihaoo.main.v3.home

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.support.design.widget.AppBarLayout
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.clickItemChildDelay
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.screenWidth
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setAdapterS
import com.alvonix.library.kotlin.visible
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.telrenex.library.weight.recycle.AutoRecyclerView2
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.main.event.BlockEvent
import com.ralsatix.shihaoo.main.event.LoginEvent
import com.ralsatix.shihaoo.main.v3.entity.FollowBean
import com.ralsatix.shihaoo.main.v3.entity.FollowDynamicBeanList
import com.ralsatix.shihaoo.main.v3.home.adapter.AttentionAdapter
import com.ralsatix.shihaoo.main.v3.home.adapter.VideoAdapter
import com.ralsatix.shihaoo.main.v3.home.entity.HomeFollowBean
import com.ralsatix.shihaoo.main.v3.person.PersonActivity
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.main_fragment_home_attention_v3.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class AttentionFragment : BaseMvpFragmentImp(), View.OnClickListener {
    private lateinit var adapterVideo: VideoAdapter
    override fun notLogin() {

    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {

            else -> {

            }
        }
    }

    override fun onlyFirstLoad(): Boolean {
        return true
    }

    /**
     * Screen Y of place_holder, recorded after each home_follow response.
     */
    private var locationY: Int = 0
    override fun setView() {

        // getLocationOnScreen fills a two-element array, so it is allocated here before any
        // home_follow response reaches onSuccess.
        location = IntArray(2)
        // Scrolling to the grid's end requests the dynamics page held in curpage.
        rv_dy.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                getFollowDynamic()
            }


        })
        // The recommendation strip pages separately, using curpage2.
        rv_1.setLoadDataListener(object : AutoRecyclerView2.LoadDataListener {
            override fun onLoadMore() {
                getFollowRecommend()
            }


        })
        iv_close2.clickDelay {
            ll_recommend.gone()
        }

        rv_dy.isNestedScrollingEnabled = true
        home_detail_appbar2.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // i is the app bar's vertical offset, 0 when fully expanded; any nonzero value such as
            // -40 blocks pull-to-refresh.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // Pull-to-refresh is only allowed while the bar is fully expanded and the first video is fully visible
                val offset = abs(i)
                if (offset == 0) {
                    // When no holder exists at position 0 or firstVisible is not 0 (it starts at
                    // -1), isRefresh keeps its previous value, initially true.
                    if (firstVisible == 0 && rv_dy.findViewHolderForLayoutPosition(0) is BaseViewHolder) {
                        val view = adapterVideo.getViewByPosition(rv_dy, 0, R.id.item_video)
                        val rect = Rect()
                        view!!.getLocalVisibleRect(rect)
                        LogUtils.d("rect:$rect")
                        // A top of 0 means the first video's top edge is not clipped.
                        if (rect.top == 0) {
                            isRefresh = true
                        } else {
                            isRefresh = false

                        }
                    }

                } else {

                    isRefresh = false

                }
            }


        })

        rv_dy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            // firstVisible updates only on scroll state changes, so it reflects the position at
            // the last change rather than every scrolled pixel.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager = recyclerView.layoutManager
                when (layoutManager) {

                    is StaggeredGridLayoutManager -> {
                        // Two entries match the spanCount of 2 given below; index 0 is the first
                        // column's first visible position.
                        val IntArray = IntArray(2)
                        val findFirstVisibleItemPositions: IntArray = layoutManager.findFirstVisibleItemPositions(IntArray)

                        firstVisible = findFirstVisibleItemPositions[0]


                    }
                }


            }

        })
        // getData runs before adapterVideo and adapter2 are assigned, while the home_follow branch
        // of onSuccess uses both, so that response must arrive after this method returns.
        getData()

        adapterVideo = VideoAdapter(R.layout.item_home_video_v3, list)
        adapterVideo.bindToRecyclerView(rv_dy)


        adapter2 = AttentionAdapter(R.layout.item_main_attention_v3, listFollow)
        rv_1.setAdapterL(adapter2, orientation = RecyclerView.HORIZONTAL)
        rv_dy.setAdapterS(adapterVideo, spanCount = 2)
        mPtr2.setLastUpdateTimeRelateObject(this)
        mPtr2.ptrHandler = object : PtrHandler {
            // The first check always allows a refresh; later checks depend on isRefresh.
            override fun checkCanDoRefresh(`in`: PtrFrameLayout, content: View, header: View): Boolean {

                if (isFirstScroll) {
                    isFirstScroll = false
                    return true
                }
                return isRefresh

            }

            // Refresh reloads only the dynamics grid: the list is emptied and shown empty, curpage
            // returns to 1 so the first page is requested, and success then advances curpage to 2.
            override fun onRefreshBegin(`in`: PtrFrameLayout) {
                list.clear()
                rv_dy.adapter.notifyDataSetChanged()
                curpage = 1
                rv_dy.setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
                    override fun onLoadMore() {

                        getFollowDynamic()
                    }


                })
                getFollowDynamic()


            }

        }
    }


    /**
     * The token is sent only when non-empty, the page argument is fixed at 1, and isFirstLoad is
     * cleared once the request is made.
     */
    private fun getData() {
        val map: HashMap<String, Any> = HashMap(5)
        if (UserUtils.getInstance(BaseApplication.getContext()).accessToken.isNotEmpty())
            map.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
        mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.home_follow, 1, HomeFollowBean::class.java, false)
        isFirstLoad = false //关闭懒加载

    }

    /**
     * Unlike getData, the token is always sent, even when empty.
     */
    private fun getFollowRecommend() {
        val map: HashMap<String, Any> = HashMap(5)
        map.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
        map.put("page", curpage2)
        mPresenter.getHttpDataResultList(map, TAG, RequestPath.home_follow_recommend, HomeFollowBean.FollowRecommendBean::class.java)
    }


    /**
     * Requests page curpage; a non-empty response increments it.
     */
    fun getFollowDynamic() {
        val map: HashMap<String, Any> = HashMap(5)
        map.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
        map.put("page", curpage)
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.home_follow_dynamic, FollowDynamicBeanList::class.java)
    }


    /**
     * The follow response updates listFollow[pos], so pos must be set before calling, as the
     * follow-button handler does.
     */
    fun getFollow(userId: Int) {
        val map: HashMap<String, Any> = HashMap(5)
        map.put("user_id", userId)
        map.put("token", UserUtils.getInstance(BaseApplication.getContext()).accessToken)
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.follow, FollowBean::class.java)
    }


    var isFirstScroll: Boolean = true

    var firstVisible: Int = -1
    var isRefresh: Boolean = true


    /**
     * Dispatches on the request path; each branch casts model.data to the type requested for that
     * path.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.home_follow) {

            list.clear()
            // The cast to ArrayList throws if the parsed field is another List type or null.
            val list1: ArrayList<HomeFollowBean.FollowDynamicBean> = (model.data as HomeFollowBean).follow_dynamic as ArrayList<HomeFollowBean.FollowDynamicBean>
            // With dynamics present, scroll flags 0 keep the app bar's first child fixed; with
            // none, it scrolls off and returns on any downward scroll.
            if (list1.size > 0) {
                (home_detail_appbar2.getChildAt(0).layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0


            } else {
                (home_detail_appbar2.getChildAt(0).layoutParams as AppBarLayout.LayoutParams).scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            }
            list.addAll(list1)



            // The click listener is reinstalled on every response. The height extra scales the
            // item to screen width with integer division: a 1080-wide screen and a 1080×1920 item
            // give 1080*1920/1080 = 1920.
            adapterVideo.clickItem {
                val intent = Intent(activity, DynamicDetailActivity::class.java)
                intent.putExtra("height", screenWidth() * list[it].length / list[it].width)
                intent.putExtra("dynamic_id", list[it].id)
                val options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(activity as Activity, adapterVideo.getViewByPosition(it, jiguang.chat.R.id.icon)!!, "video")
                        .toBundle()
                activity!!.startActivity(intent, options)

            }

            // invisible hides the refresh layout but keeps its space in the layout.
            if (list.size==0){
                mPtr2.invisible()
            }else{
                mPtr2.visible()
            }


            listFollow.clear()
            // This response already carries the first recommendation page, so the next load-more
            // asks for page 2.
            curpage2 = 2
            val list2: ArrayList<HomeFollowBean.FollowRecommendBean> = (model.data as HomeFollowBean).follow_recommend as ArrayList<HomeFollowBean.FollowRecommendBean>
            listFollow.addAll(list2)
            rv_1.isNestedScrollingEnabled = true
            // Both child actions require login: iv_close removes the card locally only, while
            // tv_follow records the position and sends a follow request.
            adapter2.clickItemChildDelay { view, pos ->
                val activity = activity as BaseMvpActivityImp
                activity!!.checkLogin {
                    when (view.id) {
                        com.aliyun.demo.R.id.iv_close -> {
                            listFollow.remove(listFollow[pos])
                            rv_1.adapter.notifyDataSetChanged()
                        }
                        R.id.tv_follow -> {
                            this.pos = pos
                            getFollow(listFollow[pos].id)
                        }
                    }
                }
            }
            // Tapping a recommended user opens their profile by id.
            adapter2.clickItem {
                val intent = Intent(activity, PersonActivity::class.java)
                intent.putExtra("user_id", listFollow[it].id)
                activity!!.startActivity(intent)
            }
            // As with curpage2, the grid's first page came in this response.
            curpage = 2
            rv_1.adapter.notifyDataSetChanged()
            rv_dy.adapter.notifyDataSetChanged()
            mPtr2.refreshComplete()

            place_holder.getLocationOnScreen(location)
            locationY = location[1]


        } else if (url == RequestPath.home_follow_recommend) {

            // A non-empty page is appended and curpage2 advances; an empty one passes true to
            // loadMoreComplete.
            val list: List<HomeFollowBean.FollowRecommendBean> = model.data as List<HomeFollowBean.FollowRecommendBean>
            if (!list.isEmpty()) {
                listFollow.addAll(list)
                rv_1.adapter.notifyDataSetChanged()
                curpage2++
                rv_1.loadMoreComplete(false)
                rv_1.adapter.notifyDataSetChanged()
                mPtr2.refreshComplete()

            } else {
                rv_1.adapter.notifyDataSetChanged()
                rv_1.loadMoreComplete(true)
            }


        } else if (url == RequestPath.home_follow_dynamic) {
            // A null or empty page passes true to loadMoreComplete, and curpage stays unchanged.
            if ((model.data as FollowDynamicBeanList).data == null || (model.data as FollowDynamicBeanList).data.size <= 0) {
                rv_dy.adapter.notifyDataSetChanged()
                rv_dy.loadMoreComplete(true) // 加载更多完成
            } else {
                list.addAll((model.data as FollowDynamicBeanList).data)
                curpage++
                rv_dy.loadMoreComplete(false) // 加载更多完成
                rv_dy.adapter.notifyDataSetChanged()
            }

            // Called in both branches because this path also serves pull-to-refresh.
            mPtr2.refreshComplete()
        } else if (url == RequestPath.follow) {
            // The returned status is written into the item, the item is then removed from the
            // strip, and getData reloads the whole page, which resets both lists.
            val followStatus = (model.data as FollowBean).follow_status
            listFollow[pos].is_follow = followStatus
            listFollow.removeAt(pos)
            rv_1.adapter.notifyDataSetChanged()
            getData()


        }


    }


    /**
     * Any failed request ends the refresh indicator, whichever path it was for.
     */
    override fun onError(str: String?, url: String) {
        super.onError(str, url)

        mPtr2.refreshComplete()
    }

    /**
     * Index of the recommended user whose follow button was last tapped; -1 until then.
     */
    var pos: Int = -1
    var curpage = 1
    /**
     * Starts at 2 because page 1 of recommendations comes with home_follow.
     */
    private var curpage2: Int = 2
    var listFollow: ArrayList<HomeFollowBean.FollowRecommendBean> = ArrayList()
    var list: ArrayList<HomeFollowBean.FollowDynamicBean> = ArrayList()
    private lateinit var adapter2: AttentionAdapter
    private lateinit var location: IntArray
    /**
     * Every resume reloads, so both lists and page counters are reset each time the fragment
     * returns.
     */
    override fun onResume() {
        super.onResume()
        getData()

    }

    override fun setContentView(): Int {
        return R.layout.main_fragment_home_attention_v3
    }

    override fun openEventBus(): Boolean {
        return true
    }

    //登录状态改变监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        list.clear()
        rv_dy?.adapter?.notifyDataSetChanged()
        getData()

    }

    //拉黑状态改变监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BlockEvent) {

        // Same reset as for login changes, so content from blocked users disappears before the
        // reload.
        list.clear()
        rv_dy?.adapter?.notifyDataSetChanged()
        getData()

    }
}
