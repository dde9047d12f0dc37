/*
 * Drives the home screen: it shows the user's city, wires fixed shortcut icons to web pages, and
 * fills the banner, hot-business list, five category tiles and a goods pager from one home
 * request. setView binds click handlers once, onResume checks location permission and starts an
 * asynchronous city lookup, getHttpData sends the request through mPresenter, and onSuccess
 * renders the returned ShopHomeEntity. The isBind flag is the state these share: the bind dialog
 * and a LoginEvent set it, and a LoginEvent or BindEvent then calls getHttpData to refetch.
 * onSuccess can run more than once, so it swaps the pager adapter and its page listener each time.
 */
package com.ralsatix.shihaoo.main.v2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.isEmpty
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.myAppContext
import com.telrenex.library.kotlin.toNetWorkPager
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.tool.address.AddressEntity
import com.telrenex.library.tool.address.AddressUtils
import com.telrenex.library.weight.MyViewPagerAdapter
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.AlertDialog
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.gotoLogin
import com.ralsatix.shihaoo.home.adapter.HotBusinessAdapter
import com.ralsatix.shihaoo.home.entity.ShopHomeEntity
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.home.ui.BusinessSearchActivity
import com.ralsatix.shihaoo.home.ui.HomeBindPager
import com.ralsatix.shihaoo.home.ui.TypeActivity
import com.ralsatix.shihaoo.main.event.BindEvent
import com.ralsatix.shihaoo.main.event.LoginEvent
import com.ralsatix.shihaoo.main.v2.my.other.BinderAddActivity
import com.ralsatix.shihaoo.main.v3.MainActivityV3
import com.ralsatix.shihaoo.wxapi.XHandler
import com.youth.banner.BannerConfig

import java.io.IOException

