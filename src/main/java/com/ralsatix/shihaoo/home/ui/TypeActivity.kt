/*
 * Shows a category screen whose header art and taglines depend on the "index" extra, and loads
 * three product lists for the "id" extra. receiveData reads both extras, setView builds the header
 * and its scroll animation, and getHttpData sends three requests. Each response returns through
 * onSuccess, which picks a handler by request path to fill rv_1, rv_2 or rv_3. A BindEvent or a
 * return from login can lead back to the binding flow, after which the whole set of lists is
 * reloaded.
 */
package com.ralsatix.shihaoo.home.ui

import android.content.Intent

import com.entity.GoodsBean
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterG
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.imp.BasePresenterImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.other.AlertDialog
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.gotoLogin
import com.ralsatix.shihaoo.home.adapter.BusinessGoodsAdapter
import com.ralsatix.shihaoo.home.adapter.RecommendAdapter
import com.ralsatix.shihaoo.home.entity.BusinessGoodsListBean
import com.ralsatix.shihaoo.main.event.BindEvent
import com.ralsatix.shihaoo.main.v2.my.other.BinderAddActivity
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew

import java.util.HashMap

import kotlinx.android.synthetic.main.type_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TypeActivity : BaseMvpActivityImp() {
    /**
     * Selects the header variant in setTypeView; only 1 to 5 change anything, so the default 0
     * leaves the layout's own header.
     */
    private var index: Int = 0
    /**
     * Sent as "id" in all three requests, so it picks the category whose goods are loaded.
     */
    private var id_2: Int = 0
    /**
     * Set to true by getBinderGoodsSuccess when the bound list has at least one item; never reset
     * to false, even if a later reload is empty.
     */
    private var binder: Boolean = false
    /**
     * business_id of the first bound item, written alongside binder.
     */
    private var binder_id: Int = 0

    override fun receiveData() {
        //得到Intent，并获取传递过来的路由的position
        val intent = intent
        // Both extras default to 0 when absent, which skips every header case and sends id 0 to
        // the server.
        index = intent.getIntExtra("index", 0)
        id_2 = intent.getIntExtra("id", 0)
    }

    override fun setView() {
        // Must run before any synthetic view such as iv_back is touched, because those lookups
        // need the inflated layout.
        setContentView(R.layout.type_activity)
        fullScreenNoTitle()
        setTypeView(index)
        //点击标题栏返回图标返回
        iv_back.clickDelay { finish() }
        //点击搜索图标打开搜索页面
        iv_search.clickDelay { gotoActivity(BusinessSearchActivity::class.java) }
        //点击搜索提示打开搜索页面
        iv_search_hint.clickDelay { gotoActivity(BusinessSearchActivity::class.java) }
        //点击红包图标，未登录则打开登录页并在返回后进入绑定页，已登录则提示绑定老人
        iv_red_get.clickDelay {
            // An empty access token is treated as logged out.
            val instance = UserUtils.getInstance(BaseApplication.getContext())

            if (instance.accessToken.isEmpty()) {
                // Marks that login was opened from here, so onRestart opens BinderAddActivity once
                // the user comes back.
                isBinder = true
                gotoLogin()
            } else {
                val dialog = AlertDialog(mContext)
                dialog.setTitle("温馨提示")
                dialog.setMessage("绑定老人为老人尽一份孝心")
                // The "firstBinder" extra is the same one onRestart passes, so both routes open
                // the binding page the same way.
                dialog.setYesOnclickListener("去绑定", object : AlertDialog.onYesOnclickListener {
                    override fun onYesClick(s: String?) {

                        val intent = Intent(mContext, BinderAddActivity::class.java)
                        intent.putExtra("firstBinder", true)
                        this@TypeActivity.startActivity(intent)
                        dialog.dismiss()
                    }
                })
                dialog.setNoOnclickListener("取消") { dialog.dismiss() }
                dialog.show()
            }
        }
        // Starts the title hidden so the header is clear at the top of the scroll; the listener
        // below fades it in.
        title_search.alpha = 0f
        // Scroll positions up to 400 px, and the first one past it, update the header. a = |offset| / 400 runs from 0 at
        // the top to 1 at 400. For example, offset 200 gives a = 0.5: the border scaleX is 0.6,
        // the search icon scale is 0.9, and the hint is shifted by half its width. Past 400 the
        // header keeps whatever the last callback set.
        home_detail_appbar.setOnScrollChangeListener { v, scrollX, verticalOffset, oldScrollX, oldScrollY ->
            println("滑动距离：${verticalOffset}")
            if (verticalOffset <= 400 || oldScrollY <= 400) {
                var a = Math.abs(verticalOffset) / 400f
                // Caps the fraction at 1, since the absolute value of an offset beyond 400 would
                // exceed it.
                if (a > 1) a = 1f
                println("透明度：${a}")
                title_search.alpha = a
                iv_search_border.alpha = a
                iv_search_hint.alpha = a
                // Pins the border's right edge as the scale origin, so shrinking scaleX pulls it
                // toward the right rather than the centre.
                iv_search_border.pivotX = iv_search_border.width.toFloat()
                iv_search_border.scaleX = (0.8 * a + 0.2).toFloat()
                iv_search.scaleX = (1 - (0.2 * a)).toFloat()
                iv_search.scaleY = (1 - (0.2 * a)).toFloat()
                iv_search.alpha = 1f
                // At a = 0 the icon stays put; at a = 1 it moves left by the border width less the
                // icon width less 5 dp, which puts it that far inside the border's left end.
                iv_search.translationX = -((a * (iv_search_border.width - iv_search.width - 5.dp())))
                // The icons swap once a passes 0.5, i.e. an offset of more than 200; at exactly
                // 200 the original drawables stay.
                if (a > 0.5) {
                    iv_search.setImageResource(R.drawable.shopping_iv_search_slide)
                    iv_back.setImageResource(R.drawable.common_iv_back)
                    println("此方法运行：1")
                } else {
                    iv_search.setImageResource(R.drawable.shopping_iv_search)
                    iv_back.setImageResource(R.drawable.back)
                    println("此方法运行：2")
                }
                // At a = 0 the hint is pushed right by its full width; at a = 1 it sits at its
                // laid-out position.
                iv_search_hint.translationX = ((1 - a) * (iv_search_hint.width))
            }
        }
    }

    /**
     * 设置类型Activity的视图
     */
    private fun setTypeView(index: Int) {
        // Only the image and the two tagline pairs change; indexes other than 1 to 5 fall through
        // with no effect.
        when (index) {
            1 -> {
                iv_top_back.displayImage(R.drawable.type_top1)
                tv_large_1.text = "机构风采展示 ·"
                tv_small_1.text = " 风采照片/优秀护工/床位展示"
                tv_large_2.text = "老年人的幼儿园 ·"
                tv_small_2.text = " 像家一样温暖"
            }
            2 -> {
                iv_top_back.displayImage(R.drawable.type_top2)
                tv_large_1.text = "明星产品 ·"
                tv_small_1.text = " 大家都在给老人买"
                tv_large_2.text = "食补养生 ·"
                tv_small_2.text = " 延年益寿强健体魄"
            }
            3 -> {
                iv_top_back.displayImage(R.drawable.type_top3)
                tv_large_1.text = "明星产品 ·"
                tv_small_1.text = " 大家都在给老人买"
                tv_large_2.text = "多快好省 ·"
                tv_small_2.text = " 一站购齐"
            }
            4 -> {
                iv_top_back.displayImage(R.drawable.type_top4)
                tv_large_1.text = "明星产品 ·"
                tv_small_1.text = " 大家都在给老人买"
                tv_large_2.text = "健康优选 ·"
                tv_small_2.text = " 为老人健康加分"
            }
            5 -> {
                iv_top_back.displayImage(R.drawable.type_top5)
                tv_large_1.text = "明星产品 ·"
                tv_small_1.text = " 大家都在给老人买"
                tv_large_2.text = "孝心服务 ·"
                tv_small_2.text = " 全方位专业养老服务"
            }
        }
    }

    /**
     * The three requests run independently and can finish in any order, since each result is
     * routed by path in onSuccess.
     */
    override fun getHttpData() {
        getBinderGoods()
        getFirstGoods()
        getSixGoods()
    }

    /**
     * 请求商镇中带有商品的前六条商家
     */
    private fun getSixGoods() {
        val map = HashMap<String, Any>(5)
        map["id"] = id_2
        // Asks for a list result typed as GoodsBean, which getSixGoodsSuccess casts back to
        // List<GoodsBean>.
        mPresenter.getHttpDataResultList(map, TAG, RequestPath.business_categorySixGoods, GoodsBean::class.java)
    }

    /**
     * 请求商镇中带有商品的前六条商家成功
     */
    private fun getSixGoodsSuccess(model: BaseModel<*>) {
        // The cast is unchecked; it relies on the presenter having parsed the list as GoodsBean.
        val data = model.data as List<GoodsBean>
        val goodsAdapter = RecommendAdapter(R.layout.item_home_product_recommend, data)
        // The click reads from the same data list given to the adapter, so position maps directly
        // to the tapped item.
        goodsAdapter.clickItemDelay { position ->
            val goodsLisBean = data[position]
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            intent.putExtra("id", goodsLisBean.id.toString())
            startActivity(intent)
        }
        rv_1.setAdapterL(goodsAdapter, false, 0, 0)
        rv_1.setHasFixedSize(true)
        // Turning off nested scrolling keeps this list from taking scroll gestures apart from the
        // surrounding scroll view.
        rv_1.isNestedScrollingEnabled = false
    }

    /**
     * 请求绑定的商镇商品
     */
    private fun getBinderGoods() {
        val map = HashMap<String, Any>(5)
        val instance = UserUtils.getInstance(BaseApplication.getContext())
        // When logged out the token is empty but is still sent, so the request goes out in both
        // states.
        val str = instance.accessToken
        map["token"] = str
        map["id"] = id_2
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.business_categoryGoods, BusinessGoodsListBean::class.java)
    }

    /**
     * 请求已绑定的商镇商品成功
     */
    private fun getBinderGoodsSuccess(model: BaseModel<*>) {
        //把绑定商镇商品的布局显示
        ll_bind.visible()
        // ll_bind is shown first and hidden again below if the list is empty, so a reload after
        // binding can bring the section back.
        val businessGoodsListBean = model.data as BusinessGoodsListBean
        // An empty list leaves binder and binder_id as they were.
        if (businessGoodsListBean.data.size > 0) {
            binder = true
            binder_id = businessGoodsListBean.data[0].business_id
        }

        //创建适配器，并把数据传入
        val listBean = businessGoodsListBean.data as MutableList<GoodsBean>
        val goodsAdapter = BusinessGoodsAdapter(R.layout.item_home_product_type2, listBean)
        goodsAdapter.clickItemDelay { position ->
            val goodsLisBean = businessGoodsListBean.data[position] as GoodsBean
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            intent.putExtra("id", goodsLisBean.id.toString())
            startActivity(intent)
        }
        //如果列表为空则把布局隐藏
        if (businessGoodsListBean.data.size == 0) ll_bind.gone()
        //给商品RV设置适配器
        rv_2.setAdapterG(goodsAdapter, false, 0, 2)
    }

    /**
     * 请求没有绑定的商镇商品
     */
    private fun getFirstGoods() {
        val map = HashMap<String, Any>(5)
        map["id"] = id_2
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.business_categoryFirstGoods, BusinessGoodsListBean::class.java)
    }

    /**
     * 请求没有绑定的商镇商品成功
     */
    private fun getFirstGoodsSuccess(model: BaseModel<*>) {
        // Fewer than 10 items is read as the last page: 7 items shows tv_no_more, while 10 or more
        // hides it.
        val businessGoodsListBean = model.data as BusinessGoodsListBean
        //如果数据少于10，则显示“无更多”的布局，否则说明还有更多，不显示
        if (businessGoodsListBean.data.size < 10) tv_no_more.visible()
        else tv_no_more.gone()
        //创建适配器，并把数据传入
        val listBean = businessGoodsListBean.data as MutableList<GoodsBean>
        // Uses the same item layout as the bound list; only the target view differs.
        val goodsAdapter = BusinessGoodsAdapter(R.layout.item_home_product_type2, listBean)
        goodsAdapter.clickItemDelay { position ->
            val goodsLisBean = businessGoodsListBean.data[position] as GoodsBean
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            intent.putExtra("id", goodsLisBean.id.toString())
            startActivity(intent)
        }
        rv_3.setAdapterG(goodsAdapter, false, 0, 2)
    }

    /**
     * Responses for any other path are ignored here.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.business_categoryGoods -> {
                getBinderGoodsSuccess(model)
            }
            RequestPath.business_categoryFirstGoods -> {
                getFirstGoodsSuccess(model)
            }
            RequestPath.business_categorySixGoods -> {
                getSixGoodsSuccess(model)
            }
        }
    }

    /**
     * Set only by the red packet click while logged out.
     */
    private var isBinder = false
    override fun onRestart() {
        super.onRestart()
        // onRestart runs when this screen comes back to the foreground, such as after the login
        // page closes.
        if (isBinder) {
            val intent = Intent(mContext, BinderAddActivity::class.java)
            intent.putExtra("firstBinder", true)
            startActivity(intent)
        }
        // Cleared on every restart so a later return to this screen does not reopen the binding
        // page.
        isBinder = false
    }

    override fun notLogin() {

    }

    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * Returns 0; the layout is set instead by setView with R.layout.type_activity.
     */
    override fun setContentView(): Int {
        return 0
    }

    /**
     * Delivered on the main thread, so getHttpData and the later view updates run where views may
     * be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BindEvent) {
        // Reloads all three lists, not just the bound one, after a binding change.
        getHttpData()
    }

}
