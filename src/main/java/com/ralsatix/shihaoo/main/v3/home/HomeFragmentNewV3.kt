/*
 * Builds a shopping home screen from several widgets: a banner, a five-column navigation grid, a
 * horizontal flash-sale strip, header images, category tabs over a view pager, and a two-column
 * goods grid that loads more items on scroll. setView wires the views and listeners, and onStart
 * requests the home payload inside the login check. onSuccess spreads that payload over the
 * widgets, then asks for page 1 of goods for the first category. Goods replies come back through
 * the same onSuccess, matched by request path, and currentPage decides whether they replace or
 * extend the grid. A one-second timer redraws a six-digit countdown to 10:00 until onDestroy stops
 * it.
 */
package com.ralsatix.shihaoo.main.v3.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.AppBarLayout
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.getMyAppContext
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.home.ui.ProductSearchActivity
import com.ralsatix.shihaoo.main.v2.CartActivity
import com.ralsatix.shihaoo.main.v2.entity.GoodsModel
import com.ralsatix.shihaoo.main.v3.home.child.CategoryBean
import com.ralsatix.shihaoo.main.v3.home.child.HomeChildAdapter
import com.ralsatix.shihaoo.main.v3.home.child.HomeChildFragment
import com.ralsatix.shihaoo.main.v3.home.child.HomeChildPagerAdapter
import com.ralsatix.shihaoo.main.v3.home.child.HomeGoodsAdapter
import com.ralsatix.shihaoo.main.v3.home.child.HomeKillAdapter
import com.ralsatix.shihaoo.main.v3.home.child.HomeMallEntity
import com.ralsatix.shihaoo.main.v3.promte.SekillActivity
import com.ralsatix.shihaoo.main.v3.red.AppBarStateChangeListener
import com.ralsatix.shihaoo.main.v3.red.VipWebActivity
import com.ralsatix.shihaoo.main.v3.view.SpacesItemDecoration
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.Subscription
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Inflates fragment_home_new and sends every request through the inherited mPresenter, tagged with
 * TAG; onSuccess tells the replies apart by the path each request used.
 */
