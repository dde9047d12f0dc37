/*
 * Shows one goods item's detail page: a scrolling page with a tab bar, a paged comment list, a buy
 * sheet, coupon and share sheets, and buttons for chat, shop, favorite and cart. Each request goes
 * through mPresenter with TAG and a RequestPath. Each response comes back to onSuccess, which
 * picks a handler by comparing the url to each path. The detail response fills entity,
 * business_id, price and storage, which the buy sheet, shop, chat, confirmation and coupon code
 * read later, so those actions need it to have arrived first. Comment paging shares curpage and
 * serverData between getData, the filter buttons, pull-to-refresh and onCommentSuccess. A
 * payment-success event received over EventBus starts its own request chain.
 */
package com.ralsatix.shihaoo.product.detail

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import cn.jmessage.support.google.gson.Gson
import cn.jmessage.support.google.gson.reflect.TypeToken

import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.setPriceType
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setFormatNormal
import com.telrenex.library.kotlin.setTagForGoods
import com.telrenex.library.tool.FontsUtils
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.tool.TabEntity
import com.telrenex.library.tool.ViewUtils
import com.telrenex.library.weight.CustomTabLayout
import com.telrenex.library.weight.CustomeToastUtils
import com.telrenex.library.weight.date.DialogProjectUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.LinearInterceptTouchLayout
import com.telrenex.library.weight.recycle.AutoRecyclerView
import com.telrenex.library.weight.recycle.RyFramelayout
import com.module.utils.TextViewHelper
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.home.ui.BusinessSearchActivity
import com.ralsatix.shihaoo.main.event.SubmitEvent
import com.ralsatix.shihaoo.main.v2.message.chart.ChatActivity
import com.ralsatix.shihaoo.main.v3.entity.PaySuccessfulInfo
import com.ralsatix.shihaoo.order.ConstantsPay
import com.ralsatix.shihaoo.order.OrderSubmitActivityNew
import com.ralsatix.shihaoo.order.pay.PaySuccessActivity
import com.ralsatix.shihaoo.product.detail.adapter.DetailDiscountCommonAdapter
import com.ralsatix.shihaoo.product.detail.adapter.DetailItemAdapter
import com.ralsatix.shihaoo.product.detail.adapter.ProductEvaluateItemBottomAdapter
import com.ralsatix.shihaoo.product.detail.entity.FollowBean
import com.ralsatix.shihaoo.product.detail.entity.GoodsBusinessBean
import com.ralsatix.shihaoo.product.detail.entity.ProductCommentsEntity
import com.ralsatix.shihaoo.product.detail.entity.ProductDetailDiscountEntity
import com.ralsatix.shihaoo.product.detail.entity.ProductDetailEntity
import com.ralsatix.shihaoo.product.detail.entity.ProductDetailEntityNew
import com.ralsatix.shihaoo.product.detail.entity.ShareEntity
import com.ralsatix.shihaoo.widiget.DialogRedPackage
import com.youth.banner.Banner
import com.zhy.view.flowlayout.TagFlowLayout

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductDetailActivityNew : BaseMvpActivityImp(), View.OnClickListener {
    /**
     * Latest vertical scroll offset of tv_content2, in pixels. It drives the title bar's fade and
     * is set back to 0 on the first-load reset.
     */
    private var ScrollUnm = 0
    /**
     * Set only in onDetailSuccess from goods.business_id. Reading it before a detail response
     * throws UninitializedPropertyAccessException, which is why the coupon entry gets its listener
     * only in onDetailSuccess.
     */
    lateinit var business_id: String
    /**
     * Coupon bottom sheet. It is created only when isCouponFirstLoad is true, and is reused by
     * later coupon responses so they refill the open sheet.
     */
    private lateinit var dialog: Dialog
    /**
     * Goods id taken from the launching intent's "id" extra. Most requests assert it with !!, so a
     * launch without that extra throws on the first of them.
     */
    var id_2: String? = null
    /**
     * While true, one scroll event skips the automatic tab switch; the scroll listener clears it
     * after every event.
     */
    var isTabSelected = false
    /**
     * 1 when the detail response's user has is_vip 1, otherwise 0, including when user is null. It
     * picks the text of tv_privilege.
     */
    private var isVip = 0
    private lateinit var mQuickAdapter: ProductEvaluateItemBottomAdapter
    /**
     * Measured height of ll_title2, refreshed on every global layout pass; part of the tab-switch
     * threshold.
     */
    var mTitleHeight = 0
    /**
     * Measured height of pager_commodity, refreshed on every global layout pass. The tab switches
     * at pager_commodityHeight - mTitleHeight.
     */
    var pager_commodityHeight = 0
    /**
     * Unit price from goods.origin_price. The buy sheet multiplies it by num for the total it
     * shows.
     */
    var price = 0f
    /**
     * Set to "-1" on each detail response. The buy sheet rewrites "-1" as "无限" in this field, so
     * the change persists until the next detail response.
     */
    private lateinit var storage: String
    /**
     * Chooses between opening a new coupon sheet and refilling the existing one. The discount
     * click sets it to true; a successful coupon claim sets it to false before the refetch.
     */
    private var isCouponFirstLoad = true
    /**
     * Starts as an empty entity and is replaced whole by each detail response. Code that reads
     * entity.goods with !! needs that response to have arrived.
     */
    private var entity = ProductDetailEntityNew()

    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * The tab indices 0, 1 and 2 used by the tab listener, the scroll listener and tv_all follow
     * this order.
     */
    private val mTitles = arrayOf("商品", "详情", "评价")

    /**
     * Purchase quantity. It is a field, so a value set in the buy sheet carries over to later
     * sheet openings and to the page's own add-to-cart and buy buttons.
     */
    var num = 1 //最少为1
    /**
     * Next comment page to request. onCommentSuccess increments it after each non-empty page, and
     * each reset puts it back to 1.
     */
    var curpage = 1
    /**
     * The same list instance is handed to mQuickAdapter, so clearing or appending here followed by
     * notifyDataSetChanged is how the comment list changes.
     */
    private var serverData = ArrayList<ProductCommentsEntity.CommentsBean.DataBean>()

    override fun setContentView(): Int {
        return R.layout.activity_product_detail_new
    }

    override fun setImmersion(): Boolean {
        return false
    }

    override fun openEventBus(): Boolean {
        return true
    }

    override fun receiveData() {
        id_2 = intent.getStringExtra("id")
    }

    override fun setView() {
        // Registers the page's clickable views with this activity as listener. The hidden title
        // bar starts at alpha 0 with intercept true; every later step that shows it sets alpha 1
        // and intercept false together.
        fullScreenNoTitle()
        findViewById<ImageView>(R.id.iv_back2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back3).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_collect).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_collect2).setOnClickListener(this)
        findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 0f
        findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = true
        findViewById<TextView>(R.id.tv_privilege).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tv_commodity_label3).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_latest).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_pictures).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_praise).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_negative).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tv_commodity_label2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.item_service).setOnClickListener(this)//在线客服
        findViewById<LinearLayout>(R.id.item_shop).setOnClickListener(this)//店铺
        findViewById<TextView>(R.id.bt_add_car).setOnClickListener(this)
        findViewById<TextView>(R.id.bt_immediately_buy).setOnClickListener(this)
        // Does the same as the tv_commodity_label3 branch in onClick: it selects tab 2, requests
        // comments and swaps the detail section for the evaluation section. It does not reset
        // curpage or serverData first.
        findViewById<Button>(R.id.tv_all).clickDelay {
            findViewById<CustomTabLayout>(R.id.tl_6).currentTab = 2
            getData()
            findViewById<LinearLayout>(R.id.ll_detail).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
            findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).visibility = View.VISIBLE
            findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 1f
            findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = false
        }
        // Builds one tab per title, with the same placeholder drawable for the selected and
        // unselected icon.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], R.drawable.placeholder, R.drawable.placeholder))
        }
        findViewById<CustomTabLayout>(R.id.tl_6).setTabData(mTabEntities)
        findViewById<CustomTabLayout>(R.id.tl_6).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 0 also scrolls the content back to the top. Tab 1 only makes sure the detail
                // section is visible and the title bar is shown, without scrolling. Tab 2 requests
                // comments and shows the evaluation section.
                if (position == 0) {
                    findViewById<LinearLayout>(R.id.ll_detail).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).visibility = View.VISIBLE
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 1f
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = false
                    findViewById<NestedScrollView>(R.id.tv_content2).scrollTo(0, 0)
                } else if (position == 1) {
                    findViewById<LinearLayout>(R.id.ll_detail).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).visibility = View.VISIBLE
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 1f
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = false
                } else if (position == 2) {
                    getData()
                    findViewById<LinearLayout>(R.id.ll_detail).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).visibility = View.VISIBLE
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 1f
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = false
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        findViewById<NestedScrollView>(R.id.tv_content2).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            // The fade distance is 20 dp converted to pixels for the current screen density.
            private var height = ViewUtils.dp2px(mContext!!, 20)
            override fun onScrollChange(nestedScrollView: NestedScrollView, scrollX: Int, dy: Int, oldScrollX: Int, oldScrollY: Int) {
                // dy here is the new vertical scroll position, not a delta. It is stored so the
                // fade below works from the absolute offset.
                ScrollUnm = dy
                if (!isTabSelected) {
                    // Threshold example: pager_commodityHeight 900 and mTitleHeight 100 give 800.
                    // A scroll of 500 selects tab 0 and a scroll of 850 selects tab 1. Exactly 800
                    // satisfies the first test, so it selects tab 0.
                    if (dy - (pager_commodityHeight - mTitleHeight) <= 0) findViewById<CustomTabLayout>(R.id.tl_6).currentTab = 0 else if (dy - (pager_commodityHeight - mTitleHeight) >= 0) findViewById<CustomTabLayout>(R.id.tl_6).currentTab = 1
                }
                // On the first scroll event while isFirstLoad is set, the view is forced back to
                // the top and the offset is zeroed, so the fade below treats it as unscrolled.
                if (isFirstLoad) {
                    findViewById<NestedScrollView>(R.id.tv_content2).scrollTo(0, 0)
                    ScrollUnm = 0
                    isFirstLoad = false
                }
                isTabSelected = false
                if (Constants.IM_USABLE) {
                    Log.i("dy", "" + dy)
                    Log.i("overallXScroll", "" + ScrollUnm)
                    Log.i("height", "" + height)
                }
                // Fade example with height = 60 px: an offset of 0 or less hides the bar; an
                // offset of 30 gives alpha 30/60 = 0.5; an offset of 61 or more gives alpha 1.
                if (ScrollUnm <= 0) {

                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 0f
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = true
                } else if (ScrollUnm <= height) {
                    val f = ScrollUnm.toDouble() / height
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = f.toFloat()
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = false
                } else {
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 1f
                    findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = false
                }
            }
        })
        // Neither layout listener is removed, so both heights are re-measured after every layout
        // pass. This keeps the tab threshold current once images load and the content grows.
        findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mTitleHeight = findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).measuredHeight
                Log.i("mTitleHeight :", "" + mTitleHeight)
            }
        })
        findViewById<View>(R.id.pager_commodity).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                pager_commodityHeight = findViewById<View>(R.id.pager_commodity).measuredHeight
                Log.i("pager_commodityHeight :", "" + pager_commodityHeight)
            }
        })
        // Nested scrolling is off so the list scrolls as part of the outer NestedScrollView
        // instead of on its own.
        findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).isNestedScrollingEnabled = false
        findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).layoutManager = LinearLayoutManager(mContext)
        mQuickAdapter = ProductEvaluateItemBottomAdapter(serverData)
        findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).setLoadDataListener(object : AutoRecyclerView.LoadDataListener {
            override fun onLoadMore() {
                // The guard skips load-more while curpage is still 1, so only the first-page calls
                // in the tab, label and refresh paths fetch page 1.
                if (curpage != 1) {
                    getData()
                }
            }
        })
        findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).adapter = mQuickAdapter
        findViewById<RyFramelayout>(R.id.mPtr3).setLastUpdateTimeRelateObject(this)
        findViewById<RyFramelayout>(R.id.mPtr3).setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // 触发刷新
                curpage = 1
                serverData.clear()
                mQuickAdapter.notifyDataSetChanged()
                getData()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // 在这里进行判断是否可以下拉
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
    }

    /**
     * Requests the current curpage of comments with cond 0. The response goes to onCommentSuccess
     * through onSuccess, which appends the page and advances curpage.
     */
    fun getData() {
        val params = HashMap<String, Any?>()
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["id"] = id_2!!
        params["cond"] = 0
        mPresenter.getHttpDataResultPagerEntity(params, TAG, RequestPath.getShopComments, curpage, ProductCommentsEntity::class.java)
    }

    /**
     * Runs on the main thread for each PaySuccessfulInfo posted on the default EventBus, as long
     * as the base class keeps this activity registered (openEventBus returns true).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePaySuccess(paySuccessfulInfo: PaySuccessfulInfo) {
        Log.e("---------------", "  receivePaySuccess    " + TAG)
        // ConstantsPay.orderId is converted with toInt(), so it must hold a value that converts to
        // an Int.
        paySuccesssInfo(ConstantsPay.orderId.toInt())
    }

    /**
     * Requests the payment summary for order id. onSuccess then shows the red-packet dialog or
     * opens PaySuccessActivity depending on pension_money_count.
     */
    private fun paySuccesssInfo(id: Int) {
        val map: MutableMap<String, Any?> = HashMap(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["id"] = id
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.paySuccessful_info_v6, PaySuccessfulInfo::class.java)
    }

    private fun showRedDialog() {
        // The checked string has "" appended to the order id text, so it is empty only when that
        // text is empty.
        if (!TextUtils.isEmpty(ConstantsPay.orderId.toString() + "")) {
            val drp = DialogRedPackage()
            drp.updateOrderId(ConstantsPay.orderId.toString() + "")
            // A click in the red-packet dialog opens RedDetailActivity with the order id it
            // reports, then dismisses the dialog.
            drp.setonOnClickListener(object : DialogRedPackage.OnClickListener {
                override fun onClick(order_id: String) {
                    startActivity(Intent(this@ProductDetailActivityNew, com.ralsatix.shihaoo.main.v3.red.RedDetailActivity::class.java).putExtra("order_id", order_id))
                    drp.dismiss()
                }
            })
            drp.show(supportFragmentManager, "redpackage")
        }
    }

    /**
     * Requests this shop's coupons and activities by business_id, so it must run after a detail
     * response. The result goes to onDiscountSuccess.
     */
    private fun getCoupons() {
        val map: MutableMap<String, Any?> = HashMap(4)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["id"] = business_id
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.goodsCoupons, ProductDetailDiscountEntity::class.java)
    }

    @SingleClick
    override fun onClick(view: View) {
        // Clicks that load comments restart comment paging and empty the cached list. The next
        // comment response then starts from page 1.
        if (view.id == R.id.rb_latest || view.id == R.id.rb_negative || view.id == R.id.rb_pictures || view.id == R.id.rb_praise || view.id == R.id.tv_commodity_label3) {
            curpage = 1
            serverData.clear()
            mQuickAdapter.notifyDataSetChanged()
        }
        when (view.id) {
            R.id.bt_add_car -> addToCart(num)
            // Buying goes through checkLogin and then the elderly-confirmation sheet, which is
            // where the order page is opened.
            R.id.bt_immediately_buy -> this@ProductDetailActivityNew.checkLogin { showMakeSureElder() }
            R.id.item_get_discount -> {
                // getCoupons only sends the request, so setting the flag after the call still
                // takes effect before onDiscountSuccess runs, and a new sheet is opened.
                getCoupons()
                isCouponFirstLoad = true
            }
            R.id.item_service -> this@ProductDetailActivityNew.checkLogin { service() }
            R.id.item_shop -> {
                // 跳转到商家
                val intent = Intent(mContext, BusinessActivity::class.java)
                // business_id holds goods.business_id as a string, so it is parsed back with
                // toInt() for BusinessActivity.
                intent.putExtra("id", business_id.toInt())
                startActivity(intent)
            }
            R.id.iv_back2, R.id.iv_back3 -> onBackPressed()
            // The favorite request toggles on the server. onSuccess then sets both collect icons
            // from the returned is_follow.
            R.id.iv_collect, R.id.iv_collect2 -> this@ProductDetailActivityNew.checkLogin {
                val follow_params = HashMap<String, Any?>()
                follow_params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                follow_params["good_id"] = id_2
                mPresenter.getHttpDataResultEntity(follow_params, TAG, RequestPath.GOODS_FOLLOW_V6, FollowBean::class.java)
            }
            R.id.iv_share, R.id.iv_share2 -> {
                val shareParams = HashMap<String, Any?>()
                shareParams["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                shareParams["id"] = id_2!!
                mPresenter.getHttpDataResultEntity(shareParams, TAG, RequestPath.business_goodsShare, ShareEntity::class.java)
            }
            // The four filter buttons send the same request with a different cond: latest 0,
            // pictures 1, praise 2, negative 3. Each sends curpage, which the reset above set to
            // 1.
            R.id.rb_latest -> {
                val latest = HashMap<String, Any?>()
                latest["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                latest["id"] = id_2!!
                latest["cond"] = 0
                mPresenter.getHttpDataResultPagerEntity(latest, TAG, RequestPath.getShopComments, curpage, ProductCommentsEntity::class.java)
            }
            R.id.rb_negative -> {
                val map = HashMap<String, Any?>()
                map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                map["id"] = id_2!!
                map["cond"] = 3
                mPresenter.getHttpDataResultPagerEntity(map, TAG, RequestPath.getShopComments, curpage, ProductCommentsEntity::class.java)
            }
            R.id.rb_pictures -> {
                val pictures = HashMap<String, Any?>()
                pictures["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                pictures["id"] = id_2!!
                pictures["cond"] = 1
                mPresenter.getHttpDataResultPagerEntity(pictures, TAG, RequestPath.getShopComments, curpage, ProductCommentsEntity::class.java)
            }
            R.id.rb_praise -> {
                val param = HashMap<String, Any?>()
                param["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                param["id"] = id_2!!
                param["cond"] = 2
                mPresenter.getHttpDataResultPagerEntity(param, TAG, RequestPath.getShopComments, curpage, ProductCommentsEntity::class.java)
            }
            R.id.tv_commodity_label2 -> {
                // 选择数量后加入购物车或购买
                val buyDialog = DialogProjectUtils().showBottomDialog(this, R.layout.detail_dialog_buy_car_new)
                // The sheet's image is the first entry of the comma-separated img_url. With no
                // comma the whole string is used.
                buyDialog.findViewById<ImageView>(R.id.iv_head).displayImage(entity.goods!!.img_url.split(",")[0])
                val diaPrice = buyDialog.findViewById<TextView>(R.id.dia_tv_price)
                val priceText = SpannableString("¥" + price.setPriceFormat())
                // The span covers everything after the first character, so "¥" stays normal size
                // and the amount is drawn at twice the size. Example: "¥12.50" enlarges "12.50".
                priceText.setSpan(RelativeSizeSpan(2f), 1, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                diaPrice.setPriceType()
                diaPrice.text = priceText
                val limitNum = buyDialog.findViewById<TextView>(R.id.limit_num)
                limitNum.text = num.toString()
                val diaStorage = buyDialog.findViewById<TextView>(R.id.dia_tv_storage)
                // This rewrites the field itself, so from the second opening on storage already
                // reads "无限".
                if (storage == "-1") {
                    storage = "无限"
                }
                // A quantity above 1 carried over from an earlier opening starts the minus button
                // with its active icon.
                if (num > 1) {
                    buyDialog.findViewById<ImageView>(R.id.bt_down).setImageResource(R.drawable.icon_discount_delect)
                }
                diaStorage.text = "库存" + storage + "件"
                diaStorage.visibility = View.GONE
                buyDialog.findViewById<View>(R.id.bt_up).clickDelay {
                    // There is no upper limit on num. The total is recomputed from the unit price
                    // each time: price 12.5 with num 3 shows 37.5 after setPriceFormat.
                    num++
                    limitNum.text = num.toString()
                    buyDialog.findViewById<ImageView>(R.id.bt_down).setImageResource(R.drawable.icon_discount_delect)
                    val upPrice = SpannableString("¥" + (price * num).setPriceFormat())
                    upPrice.setSpan(RelativeSizeSpan(2f), 1, upPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    diaPrice.text = upPrice
                }
                buyDialog.findViewById<View>(R.id.bt_down).clickDelay {
                    // num never drops below 1. Reaching 1 switches the minus icon to its inactive
                    // image, and further presses do nothing.
                    if (num > 1) {
                        num--
                        limitNum.text = num.toString()
                        if (num == 1) {
                            buyDialog.findViewById<ImageView>(R.id.bt_down).setImageResource(R.drawable.icon_discount_delect_unclickable)
                        }
                        val downPrice = SpannableString("¥" + (price * num).setPriceFormat())
                        downPrice.setSpan(RelativeSizeSpan(2f), 1, downPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        diaPrice.text = downPrice
                    }
                }
                buyDialog.findViewById<View>(R.id.dia_iv_close).clickDelay {
                    buyDialog.dismiss()
                }
                // Any way of closing the sheet also calls dismissDialog() and shows the quantity on
                // the page.
                buyDialog.setOnDismissListener {
                    dismissDialog()
                    ProductDetailActivityNewOnClick6(this).onDismiss(it)
                }
                // These repeat the page's own chat and shop actions inside the sheet and leave the
                // sheet open.
                buyDialog.findViewById<View>(R.id.item_service).clickDelay {
                    this@ProductDetailActivityNew.checkLogin { service() }
                }
                buyDialog.findViewById<View>(R.id.item_shop).clickDelay {
                    val intent = Intent(mContext, BusinessActivity::class.java)
                    intent.putExtra("id", business_id.toInt())
                    startActivity(intent)
                }
                buyDialog.findViewById<View>(R.id.bt_add_car).clickDelay {
                    // Uses the quantity chosen in the sheet and closes the sheet, which also fires
                    // the dismiss listener above.
                    addToCart(num)
                    buyDialog.dismiss()
                }
                buyDialog.findViewById<View>(R.id.bt_immediately_buy).clickDelay {
                    // Unlike add-to-cart, buying from the sheet leaves the sheet open while the
                    // confirmation sheet is shown.
                    this@ProductDetailActivityNew.checkLogin { showMakeSureElder() }
                }
            }
            R.id.tv_commodity_label3 -> {
                findViewById<CustomTabLayout>(R.id.tl_6).currentTab = 2
                getData()
                findViewById<LinearLayout>(R.id.ll_detail).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
                findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).visibility = View.VISIBLE
                findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).alpha = 1f
                findViewById<LinearInterceptTouchLayout>(R.id.ll_title2).intercept = false
            }
            R.id.tv_privilege -> this@ProductDetailActivityNew.checkLogin(ProductDetailActivityNewOnClick2(this))
        }
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // Routes each response by its request path. Paths not listed here are ignored.
        if (url == RequestPath.paySuccessful_info_v6) {
            val paySuccessfulInfo = model.data as PaySuccessfulInfo
            // pension_money_count is a string, so it is checked for emptiness and then parsed. A
            // value above 0 shows the red-packet dialog, and anything else opens
            // PaySuccessActivity.
            if (!TextUtils.isEmpty(paySuccessfulInfo.pension_money_count) && paySuccessfulInfo.pension_money_count.toFloat() > 0) {
                showRedDialog()
            } else {
                startActivity(Intent(this, PaySuccessActivity::class.java))
            }
        } else if (url == RequestPath.GOODS_DETAIL_V6) {
            onDetailSuccess(model)
        } else if (url == RequestPath.getShopComments) {
            onCommentSuccess(model)
        } else if (url == RequestPath.goodsCoupons) {
            onDiscountSuccess(model)
        } else if (url == RequestPath.business_goodsShare) {
            onShareSuccess(model)
        } else if (url == RequestPath.GOODS_FOLLOW_V6) {
            val followBean = model.data as FollowBean
            if (followBean.is_follow == 1) {
                findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.icon_collect_default_select)
                findViewById<ImageView>(R.id.iv_collect2).setBackgroundResource(R.mipmap.icon_collect_select)
            } else {
                findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.icon_collect_default)
                findViewById<ImageView>(R.id.iv_collect2).setBackgroundResource(R.mipmap.icon_collect_black)
            }
        } else if (url == RequestPath.cart_add_v5) {
            // A successful add-to-cart posts SubmitEvent on the default EventBus so subscribers
            // can react to the cart change.
            CustomeToastUtils().showCustomToast()
            EventBus.getDefault().post(SubmitEvent())
        } else if (url == RequestPath.coupon_add) {
            toast("领取成功")
            // Clearing the flag before refetching makes onDiscountSuccess refill the open sheet
            // instead of opening a second one. The refetch updates each coupon's received state.
            isCouponFirstLoad = false
            getCoupons()
        }
    }

    /**
     * 确认老人
     */
    fun showMakeSureElder() {
        // Needs entity.goods and its business to be non-null, as after a detail response.
        // Otherwise the !! in the prompt text throws.
        val makeDialog = DialogProjectUtils().showBottomDialog(this, R.layout.detail_dialog_sure_elder)
        makeDialog.findViewById<View>(R.id.iv_close).clickDelay {
            makeDialog.dismiss()
        }
        makeDialog.findViewById<TextView>(R.id.tv_older_content).text = "请确认老人是否在" + entity.goods!!.business!!.hotel_name + "养老院"
        // Searching opens BusinessSearchActivity and closes this sheet.
        makeDialog.findViewById<View>(R.id.tv_search).clickDelay {
            gotoActivity(BusinessSearchActivity::class.java)
            makeDialog.dismiss()
        }
        makeDialog.findViewById<View>(R.id.tv_sub_order).clickDelay {
            // Confirming opens the order page with type "1", the goods id and the current quantity
            // num, then closes the sheet.
            val intent = Intent(mContext, OrderSubmitActivityNew::class.java)
            intent.putExtra("type", "1")
            intent.putExtra("goods_id", id_2.toString() + "")
            intent.putExtra("num", num)
            startActivity(intent)
            makeDialog.dismiss()
        }
    }

    private fun onDiscountSuccess(model: BaseModel<*>) {
        val discountEntity = model.data as ProductDetailDiscountEntity
        // The sheet opens only when at least one of the two lists has entries. Otherwise the
        // separate empty-state layout is shown, and it is not stored in dialog.
        if (discountEntity.activity != null && discountEntity.activity.size != 0 || discountEntity.coupons != null && discountEntity.coupons.size != 0) {
            if (isCouponFirstLoad) {
                dialog = DialogProjectUtils().showBottomDialog(this, R.layout.layout_product_detail_discount)
            }
            // When isCouponFirstLoad is false these lookups use the sheet from an earlier
            // response. New adapters over new lists replace the old ones, so a refetch redraws
            // both sections from scratch.
            val recyclerView: RecyclerView = dialog.findViewById(R.id.recyclerView)
            val recyclerView2: RecyclerView = dialog.findViewById(R.id.recyclerView2)
            val title: View = dialog.findViewById(R.id.title_activity)
            val title_normal: View = dialog.findViewById(R.id.title_normal)
            val activityDatas: MutableList<ProductDetailDiscountEntity.CouponsBean> = ArrayList()
            val couponsData: MutableList<ProductDetailDiscountEntity.CouponsBean> = ArrayList()
            val detailDiscountCommonAdapter = DetailDiscountCommonAdapter(R.layout.item_markting_discount, activityDatas)
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            recyclerView.isNestedScrollingEnabled = true
            recyclerView.adapter = detailDiscountCommonAdapter
            val adapter2 = DetailDiscountCommonAdapter(R.layout.item_markting_discount, couponsData)
            recyclerView2.layoutManager = LinearLayoutManager(mContext)
            recyclerView2.isNestedScrollingEnabled = true
            recyclerView2.adapter = adapter2

            //活动
            if (discountEntity.activity != null && discountEntity.activity.size > 0) {
                title.visible()
                activityDatas.addAll(discountEntity.activity)
                detailDiscountCommonAdapter.notifyDataSetChanged()
                detailDiscountCommonAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The click reads the item from this response's list. received must be
                        // non-null and convert to an Int; 1 shows the already-claimed toast, and
                        // any other value claims it with type "0".
                        if (discountEntity.activity[position].received!!.toInt() != 1) {
                            addCoupon(discountEntity.activity[position].id, "0")
                        } else {
                            toast("您已领取过该优惠券")
                        }
                    }
                }
            }
            //优惠券
            if (discountEntity.coupons != null && discountEntity.coupons.size > 0) {
                title_normal.visible()
                couponsData.addAll(discountEntity.coupons)
                adapter2.notifyDataSetChanged()
                adapter2.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Same rule as the activity list, but claims go out with type "1".
                        if (discountEntity.coupons[position].received!!.toInt() != 1) {
                            addCoupon(discountEntity.coupons[position].id, "1")
                        } else {
                            toast("您已领取过该优惠券")
                        }
                    }
                }
            }
        } else {
            DialogProjectUtils().showBottomDialog(this, R.layout.layout_product_detail_discount2)
        }
    }

    /**
     * Opens a share sheet with only the WeChat option active; the "friend" option is hidden at the
     * end.
     */
    fun onShareSuccess(model: BaseModel<*>) {
        val shareEntity = model.data as ShareEntity
        val dialog = DialogProjectUtils().showBottomDialog(this, R.layout.layout_product_detail_share)
        dialog.findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.wechat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                // Builds a WeChat mini-program share. The entity's url, icon, name, activity text
                // and share_url supply its url, thumbnail, title, description and path, and
                // umShareListener reports the outcome.
                val wxCircle = UMMin(shareEntity.url)
                wxCircle.setThumb(UMImage(this@ProductDetailActivityNew, shareEntity.icon))
                wxCircle.title = shareEntity.name
                wxCircle.description = shareEntity.activity
                wxCircle.setPath(shareEntity.share_url)
                wxCircle.setUserName("YOUR_MINI_PROGRAM_ID")
                ShareAction(this@ProductDetailActivityNew)
                        .withMedia(wxCircle)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).share()

            }
        })
        dialog.findViewById<View>(R.id.friend).gone()
    }

    fun onCommentSuccess(model: BaseModel<*>) {
        val commentsEntity = model.data as ProductCommentsEntity
        // The score and applause rate are rewritten from every comment page, including pages with
        // no comments.
        findViewById<TextView>(R.id.tv_score).text = commentsEntity.goods!!.score.toString() + ""
        findViewById<TextView>(R.id.tv_applause_rate).text = commentsEntity.goods!!.applause_rate.setPriceFormat() + "%"
        val dataBean = commentsEntity.comments!!.data
        if (dataBean != null && dataBean.size > 0) {
            // Page 1 clears again here, so a first page that arrives after items were appended
            // replaces them instead of adding to them.
            if (curpage == 1) {
                serverData.clear()
            }
            serverData.addAll(dataBean)
            curpage++
            if (curpage > commentsEntity.comments!!.last_page) {
                findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).loadMoreComplete(true)
                findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).setLoadingData(false)
            } else {
                findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).loadMoreComplete(false)
            }
            findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).adapter!!.notifyDataSetChanged()
            findViewById<RyFramelayout>(R.id.mPtr3).refreshComplete()
        } else {
            // An empty first page ends both refresh and paging. An empty later page only marks
            // load-more complete and leaves the refresh header alone.
            if (curpage == 1) {
                findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).adapter!!.notifyDataSetChanged()
                findViewById<RyFramelayout>(R.id.mPtr3).refreshComplete()
                findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).setLoadingData(false)
                findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).loadMoreComplete(true)
            } else {
                findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).adapter!!.notifyDataSetChanged()
                findViewById<AutoRecyclerView>(R.id.rv_bottom_comment).loadMoreComplete(true)
            }
        }
    }

    fun onDetailSuccess(model: BaseModel<*>) {
        entity = model.data as ProductDetailEntityNew
        // is_follow 0 shows the unselected icons, and any other value shows the selected ones. The
        // follow response in onSuccess uses the opposite test, is_follow == 1.
        if (entity.goods!!.is_follow == 0) {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.icon_collect_default)
            findViewById<ImageView>(R.id.iv_collect2).setBackgroundResource(R.mipmap.icon_collect_black)
        } else {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.icon_collect_default_select)
            findViewById<ImageView>(R.id.iv_collect2).setBackgroundResource(R.mipmap.icon_collect_select)
        }
        val paint = findViewById<TextView>(R.id.tv_commodity_price).paint
        // Adds the strike-through flag to the paint's existing flags, so market_price is drawn
        // crossed out.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //加中划线
        findViewById<TextView>(R.id.tv_commodity_price).text = "¥" + entity.goods!!.market_price
        val typeface = FontsUtils.getTypeface(mContext!!)
        findViewById<TextView>(R.id.tv_vip_price).typeface = typeface
        val builder = SpannableString("¥" + entity.goods!!.origin_price)
        // Only the first character, "¥", is shrunk to 0.7 size, so the origin price amount stands
        // out.
        builder.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_vip_price).setPriceType()
        findViewById<TextView>(R.id.tv_vip_price).text = builder
        val day_std_arr = listOf(entity.goods!!.pension_money)
        // The refund amount and effective price are wrapped in font tags, so Html.fromHtml colors
        // both values red.
        findViewById<TextView>(R.id.tv_remark).text = Html.fromHtml("最高返<font color='#FF4848'>" + entity.goods!!.pension_money + "元</font>，相当于花了<font color='#FF4848'>" + entity.goods!!.amount_to_price + "元</font>")
        findViewById<TextView>(R.id.tv_commodity_count).text = "销量：" + entity.goods!!.sale_num
        isVip = if (entity.user != null) {
            entity.user!!.is_vip
        } else {
            0
        }
        if (isVip == 1) {
            findViewById<TextView>(R.id.tv_privilege).text = getString(R.string.my_prerogative)
        } else {
            findViewById<TextView>(R.id.tv_privilege).text = getString(R.string.to_be_vip)
        }
        // These three fields feed later actions: the shop and coupon requests use business_id, the
        // buy sheet uses price and storage, and service() reads entity.
        business_id = entity.goods!!.business_id.toString()
        price = entity.goods!!.origin_price.toFloat()
        storage = "-1"
        findViewById<TextView>(R.id.tv_commodity_name).text = entity.goods!!.name
        /**
         * 服务标题
         */findViewById<TextView>(R.id.tv_good_title).text = TextViewHelper.setLeftImage(this, R.mipmap.fine_good, "     " + entity.goods!!.name)
        /**
         * 抬头介绍
         */
        findViewById<TagFlowLayout>(R.id.tv_commodity_describe).setTagForGoods(entity.goods!!.buy_point)
        findViewById<TextView>(R.id.tv_commodity_favorable_rate).text = entity.goods!!.applause_rate.toFloat().setPriceFormat() + "%"
        findViewById<TextView>(R.id.tv_good_remark).text = entity.goods!!.applause_rate.toFloat().setPriceFormat() + "%"
        val business_activity = entity.business_activity
        // Each activity adds a "满X减Y " segment. Example: amount_limit 100 and amount 10 add "满" +
        // 100 + "减" + 10 + " " as formatted by setFormatNormal. An empty list hides the whole
        // label row, while a null list hides only tv_discount.
        if (business_activity != null) {
            val stringBuffer = StringBuffer()
            if (business_activity.size > 0) {
                for (item in business_activity) {
                    stringBuffer.append("满" + item.amount_limit!!.toFloat().setFormatNormal() + "减" + item.amount!!.toFloat().setFormatNormal() + " ")
                }
                findViewById<TextView>(R.id.tv_discount).text = stringBuffer.toString()
            } else {
                findViewById<LinearLayout>(R.id.tv_commodity_label).gone()
            }
        } else {
            findViewById<TextView>(R.id.tv_discount).visibility = View.GONE
        }
        // The coupon entry gets its listener only here, so it cannot be clicked before business_id
        // is set.
        findViewById<LinearInterceptTouchLayout>(R.id.item_get_discount).setOnClickListener(this)

        /**
         * 服务详情介绍
         */
        if (entity.goods!!.content!!.length > 0) {
            // Turns escaped quotes back into plain quotes before parsing. Example: [{\"a\":1}]
            // becomes [{"a":1}].
            val content = entity.goods!!.content!!.replace("\\\"", "\"")
            val type = ProductDetailActivityNewOnDetailSuccessType1().type
            try {
                // Parses the content as a list of DetailEditEntity using the type from
                // ProductDetailActivityNewOnDetailSuccessType1. On any exception the catch leaves
                // rv_commodity_detail without an adapter.
                val contentBeans = Gson().fromJson<List<*>>(content, type) as ArrayList<com.ralsatix.shihaoo.product.detail.entity.DetailEditEntity>
                findViewById<RecyclerView>(R.id.rv_commodity_detail).layoutManager = LinearLayoutManager(mContext)
                val adapter = DetailItemAdapter(mContext!!, contentBeans)
                adapter.setOnClick(false)
                findViewById<RecyclerView>(R.id.rv_commodity_detail).adapter = adapter
            } catch (e: Exception) {
                // 内容无法解析时不显示详情
            }
        }
        /***
         * banner
         */
        val images = ArrayList<String>()//String
        // An empty img_url adds no images. Otherwise each comma-separated part becomes one banner
        // page: "a.jpg,b.jpg" gives two pages.
        if (entity.goods!!.img_url != "") {
            val split = entity.goods!!.img_url.split(",")
            for (item in split) {
                images.add(item)
            }
        }
        findViewById<Banner>(R.id.product_head_banner).setBannerStyle(1)
        findViewById<Banner>(R.id.product_head_banner).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.product_head_banner).setImages(images)
        findViewById<Banner>(R.id.product_head_banner).isAutoPlay(true)
        // The banner auto-plays and moves to the next image every 2000 ms.
        findViewById<Banner>(R.id.product_head_banner).setDelayTime(2000)
        findViewById<Banner>(R.id.product_head_banner).setIndicatorGravity(6)
        findViewById<Banner>(R.id.product_head_banner).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to UMShareAPI, after the base handling, for shares started from
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Requests the goods detail by id_2. The response reaches onDetailSuccess through onSuccess.
     */
    override fun getHttpData() {
        val params: MutableMap<String, Any?> = HashMap(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["id"] = id_2!!
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.GOODS_DETAIL_V6, ProductDetailEntityNew::class.java)
    }

    /**
     * Adds number items of this goods to the cart. It needs business_id from a detail response.
     * onSuccess handles the cart_add_v5 reply with a toast and a SubmitEvent.
     */
    fun addToCart(number: Int) {
        val params: MutableMap<String, Any?> = HashMap(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["good_id"] = id_2!!
        params["business_id"] = business_id
        params["number"] = number
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.cart_add_v5, ProductDetailEntity::class.java)
    }

    /**
     * Shows the loading dialog when sharing starts and dismisses it on success, error or cancel,
     * each with its own toast.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            showDialog()
        }

        override fun onResult(platform: SHARE_MEDIA) {
            Log.d("plat", "platform" + platform)
            toast("分享成功")
            dismissDialog()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            toast("分享失败:" + t.message)
            Log.d("throw", "throw:" + t.message)
            dismissDialog()
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            toast("分享取消")
            dismissDialog()
        }
    }

    /**
     * s is the type string the coupon sheet passes: "0" for activity items and "1" for coupon
     * items. onSuccess handles the reply under coupon_add.
     */
    private fun addCoupon(coupon_id: Int, s: String) {
        val params: MutableMap<String, Any?> = HashMap(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["coupon_id"] = coupon_id
        params["type"] = s
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.coupon_add, Any::class.java)
    }

    fun service() {
        // 在线客服
        val targetId = entity.goods!!.business!!.jg_username
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("targetId", targetId)
        intent.putExtra("conv_title", entity.goods!!.business!!.hotel_name)
        val bean = com.entity.GoodsBean()
        bean.id = entity.goods!!.id
        bean.name = entity.goods!!.name
        bean.icon = entity.goods!!.icon
        bean.buy_point = entity.goods!!.buy_point
        bean.origin_price = entity.goods!!.origin_price.toFloat()
        intent.putExtra("entity", bean as Serializable)
        intent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY")
        startActivity(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // Dismisses any loading dialog still showing, such as one opened by
        // umShareListener.onStart, each time the activity comes back to the foreground.
        dismissDialog()
    }
}