import kotlinx.android.synthetic.main.main_fragment_home.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseMvpFragmentImp(), View.OnClickListener {

    /**
     * Gates getHttpData: it starts true so the first call fetches, is cleared after each request,
     * and is set again before binding or on login, so repeated calls fetch only while a refresh is pending.
     */
    private var isBind = true
    /**
     * Holds the listener last added to vp_content, so that a later onSuccess can remove it before
     * adding a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun setContentView(): Int {
        return R.layout.main_fragment_home
    }
   
    override fun setView() {
        et_search.setOnClickListener(this)

        // Click handlers are bound here once per view creation, not per request, because these
        // shortcut targets do not depend on the server data.
        setHttpPage()

        fl_1.setOnClickListener(this)
    }

    private fun getLocation() {
        val xform = AddressUtils()
        // The OkHttp callback runs off the main thread, so the JSON is parsed here and only the
        // text update is posted to the UI thread.
        xform.getLocation(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val gson = Gson()
                val entity = gson.fromJson(response.body()!!.string(), AddressEntity::class.java)
                XHandler.runOnUiThread(Runnable {
                    // Guards against the fragment's view having been destroyed before the network
                    // response arrives.
                    if (tv_address != null) {
                        tv_address.text = entity.result.addressComponent.city
                    }
                })
            }
        })
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            //搜索框
            R.id.et_search -> gotoActivity(BusinessSearchActivity::class.java)
            // When the stored token is not empty, a dialog offers binding; otherwise the user is
            // sent to login instead.
            R.id.fl_1 -> {
                val instance = UserUtils.getInstance(BaseApplication.getContext())
                val accessToken = instance.accessToken
                if (accessToken != "") {
                    val dialog = AlertDialog(mContext)
                    dialog.setTitle("温馨提示")
                    dialog.setMessage("绑定老人为老人尽一份孝心")
                    dialog.setYesOnclickListener(
                        "去绑定",
                        AlertDialog.onYesOnclickListener { s ->
                            isBind = true
                            val it2 = Intent(mContext, BinderAddActivity::class.java)
                            startActivity(it2)
                            dialog.dismiss()
                        })
                    dialog?.setNoOnclickListener(
                        "取消",
                        AlertDialog.onNoOnclickListener { dialog.dismiss() })
                    dialog?.show()

                } else {
                    gotoLogin()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //必须有一个权限成功,如果都拿不到,就提示

        if (ActivityCompat.checkSelfPermission(
                myAppContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                myAppContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            tv_address.text = "定位失败"
            println("定位失败")
        } else {
            getLocation()
            println("定位成功")
            // getLocation returns before its response arrives, so this fallback fills an empty
            // label until the callback writes the real city over it.
            if (tv_address.isEmpty()) {
                tv_address.text = "青岛市"
            }
        }
    }

    /**
     *批量设置webView
     */
    private fun setHttpPage() {
        // Each icon opens a fixed page: the first three pass the address to BannerPageActivity as
        // the "url" extra, the last two go through toNetWorkPager with a title.
        iv_icon6.clickDelay {
            val it2 = Intent(activity, BannerPageActivity::class.java)
            it2.putExtra("url", "https://h5.app.example/site/server.html")
            startActivity(it2)
        }
        iv_icon7.clickDelay {
            val it2 = Intent(activity, BannerPageActivity::class.java)
            it2.putExtra("url", "https://h5.app.example/site/introduce.html?id=2")
            startActivity(it2)
        }
        iv_icon8.clickDelay {
            val it2 = Intent(activity, BannerPageActivity::class.java)
            it2.putExtra("url", "https://h5.app.example/site/introduce.html?id=3")
            startActivity(it2)
        }
        iv_icon9.clickDelay {
            toNetWorkPager(
                "好·公益",
                "https://h5.app.example/site/welfare.html"
            )
        }
        iv_icon10.clickDelay {
            toNetWorkPager(
                "老年食品",
                "https://h5.app.example/article/food.html"
            )
        }
    }

    override fun getHttpData() {
        // Sends at most one request per pending refresh: the flag is cleared right after the call,
        // so later calls do nothing until something sets it again.
        if (isBind) {
            val hashMap = HashMap<String, String>(5)
            val instance = UserUtils.getInstance(BaseApplication.getContext())
            val accessToken = instance.accessToken
            hashMap.put("token", accessToken)
            // the host activity must be MainActivityV3
            activity as MainActivityV3
            // The result comes back asynchronously through onSuccess, tagged with this fragment's
            // TAG and the request path.
            mPresenter.getHttpDataResultEntity(
                hashMap,
                TAG,
                RequestPath.home_index_v5,
                ShopHomeEntity::class.java,
                false
            )
            isBind = false
        }
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        val entity = model.data as ShopHomeEntity
        val banner = entity.banner
        // Builds three parallel lists from the banner items, so a click at banner position n reads
        // the link and title at the same index n.
        val images = ArrayList<String>()
        val linkUrl = ArrayList<String?>()
        val names = ArrayList<String?>()
        for (i in banner.indices) {
            images.add(banner[i].img)
            linkUrl.add(banner[i].url)
            names.add(banner[i].name)
        }
        home_fragment_lv_head_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        home_fragment_lv_head_banner.setImageLoader(GlideImageLoader()).setImages(images)
        home_fragment_lv_head_banner.isAutoPlay(true)
        // Auto-play waits 2000 ms between banner pages.
        home_fragment_lv_head_banner.setDelayTime(2000)
        home_fragment_lv_head_banner.setIndicatorGravity(BannerConfig.CENTER)
        home_fragment_lv_head_banner.start()
        home_fragment_lv_head_banner.onPageSelected(1)
        home_fragment_lv_head_banner.setOnBannerListener {
            val intent = Intent(activity, BannerPageActivity::class.java)
            intent.putExtra("url", linkUrl[it])
            intent.putExtra("title", names[it])
            startActivity(intent)
        }

        //设置热门商家
        val hot_business = entity.hot_business
        val adapter = HotBusinessAdapter(R.layout.main_recycle_item_nursing_home_hot, hot_business)
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val it = Intent(mContext, BusinessActivity::class.java)
                it.putExtra("id", entity.hot_business[position].id)
                startActivity(it)
            }
        rl_hot_business_list.setAdapterL(adapter)

        //5个分类数据
        setCategoryView(entity)

        //3个shopping
        val fragments = mutableListOf<Fragment>()
        // fl_1 is shown only when there are no goods; then the pager gets an empty fragment list.
        if (entity.three_goods.size == 0) {
            fl_1.visible()
            fl_2.gone()
        } else {
            fl_2.visible()
            fl_1.gone()
            val binder_index: MutableList<String> = ArrayList()
            // One empty image string is added per goods item so that the indicator banner has
            // exactly one dot per pager page; with three goods there are three fragments and three
            // dots.
            entity.three_goods.forEach {
                fragments.add(HomeBindPager.newInstance(it))
                binder_index.add("")
            }
            binder_index2.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            binder_index2.setImageLoader(GlideImageLoader()).setImages(binder_index)
            // This banner serves only as a page indicator for vp_content, so it does not
            // auto-play; its position is driven by the pager listener below.
            binder_index2.isAutoPlay(false)
            binder_index2.setIndicatorGravity(BannerConfig.CENTER)
            binder_index2.start()
        }
        // With no goods the adapter gets an empty list, so vp_content shows no pages while fl_1 is
        // visible.
        val viewPagerAdapter = MyViewPagerAdapter(childFragmentManager, fragments)
        vp_content.adapter = viewPagerAdapter
        vp_content.currentItem = 0
        // Without this removal each refetch would stack another listener, and page changes would
        // be forwarded to the indicator once per earlier response.
        pageChangeListener?.let { vp_content.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(ii: Int) {}
            override fun onPageSelected(position: Int) {
                // Keeps the indicator in step with the swiped page: selecting page 2 in vp_content
                // marks dot 2 on binder_index2.
                binder_index2.onPageSelected(position)
            }
        }
        vp_content.addOnPageChangeListener(pageChangeListener!!)
    }

    private fun setCategoryView(entity: ShopHomeEntity) {
        // Reads indices 0 through 4 directly, so the response must contain at least five
        // categories; fewer would throw IndexOutOfBoundsException.
        iv_1.displayImage(entity.category[0].img_url)
        tv_1.text = entity.category[0].name
        iv_2.displayImage(entity.category[1].img_url)
        tv_2.text = entity.category[1].name
        iv_3.displayImage(entity.category[2].img_url)
        tv_3.text = entity.category[2].name
        iv_4.displayImage(entity.category[3].img_url)
        tv_4.text = entity.category[3].name
        iv_5.displayImage(entity.category[4].img_url)
        tv_5.text = entity.category[4].name
        // Each tile passes its 1-based slot as "index" along with the id of the category at the
        // matching 0-based position.
        item_1.clickDelay {
            val it = Intent(mContext, TypeActivity::class.java)
            it.putExtra("index", 1)
            it.putExtra("id", entity.category[0].id)
            startActivity(it)

        }
        item_2.clickDelay{
            val it = Intent(mContext, TypeActivity::class.java)
            it.putExtra("index", 2)
            it.putExtra("id", entity.category[1].id)
            startActivity(it)

        }
        item_3.clickDelay{
            val it = Intent(mContext, TypeActivity::class.java)
            it.putExtra("index", 3)
            it.putExtra("id", entity.category[2].id)
            startActivity(it)

        }
        item_4.clickDelay {
            val it = Intent(mContext, TypeActivity::class.java)
            it.putExtra("index", 4)
            it.putExtra("id", entity.category[3].id)
            startActivity(it)

        }
        item_5.clickDelay{
            val it = Intent(mContext, TypeActivity::class.java)
            it.putExtra("index", 5)
            it.putExtra("id", entity.category[4].id)
            startActivity(it)

        }
    }


    override fun openEventBus(): Boolean {
        return true
    }

    override fun notLogin() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // A login changes the token sent in the request, so the flag is forced on to make
        // getHttpData fetch again.
        isBind = true
        getHttpData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BindEvent) {
        // Does not set isBind itself; it only refetches if the bind dialog or a login set the flag
        // earlier.
        getHttpData()
    }
}