class HomeFragmentNewV3 :
    BaseMvpFragmentImp() {

    /**
     * get banner
     */
    private val list = ArrayList<String>()

    /**
     * Adapter for the navigation menu in the five-column grid; its data is replaced by
     * navigation_menu on each home reply.
     */
    lateinit var adapter: HomeChildAdapter
    /**
     * Adapter for the horizontal flash-sale strip, filled from seckill_goods.
     */
    lateinit var adapter1: HomeKillAdapter
    /**
     * Holds one child fragment per category, kept index-aligned with listTitle so the pager
     * adapter pairs each page with its tab title; both lists are cleared and refilled together.
     */
    private val listFragmentNewV3 = ArrayList<HomeChildFragment>()
    private val listTitle = ArrayList<String>()
    /**
     * Holds the categories from the last home reply, indexed by tab position, so it must be
     * assigned before any tab is selected or reading the lateinit throws.
     */
    lateinit var mutableList: List<CategoryBean>
    /**
     * Category id sent with every goods request: the first category after a home load, then
     * whichever tab is selected.
     */
    private var currentId = 0
    /**
     * Goods page last requested. It starts at 1, is incremented before each load-more request, and
     * is decremented when a later page comes back empty, so the next scroll asks for that page
     * again.
     */
    private var currentPage = 1
    lateinit var homeGoodsAdapter: HomeGoodsAdapter
    /**
     * Last countdown text in "HH-MM-SS" form, overwritten on every tick.
     */
    private var countTime: String? = null
    /**
     * Handle to the one-second timer, kept so onDestroy can stop the ticks.
     */
    private var countSubscription: Subscription? = null


    /**
     * Wires every list and listener through view!!, so it needs the fragment view to exist; no
     * data arrives here, and the lists stay empty until onSuccess fills them.
     */
    override fun setView() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view_nav).layoutManager =
            GridLayoutManager(getMyAppContext(), 5)
        adapter = HomeChildAdapter()
        view!!.findViewById<RecyclerView>(R.id.recycler_view_nav).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recycler_view_kill).layoutManager =
            LinearLayoutManager(getMyAppContext(), RecyclerView.HORIZONTAL, false)
        adapter1 = HomeKillAdapter()
        view!!.findViewById<RecyclerView>(R.id.recycler_view_kill).adapter = adapter1

        view!!.findViewById<TextView>(R.id.et_search).setOnClickListener {
            val intent = Intent(activity, ProductSearchActivity::class.java)
            activity!!.startActivity(intent)
        }

        view!!.findViewById<FloatingActionButton>(R.id.float_button).setOnClickListener {
            // The cart opens only from inside checkLogin's block.
            activity?.checkLogin {
                gotoActivity(CartActivity::class.java)
            }
        }

        // Starts the flash-sale screen from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for Android to allow the start.
        view!!.findViewById<RelativeLayout>(R.id.rl_seckill).setOnClickListener {
            val intent = Intent(getMyAppContext(), SekillActivity::class.java)
            intent.putExtra("id", "")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            getMyAppContext().startActivity(intent)
        }
        view!!.findViewById<AppBarLayout>(R.id.app_bar_layout)
            .addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                @SuppressLint("ResourceType")
                override fun onStateChanged(
                    appBarLayout: AppBarLayout?,
                    state: State?
                ) {
                    when (state) {
                        State.EXPANDED -> {

                        }
                        State.COLLAPSED -> {

                        }
                        State.IDLE -> {

                        }
                        else -> {}
                    }
                }

            })
        // Emits at once and then every second, and delivers each tick on the main thread, where
        // the TextViews may be touched. The null check skips ticks that arrive while the fragment
        // has no view, since countDwon dereferences view!!.
        countSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<Long> {
                //计算差值
                if (view != null) countDwon("10")
            })
        view!!.findViewById<RecyclerView>(R.id.home_recyclerView).layoutManager =
            GridLayoutManager(getMyAppContext(), 2)
        view!!.findViewById<RecyclerView>(R.id.home_recyclerView).addItemDecoration(
            SpacesItemDecoration(15)
        )
        homeGoodsAdapter = HomeGoodsAdapter()
        // Paging is driven by the SmartRefreshLayout below rather than by the adapter's own
        // load-more.
        homeGoodsAdapter.setEnableLoadMore(false)
        view!!.findViewById<RecyclerView>(R.id.home_recyclerView).adapter =
            homeGoodsAdapter
        // Pull-to-refresh is off, so only load-more at the bottom is active. Each load-more raises
        // currentPage before requesting, so onSuccess treats the reply as a later page.
        view!!.findViewById<SmartRefreshLayout>(R.id.smart).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.smart).setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener {
            currentPage++
            getDataFromPage(currentPage)
        }
        view!!.findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            // Looks up the category by the TabLayout's selected position rather than the tab
            // argument. It then restarts at page 1 so the reply replaces the grid instead of
            // appending to it.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                currentId =
                    mutableList[view!!.findViewById<TabLayout>(R.id.tablayout).selectedTabPosition].id.toInt()
                currentPage = 1
                getDataFromPage(currentPage)
            }
        })
    }

    /**
     * Runs each time the fragment starts, so the home payload is fetched again and every widget
     * rebuilt on each return; the request is sent only from inside checkLogin's block.
     */
    override fun onStart() {
        super.onStart()
        activity?.checkLogin {
            val map: HashMap<String, Any?> = HashMap(3)
            map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            mPresenter.getHttpDataResultEntity(
                map,
                TAG,
                RequestPath.mall_home_v7,
                HomeMallEntity::class.java,
                false
            )
        }
    }

    /**
     * Stops the timer before the base teardown so no tick runs after the fragment is destroyed.
     */
    override fun onDestroy() {
        countSubscription?.unsubscribe()
        countSubscription = null
        super.onDestroy()
    }

    /**
     * 求出两个时间之间的差值
     */
    private fun countDwon(hourTime: String) {
        // Calendar.HOUR is the 12-hour field (0–11) and AM_PM 0 means morning, so the first branch
        // covers 00:00–09:59 and counts to hourTime today; any later time counts to hourTime
        // tomorrow. Example: at 21:30:00 the target is 10:00:00 the next day, 45000000 ms away,
        // shown as "12-30-00".
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR)
        if (calendar[Calendar.AM_PM] == 0 && hour < 10) {
            //上午
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val currentDate = calendar.time

            // Target and now are both turned into text and reparsed by parseServerTime in the same
            // fixed zone, so the zone cancels out in the subtraction.
            var purchaseEndtime: Long = parseServerTime(simpleDateFormat.format(currentDate) + " ${hourTime}:00:00")!!.time
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            var receiveStarttime: Long = parseServerTime(currentTime)!!.time
            countTime = convertSecToTimeString(purchaseEndtime - receiveStarttime)

        } else {
            //次日
            calendar.add(Calendar.DATE, 1)
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val currentDate = calendar.time

            var purchaseEndtime: Long = parseServerTime(simpleDateFormat.format(currentDate) + " ${hourTime}:00:00")!!.time
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            var receiveStarttime: Long = parseServerTime(currentTime)!!.time
            countTime = convertSecToTimeString(purchaseEndtime - receiveStarttime)
        }
        // Splits "HH-MM-SS" into three parts and spreads them over six TextViews: each part's
        // first character goes to one view and the remaining characters to the next. Example:
        // "01-02-05" shows 0, 1, 0, 2, 0, 5.
        val strings = countTime!!.split("-")
        view!!.findViewById<TextView>(R.id.tv_time1).text = strings[0].substring(0, 1)
        view!!.findViewById<TextView>(R.id.tv_time2).text = strings[0].substring(1)
        view!!.findViewById<TextView>(R.id.tv_time3).text = strings[1].substring(0, 1)
        view!!.findViewById<TextView>(R.id.tv_time4).text = strings[1].substring(1)
        view!!.findViewById<TextView>(R.id.tv_time5).text = strings[2].substring(0, 1)
        view!!.findViewById<TextView>(R.id.tv_time6).text = strings[2].substring(1)
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" text as a time in the GMT+8 zone; when parsing fails it logs the
     * exception and returns null.
     */
    private fun parseServerTime(serverTime: String): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        sdf.timeZone = TimeZone.getTimeZone("GMT+8:00")
        var d: Date? = null
        try {
            d = sdf.parse(serverTime)
        } catch (e: Exception) {
            Log.e("------ ", " e " + e.toString())
        }
        return d
    }


    /**
     * @param lSeconds 毫秒数
     */
    private fun convertSecToTimeString(lSeconds: Long): String {
        // Uses integer division throughout. The variable named minutes holds the leftover seconds
        // (total seconds mod 60), and the one named seconds holds whole minutes within the hour;
        // the format order prints them as hours, minutes, seconds. Example: 3725000 ms gives hours
        // 1, seconds 2, minutes 5, returning "01-02-05". %02d pads each field to at least two
        // digits.
        val hours = lSeconds / 3600 / 1000
        val minutes = lSeconds / 1000 % 3600 % 60
        val seconds = lSeconds / 1000 % 3600 / 60
        return String.format("%02d-%02d-%02d", hours, seconds, minutes)

    }

    /**
     * Banner image loader that passes each entry to Glide. The cast requires every path to be a
     * String, which holds because list is typed as a list of Strings.
     */
    private inner class MyLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load(path as String).into(imageView)
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_home_new
    }

    /**
     * Single callback for both request kinds, chosen by the path each request was sent with. Home
     * replies with a non-zero status_code only show the server message.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.GOODS_LIST -> when (model.status_code) {
                0 -> {
                    val dataList = (model.data as GoodsModel).dataList
                    Log.i("--------", "$TAG dataList   " + dataList.toString())
                    // For later pages, an empty reply rolls currentPage back and ends loading;
                    // otherwise the items are appended, and a page shorter than page_size marks
                    // the end. Example: page_size 10 with page 3 returning 4 items appends them
                    // and stops further load-more.
                    if (currentPage > 1) {
                        if (dataList.isEmpty()) {
                            currentPage--
                            view!!.findViewById<SmartRefreshLayout>(R.id.smart)
                                .finishLoadMoreWithNoMoreData()
                            return
                        }
                        homeGoodsAdapter.addData(dataList)
                        if (dataList.size < (model.data as GoodsModel).page_size) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.smart)
                                .finishLoadMoreWithNoMoreData()
                        } else {
                            view!!.findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
                        }
                    } else {
                        // Page 1 replaces the grid, and an empty result shows goods_layout_empty
                        // inside the RecyclerView's parent.
                        homeGoodsAdapter.setNewData(dataList)
                        if (dataList.isEmpty()) {
                            val parent =
                                view!!.findViewById<RecyclerView>(R.id.home_recyclerView).parent
                            homeGoodsAdapter.setEmptyView(
                                R.layout.goods_layout_empty,
                                parent as ViewGroup
                            )
                        }
                        view!!.findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
                    }
                }
            }
            RequestPath.mall_home_v7 -> {
                when (model.status_code) {
                    0 -> {
                        val banner = (model.data as HomeMallEntity).banner
                        // Cleared first so repeated home loads do not duplicate banner images.
                        list.clear()
                        for (i in banner.indices) {
                            list.add(banner[i].img)
                        }
                        view!!.findViewById<Banner>(R.id.banner).setImages(list)
                        view!!.findViewById<Banner>(R.id.banner)
                            .setIndicatorGravity(5)
                        view!!.findViewById<Banner>(R.id.banner).isAutoPlay(true)
                        view!!.findViewById<Banner>(R.id.banner)
                            .setImageLoader(MyLoader())
                            .start()
                        adapter.setNewData((model.data as HomeMallEntity).navigation_menu)

                        val background_image = (model.data as HomeMallEntity).background_image

                        // Each header image has its own placeholder and error drawable. When the
                        // server URL is empty nothing is loaded and the view keeps what it showed
                        // before, but its click listener is still set.
                        val error1 = RequestOptions()
                        error1.error(R.mipmap.icon_actions)
                            .placeholder(R.mipmap.icon_actions)
                        if (!TextUtils.isEmpty(background_image.header_vip)) {
                            Glide.with(this)
                                .asBitmap()
                                .apply(error1)
                                .load(background_image.header_vip)
                                .into(view!!.findViewById<ImageView>(R.id.iv_header_vip))
                        }

                        val error2 = RequestOptions()
                        error2.error(R.mipmap.icon_ersanshi)
                            .placeholder(R.mipmap.icon_ersanshi)
                        if (!TextUtils.isEmpty(background_image.header_h51)) {
                            Glide.with(this)
                                .asBitmap()
                                .apply(error2)
                                .load(background_image.header_h51)
                                .into(view!!.findViewById<ImageView>(R.id.iv_header_h51))
                        }
                        view!!.findViewById<ImageView>(R.id.iv_header_h51)
                            .setOnClickListener {
                                jumpWebActivity("幸福二三事", "https://h5.app.example/app/introduce.html?id=4")
                            }

                        val error3 = RequestOptions()
                        error3.error(R.mipmap.icon_zhuanqian)
                            .placeholder(R.mipmap.icon_zhuanqian)
                        if (!TextUtils.isEmpty(background_image.header_h52)) {
                            Glide.with(this)
                                .asBitmap()
                                .apply(error3)
                                .load(background_image.header_h52)
                                .into(view!!.findViewById<ImageView>(R.id.iv_header_h52))
                        }
                        view!!.findViewById<ImageView>(R.id.iv_header_h52)
                            .setOnClickListener {
                                jumpWebActivity("赚钱攻略", "https://h5.app.example/app/introduce.html?id=5")
                            }
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // read, such as an unknown color name.
                        if (!TextUtils.isEmpty(background_image.color)) {
                            view!!.findViewById<RelativeLayout>(R.id.rl_color)
                                .setBackgroundColor(Color.parseColor(background_image.color))
                            view!!.findViewById<LinearLayout>(R.id.linearLayout1)
                                .setBackgroundColor(Color.parseColor(background_image.color))
                        }


                        adapter1.setNewData((model.data as HomeMallEntity).seckill_goods)
                        // Rebuilds the tabs: titles and fragments are cleared and refilled in
                        // category order, so index i of listTitle, listFragmentNewV3 and
                        // mutableList always refers to the same category.
                        mutableList =
                            (model.data as HomeMallEntity).supplier_category
                        listTitle.clear()
                        listFragmentNewV3.clear()
                        for (entity in mutableList) {
                            listTitle.add(entity.name)
                            listFragmentNewV3.add(
                                HomeChildFragment().newInstance(entity)
                            )
                        }
                        // Selects the first category, so the reply must hold at least one
                        // category.
                        currentId = mutableList[0].id.toInt()
                        // Paging restarts at page 1, so the response replaces the grid contents.
                        currentPage = 1
                        getDataFromPage(currentPage)
                        // Creates a new pager adapter on every home reply and then rebinds the
                        // TabLayout to it, so the tabs match listTitle.
                        view!!.findViewById<ViewPager>(R.id.view_pager).adapter =
                            HomeChildPagerAdapter(
                                childFragmentManager, listFragmentNewV3, listTitle
                            )
                        view!!.findViewById<TabLayout>(R.id.tablayout)
                            .setupWithViewPager(view!!.findViewById(R.id.view_pager))
                    }
                    else -> {
                        toast(model.message)
                    }
                }
            }
        }
    }

    /**
     * Starts the web screen from the fragment with a title and URL extra; unlike the flash-sale
     * launch, it needs no new-task flag because the fragment starts it through its host activity.
     */
    private fun jumpWebActivity(title: String, url: String) {
        val intent = Intent(getMyAppContext(), VipWebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * Builds a goods query from the token, currentId and the given page. The reply is matched in
     * onSuccess under GOODS_LIST, where currentPage, not this argument, decides whether to replace
     * or append.
     */
    private fun getDataFromPage(page: Int) {
        val map: HashMap<String, Any> = HashMap(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["category_id"] = currentId
        map["page"] = page
        mPresenter.getHttpDataResultEntity(
            map,
            TAG,
            RequestPath.GOODS_LIST,
            GoodsModel::class.java,
            false
        )
    }

}
