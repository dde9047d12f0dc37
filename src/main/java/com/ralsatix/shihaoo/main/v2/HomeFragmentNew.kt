/*
 * Builds the home screen: a collapsing header whose search bar changes look after scrolling, an
 * auto-playing banner, a paged strip of supplier categories with dot indicators, and a two-column
 * list of recommended goods, a title row and recommended businesses. setView wires the clicks and
 * adapters, getHttpData requests the index data, and onSuccess fills the banner, category pager
 * and list from the returned MallIndexBean. The category dots share defaultPage and imageViews
 * with the page listener, which keeps them in step. Login and bind events request the data again,
 * so onSuccess and initViewPagerNew rebuild their lists, clear the old dots and replace the old
 * page listener each time.
 */
package com.ralsatix.shihaoo.main.v2

import android.content.Intent
import android.graphics.Rect
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.weight.onclick.SingleClick
import com.module.utils.DeviceUtil
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.home.ui.ProductSearchActivity
import com.ralsatix.shihaoo.main.event.BindEvent
import com.ralsatix.shihaoo.main.event.LoginEvent
import com.ralsatix.shihaoo.main.v2.adapter.GoodsSortAdapter
import com.ralsatix.shihaoo.main.v2.adapter.MultiTypeAdapter
import com.ralsatix.shihaoo.main.v2.entity.HomeListTypeInterface
import com.ralsatix.shihaoo.main.v2.entity.HomeTitleData
import com.ralsatix.shihaoo.main.v2.entity.MallIndexBean
import com.ralsatix.shihaoo.main.v2.entity.SupplierCategoryBean
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.main_fragment_home_new.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragmentNew : BaseMvpFragmentImp(), View.OnClickListener {


    /**
     * Created in setView; initViewPagerNew dereferences it with !!, so a result must not reach
     * onSuccess before setView has run.
     */
    var goodsSortAdapter: GoodsSortAdapter? = null
    var multiTypeAdapter: MultiTypeAdapter<HomeListTypeInterface> = MultiTypeAdapter()
    /**
     * Replaced in initViewPagerNew with one slot per category page, so the starting size of two
     * does not limit the number of dots.
     */
    private var imageViews = arrayOfNulls<ImageView>(2) //装ImageView数组
    private var list: ArrayList<HomeListTypeInterface> = ArrayList()
    /**
     * Each inner list is one pager page of exactly five categories, padded with blank
     * SupplierCategoryBean entries when needed.
     */
    var viewPagerList: ArrayList<MutableList<SupplierCategoryBean>> = ArrayList()
    /**
     * Written by the page listener and read when the dots are rebuilt, so the dot chosen as
     * selected follows the last page the user selected.
     */
    var defaultPage = 0
    private var isBind = true
    /**
     * Kept so a reload can detach the previous listener; otherwise listeners would pile up, each
     * holding the dot array from an earlier load.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    override fun setView() {

        //绑定点击事件
        relative_layout_search.setOnClickListener(this)
        linear_layout_more_goods.setOnClickListener(this)
        iv_cart.setOnClickListener(this)
        goodsSortAdapter = GoodsSortAdapter(activity)
        view_pager.adapter = goodsSortAdapter
        initView()
        // 头部折叠偏移监听
        app_bar_layout
                .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    // 滑动事件监听,verticalOffset为头部页面划出了多少像素
                    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                        // 64dp as pixels, e.g. 192 px at density 3; verticalOffset runs from 0
                        // down to negative values as the header collapses, so past 192 px the
                        // compact top bar shows and the search field switches background.
                        val dp = DeviceUtil.dp2px(activity, 64f)
                        if (dp < -verticalOffset) {
                            linear_top.visibility = View.VISIBLE
                            relative_layout_search.setBackgroundResource(R.drawable.layout_home_input_bg_change)
                        } else {
                            linear_top.visibility = View.GONE
                            relative_layout_search.setBackgroundResource(R.drawable.layout_home_input_bg)
                        }
                    }
                })
    }

    private fun initView() {
        // Two spans per row: items whose view type is 1 take one span, two per row, and any other
        // type takes the full width.
        val layoutManager = GridLayoutManager(activity, 2)
        recycler_view.layoutManager = layoutManager
        // Replaced with an empty list here; onSuccess builds its own list and hands it to the
        // adapter.
        list = ArrayList()
        recycler_view.adapter = multiTypeAdapter
        // Offsets are in pixels: 5 on every side, so neighbouring items sit 10 px apart and edge
        // items 5 px from the list edge.
        recycler_view.addItemDecoration(SpacesItemDecoration(5))
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                    if (multiTypeAdapter.getItemViewType(position) == 1) 1 else 2
        }
    }

    /**
     * RecyclerView条目间距
     */
    inner class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            outRect.top = space
        }
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.relative_layout_search -> {
                val intent = Intent(activity, ProductSearchActivity::class.java)
                activity!!.startActivity(intent)
            }
            R.id.linear_layout_more_goods -> {
                val intent = Intent(activity, GoodsActivity::class.java)
                intent.putExtra("title", "商品列表")
                intent.putExtra("intent_flag", 0)
                intent.putExtra("type", 0)
                activity!!.startActivity(intent)
            }
            R.id.iv_cart -> {
                //購物车
                val intent = Intent(activity, CartActivity::class.java)
                activity!!.startActivity(intent)
            }
        }
    }

    override fun openEventBus() = true

    override fun setContentView() = R.layout.main_fragment_home_new

    override fun getHttpData() {
        // No parameters are sent; the capacity of 5 only presizes the map.
        val param = HashMap<String, Any>(5)
        // The response arrives in onSuccess parsed as MallIndexBean.
        mPresenter.getHttpDataResultEntity(param, TAG, RequestPath.mall_index_v6, MallIndexBean::class.java, false)
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // The cast assumes every success is this index request; the url argument is not checked.
        val bean: MallIndexBean = model.data as MallIndexBean

        //头部banner
        val data = bean.banner

        // Three parallel lists in banner order, so a click at position n opens urls[n] titled
        // names[n].
        val imgUrl = ArrayList<String>()
        val urls = ArrayList<String>()
        val names = ArrayList<String>()
        for (bean in data) {
            imgUrl.add(bean.img)
            urls.add(bean.url)
            names.add(bean.name)
        }
        home_fragment_lv_head_banner!!.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        home_fragment_lv_head_banner!!.setImageLoader(GlideImageLoader())
        home_fragment_lv_head_banner!!.setImages(imgUrl)
        home_fragment_lv_head_banner!!.isAutoPlay(true)
        home_fragment_lv_head_banner!!.setDelayTime(2000)
        home_fragment_lv_head_banner!!.setIndicatorGravity(BannerConfig.CENTER)
        home_fragment_lv_head_banner!!.start()
        home_fragment_lv_head_banner!!.onPageSelected(1)
        home_fragment_lv_head_banner!!.setOnBannerListener { position ->
            val intent = Intent(activity, BannerPageActivity::class.java)
            intent.putExtra("url", urls[position])
            intent.putExtra("title", names[position])
            startActivity(intent)
        }

        //商品分类
        initViewPagerNew(bean)
        // A fresh list on each load, so a reload replaces the rows instead of appending to the old
        // ones.
        list = ArrayList()

        list.addAll(bean.recommend_goods)

        // Single title row between the two groups, e.g. 4 goods and 3 businesses give 8 rows with
        // the title at index 4.
        val bean1 = HomeTitleData()
        list.add(bean1)

        list.addAll(bean.recommend_business)
        multiTypeAdapter!!.setData(list)
        multiTypeAdapter!!.notifyDataSetChanged()

    }

    private fun initViewPagerNew(data: MallIndexBean) {
        viewPagerList = ArrayList()
        val list_all = ArrayList<SupplierCategoryBean>()
        list_all.addAll(data.supplier_category)

        // Pads to a multiple of five, e.g. 12 categories: 12 % 5 = 2, so 3 blanks are added,
        // giving 15 and 3 pages; exact multiples get no padding, and an empty list gives no pages
        // and no dots.
        if (list_all.size % 5 > 0) {
            for (j in 1..(5 - list_all.size % 5)) {
                list_all.addAll(listOf(SupplierCategoryBean()))
            }
        }

        for (i in 1..(list_all.size / 5)) {
            val pageList: MutableList<SupplierCategoryBean> = ArrayList()
            // Page i takes items (i-1)*5 up to but not including i*5, e.g. page 2 takes indices 5
            // to 9.
            pageList.addAll(list_all.subList((i - 1) * 5, i * 5))
            viewPagerList.add(pageList as MutableList<SupplierCategoryBean>)
        }
        goodsSortAdapter!!.setData(viewPagerList)

        //1.加入圆点
        view_group.removeAllViews()
        imageViews = arrayOfNulls(viewPagerList.size)
        val params = LinearLayout.LayoutParams(DeviceUtil.dp2px(activity, 30f), DeviceUtil.dp2px(activity, 5f))
        params.setMargins(0, 0, 0, 0)
        for (i in viewPagerList.indices) {
            val imageView = ImageView(activity)
            imageView.layoutParams = params

            // If defaultPage is beyond the new page count after a reload, no dot starts out
            // selected.
            if (i == defaultPage) {
                //选中当前页
                imageViews[i] = imageView
                imageViews[i]!!.setBackgroundResource(R.drawable.layout_dot_select_bg)
            } else {
                imageViews[i] = imageView
                imageViews[i]!!.setBackgroundResource(R.drawable.layout_dot_bg)
            }
            view_group.addView(imageViews[i])//加入LinearLayout容器中
        }

        // Detaches the listener from an earlier load, which points at the old dot array.
        pageChangeListener?.let { view_pager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                defaultPage = position
                //当某张图片被选中时
                val params = LinearLayout.LayoutParams(DeviceUtil.dp2px(activity, 30f), DeviceUtil.dp2px(activity, 5f))
                params.setMargins(0, 0, 0, 0)
                // The selected dot is reset on each pass, but the net result is one highlighted
                // dot at position and the plain background on every other dot.
                for (i in imageViews.indices) {//遍历imageViews
                    //匹配选中的position，并将其设置为选中状态
                    imageViews[position]!!.layoutParams = params
                    imageViews[position]!!.setBackgroundResource(R.drawable.layout_dot_select_bg)
                    if (position != i) {
                        //其他没选中的都设置为未选中状态
                        imageViews[i]!!.setBackgroundResource(R.drawable.layout_dot_bg)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        view_pager.addOnPageChangeListener(pageChangeListener!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Login refetches the index data and rebuilds the banner, pager and list.
        getHttpData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BindEvent) {
        // A bind event triggers the same full reload as login.
        getHttpData()
    }

    /**
     * Intentionally empty: the home screen does nothing when the user is not logged in.
     */
    override fun notLogin() {
    }
}
