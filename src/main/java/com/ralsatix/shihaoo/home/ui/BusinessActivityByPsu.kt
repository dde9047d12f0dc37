/*
 * Shows one business's storefront and lets the user change that business's cart items in place. It
 * loads the page for receiverId through business_index, then onPageSuccess builds three views: the
 * header, a horizontal recommended list (topAdapter) and a category list linked to a goods list
 * with pinned headers (leftAdapter, rightAdapter over lists). The cart rows are fetched through
 * cart_list_v5 into cartListData and shown in a pop-up list. Each add, delete or quantity change
 * first records type, pos, changid, num or deleteId, then sends its request. onSuccess reads those
 * shared fields to copy the server's cart state into entity.recommended, lists and cartListData,
 * so the page data must be loaded before any cart callback fires.
 */
package com.ralsatix.shihaoo.home.ui

import android.app.Dialog
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setTextPriceType
import com.alvonix.library.kotlin.subLastOne
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visible
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.visiblyOfStringNotEmpty
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setFormatNormal
import com.telrenex.library.kotlin.setTagForBusiness
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.weight.RoundAngleImageView
import com.telrenex.library.weight.date.DialogProjectUtils
import com.mfy.umeng.loginModle.LoginUtils
import com.mfy.umeng.shareModle.KUMShareListener
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.home.adapter.BusinessAttentionAdapter
import com.ralsatix.shihaoo.home.adapter.BusinessCartListAdapter
import com.ralsatix.shihaoo.home.adapter.OrderAdapter
import com.ralsatix.shihaoo.home.adapter.ProductLeftAdapter
import com.ralsatix.shihaoo.home.adapter.ProductRightAdapter
import com.ralsatix.shihaoo.home.entity.AddToCartBean
import com.ralsatix.shihaoo.home.entity.BusinessEntity
import com.ralsatix.shihaoo.home.entity.SellerEntity
import com.ralsatix.shihaoo.main.event.SubmitEvent
import com.ralsatix.shihaoo.main.v2.entity.CartEntity
import com.ralsatix.shihaoo.main.v2.entity.EmptyEntity
import com.ralsatix.shihaoo.order.OrderSubmitActivity
import com.ralsatix.shihaoo.payment.ui.PaymentAActivity
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew
import com.ralsatix.shihaoo.product.detail.entity.ShareEntity
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

/**
 * Implements View.OnClickListener, so setView can register this activity on most views and onClick
 * picks the action by view id.
 */
class BusinessActivityByPsu : BaseMvpActivityImp(), View.OnClickListener {
    /**
     * Assigned over entity.recommended in onPageSuccess and rebuilt on every page reload; every
     * cart response refreshes it.
     */
    private lateinit var topAdapter: OrderAdapter


    /**
     * Created in onPageSuccess over lists, the flattened category and goods sequence.
     */
    private var rightAdapter: ProductRightAdapter? = null
    /**
     * Replaced by a new adapter over cartListData on every cart_list_v5 response, which also
     * registers its listeners again.
     */
    private lateinit var listAdapter: BusinessCartListAdapter
    /**
     * Cart row id of the last single delete, used after the response to clear that row's carts
     * from the other lists.
     */
    private var deleteId = -1

    /**
     * The current cart rows for this business; a cart_list_v5 response replaces it, and setTotal
     * sums its quantities and prices.
     */
    private var cartListData = ArrayList<CartEntity.DataListBean.GoodsListBean>()
    /**
     * Set by tv_clean before the delete request, so the cart_delete response takes the clear-all
     * branch and then resets it.
     */
    private var clearAll = false

    /**
     *1-3三个状态 代表操作的主城路列表   1 上方固定位置的商品 2 右侧列表的商品  3 飞入弹框的购物车列表商品
     */
    private var type = -1
    /**
     * Org id from the page response; search and share send it, while page, cart and order requests
     * use receiverId instead.
     */
    private var id_2: Int = 0
    /**
     * Comma-joined names of the goods in the category named "热销", built in onPageSuccess and
     * passed to the search screen.
     */
    private lateinit var hotSeal: StringBuffer

    /**
     * Cart row id of the last quantity change, matched against carts.id in the cart_changeNum
     * response.
     */
    private var changid = -1
    /**
     * New quantity sent with the last change request; the response writes it into every matching
     * carts entry.
     */
    private var num = -1
    /**
     * Adapter position from the last add or delete, read as an index into entity.recommended (type
     * 1), lists (type 2) or cartListData (type 3).
     */
    private var pos = -1
    /**
     * Business id from the intent extra "id" (-1 if absent). Page, cart-list, add-to-cart and
     * order requests send it, and the follow-list dialog can replace it.
     */
    private var receiverId = -1

    /**
     * Flat list of CategoryBean headers, each followed by its GoodsBean items. It is the right
     * adapter's data, and header positions in it drive the left-tab sync.
     */
    private val lists = ArrayList<MultiItemEntity>()
    /**
     * Kept so onPageSuccess can remove the previous pinned decoration on reload; otherwise each
     * reload would stack another header decoration.
     */
    private var pinnedDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Kept for the same reason: each reload removes the old scroll listener before adding a new
     * one bound to the new index list.
     */
    private var rightScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Last page response; cart callbacks read and change its recommended goods in place.
     */
    private var entity: SellerEntity? = null
    /**
     * Set when a category tab is tapped, so the scroll that scrollToPositionWithOffset triggers
     * does not change the tab selection again.
     */
    private var isSelected = false
    /**
     * The back key closes the cart pop-up when it is showing and otherwise finishes. Returning
     * true consumes the key, so super's back handling does not run for it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<View>(R.id.fragment_business_list).visibility == View.VISIBLE) {
                findViewById<View>(R.id.fragment_business_list).invisible()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun setImmersion(): Boolean {
        return false
    }

    override fun setContentView(): Int {
        return R.layout.fragment_home_product
    }


    /**
     * Called by the base class before setView, so receiverId is set by the time getData runs.
     */
    override fun receiveData() {
        receiverId = intent.getIntExtra("id", -1)
    }


    /**
     * Sets up the collapsing toolbar animation and click listeners, then starts the first page
     * load.
     */
    override fun setView() {
        fullScreenNoTitle()

        // The cart count badge stays hidden until setTotal finds at least one cart row.
        findViewById<TextView>(R.id.iv_num).invisible()
        findViewById<AppBarLayout>(R.id.home_detail_appbar).addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                    println("滑动距离：$verticalOffset")
                    // AppBarLayout offsets are 0 or negative while collapsing, so this check
                    // passes for every offset; alpha is |offset|/400, capped at 1. At offset -200,
                    // alpha is 0.5: the border scaleX becomes 0.2+0.8*0.5 = 0.6, the search icon
                    // scales to 0.9, and the hint sits half its width to the right. At -600, alpha
                    // becomes 1.5 and is capped to 1.
                    if (verticalOffset <= 400) {
                        var alpha = Math.abs(verticalOffset) / 400f
                        if (alpha > 1) {
                            alpha = 1f
                        }
                        println("透明度：$alpha")
                        findViewById<FrameLayout>(R.id.title_search).alpha = alpha
                        findViewById<ImageView>(R.id.iv_search_border).alpha = alpha
                        findViewById<TextView>(R.id.iv_search_hint).alpha = alpha
                        // Putting the pivot at the border's right edge makes it grow leftward from
                        // the right as alpha rises.
                        findViewById<ImageView>(R.id.iv_search_border).pivotX =
                                findViewById<ImageView>(R.id.iv_search_border).width.toFloat()
                        findViewById<ImageView>(R.id.iv_search_border).scaleX =
                                (0.2 + 0.8 * alpha).toFloat()
                        findViewById<ImageView>(R.id.iv_search).scaleX =
                                (1.toDouble() - alpha * 0.2).toFloat()
                        findViewById<ImageView>(R.id.iv_search).scaleY =
                                (1.toDouble() - alpha * 0.2).toFloat()
                        findViewById<ImageView>(R.id.iv_search).alpha = 1f
                        // Moves the search icon left by (border width - icon width - dp(5)) times
                        // alpha, so at alpha 1 it sits inside the left end of the fully grown
                        // border.
                        findViewById<ImageView>(R.id.iv_search).translationX =
                                -(findViewById<ImageView>(R.id.iv_search_border).width -
                                        findViewById<ImageView>(R.id.iv_search).width - dp(5)) * alpha
                        // Icons switch to the slide set only above 0.5, so at exactly 0.5 the
                        // default icons are still shown.
                        if (alpha > 0.5) {
                            findViewById<ImageView>(R.id.iv_share)
                                    .setImageResource(R.drawable.shopping_iv_share_slide)
                            findViewById<ImageView>(R.id.iv_search)
                                    .setImageResource(R.drawable.shopping_iv_search_slide)
                            findViewById<ImageView>(R.id.iv_switch)
                                    .setImageResource(R.drawable.shopping_iv_switch_slide)
                            findViewById<ImageView>(R.id.iv_back)
                                    .setImageResource(R.drawable.common_iv_back)
                            println("此方法运行：1")
                        } else {
                            findViewById<ImageView>(R.id.iv_share)
                                    .setImageResource(R.drawable.shopping_iv_share)
                            findViewById<ImageView>(R.id.iv_search)
                                    .setImageResource(R.drawable.shopping_iv_search)
                            findViewById<ImageView>(R.id.iv_switch)
                                    .setImageResource(R.drawable.shopping_iv_switch)
                            findViewById<ImageView>(R.id.iv_back)
                                    .setImageResource(R.drawable.back)
                            println("此方法运行：2")
                        }
                        // The hint slides in from its own width to 0 as alpha goes from 0 to 1.
                        findViewById<TextView>(R.id.iv_search_hint).translationX =
                                findViewById<TextView>(R.id.iv_search_hint).width * (1 - alpha)
                    }
                })
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        // Horizontal list for the recommended goods; its adapter is attached in onPageSuccess.
        findViewById<RecyclerView>(R.id.listView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listView).isNestedScrollingEnabled = true
        findViewById<TextView>(R.id.tv_recommend).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_recommend).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_search_hint).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.textView_Bed).setOnClickListener(this)
        findViewById<TextView>(R.id.bt_pay).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_cart).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_cart).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            findViewById<View>(R.id.fragment_business_list).invisible()
        }
        // Builds a comma-joined list of every cart row id (rows 5 and 8 give "5,8," before
        // subLastOne) and deletes them in one request.
        findViewById<TextView>(R.id.tv_clean).setOnClickListener {
            val sb = StringBuffer()
            cartListData.forEach {
                sb.append(it.carts.id).append(",")
            }
            // The flag must be set before deleteGood so the cart_delete response knows it was a
            // clear-all.
            clearAll = true
            deleteGood(sb.toString().subLastOne())
        }
        getData()
    }

    /**
     * Sends the token and receiverId to business_index; onSuccess passes the response to
     * onPageSuccess. Follow, business switch, clear-all and SubmitEvent also reload through here.
     */
    private fun getData() {
        val params = HashMap<String, Any>(10)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["id"] = receiverId
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.business_index, SellerEntity::class.java, false)
    }

    /**
     * Routes each response by its request path. The cart branches do not get the sender's context
     * from the response; they read the type, pos, changid, num and deleteId fields set by
     * whichever listener sent the latest request.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.business_index -> onPageSuccess(model)
            RequestPath.business_follow_list -> onListSuccess(model)
            RequestPath.follow_v1 -> onFollowSuccess(model)
            RequestPath.business_share -> onShareSuccess(model)
            // The server returns the new cart row (id and number). It is attached to the list the
            // tap came from and then copied, by goods id, into the other list that holds the same
            // goods.
            RequestPath.cart_add_v5 -> {
                when (type) {
                    // Tap from the recommended list: pos indexes entity.recommended, and matching
                    // goods in lists are found by recommended id.
                    1 -> {
                        val id = (model.data as AddToCartBean)
                        val carts = SellerEntity.RecommendedBean.CartsBean()
                        carts.number = id.number
                        carts.id = id.id
                        entity!!.recommended[pos].carts = carts
                        lists.forEach {
                            if (it is SellerEntity.CategoryBean.GoodsBean) {
                                if (it.id == entity!!.recommended[pos].id) {
                                    val cs = SellerEntity.CategoryBean.GoodsBean.CartsBeanX()
                                    cs.number = carts.number
                                    cs.id = carts.id
                                    it.carts = cs
                                }
                            }
                        }
                        // Refetches the cart so cartListData and the pop-up gain the new row;
                        // setTotal then runs from the cart_list_v5 branch.
                        getGoodsList()
                    }
                    // Tap from the category goods list: pos indexes lists, and recommended items
                    // with the same goods id get a copy of carts.
                    2 -> {
                        val id = (model.data as AddToCartBean)
                        val carts = SellerEntity.CategoryBean.GoodsBean.CartsBeanX()
                        carts.number = id.number
                        carts.id = id.id
                        val g = lists[pos] as SellerEntity.CategoryBean.GoodsBean
                        g.carts = carts
                        entity!!.recommended.forEachIndexed { i, item ->
                            if (item.id == g.id) {
                                val c = SellerEntity.RecommendedBean.CartsBean()
                                c.number = carts.number
                                c.id = carts.id
                                entity!!.recommended[i].carts = c
                            }
                        }
                        getGoodsList()
                    }
                    // Tap from the cart pop-up: pos indexes cartListData, and the other lists are
                    // matched by the response's goods_id instead of a position.
                    3 -> {
                        val id = (model.data as AddToCartBean)
                        val carts = CartEntity.DataListBean.GoodsListBean.CartsBean()
                        carts.number = id.number
                        carts.id = id.id
                        cartListData[pos].carts = carts
                        lists.forEach {
                            if (it is SellerEntity.CategoryBean.GoodsBean) {
                                if (it.id == id.goods_id) {
                                    val c = SellerEntity.CategoryBean.GoodsBean.CartsBeanX()
                                    c.number = carts.number
                                    c.id = carts.id
                                    it.carts = c
                                }
                            }
                        }
                        entity!!.recommended.forEachIndexed { i, item ->
                            if (item.id == id.goods_id) {
                                val c = SellerEntity.RecommendedBean.CartsBean()
                                c.number = carts.number
                                c.id = carts.id
                                entity!!.recommended[i].carts = c
                            }
                        }
                        // Type 3 already changed cartListData directly, so it recomputes the
                        // totals without refetching.
                        setTotal()
                    }
                }
                // The adapters are refreshed after every add. rightAdapter must already
                // exist from onPageSuccess, and listAdapter is only assigned in the cart_list_v5
                // branch, so it is refreshed only once it exists.
                if (::listAdapter.isInitialized) listAdapter.notifyDataSetChanged()
                topAdapter.notifyDataSetChanged()
                rightAdapter!!.notifyDataSetChanged()
            }
            RequestPath.cart_delete -> {
                // Clear-all empties the rows and hides the pop-up, then reloads the page;
                // onPageSuccess refetches the cart when a token is present. The return skips the
                // per-type handling below.
                if (clearAll) {
                    findViewById<View>(R.id.fragment_business_list).invisible()
                    cartListData.clear()
                    getData()
                    setTotal()
                    clearAll = false
                    return
                }
                when (type) {
                    // Finds the cart row whose carts.id equals the recommended item's carts.id,
                    // removes it, then clears carts on every goods row in lists whose carts.id
                    // equals deleteId.
                    1 -> {
                        var clear = CartEntity.DataListBean.GoodsListBean()
                        cartListData.forEach {
                            if (it.carts.id == entity!!.recommended[pos].carts.id) {
                                clear = it
                            }
                        }
                        cartListData.remove(clear)
                        entity!!.recommended[pos].carts = null
                        topAdapter.notifyDataSetChanged()
                        lists.forEach {
                            if (it is SellerEntity.CategoryBean.GoodsBean) {
                                if (it.carts != null) {
                                    if (it.carts.id == deleteId)
                                        it.carts = null
                                }
                            }
                        }
                        setTotal()
                    }
                    2 -> {
                        // Same steps as type 1, but the source is the goods row at lists[pos], and
                        // the recommended items are cleared by deleteId.
                        val g = lists[pos] as SellerEntity.CategoryBean.GoodsBean
                        var clear = CartEntity.DataListBean.GoodsListBean()
                        cartListData.forEach {
                            if (it.carts.id == g.carts.id) {
                                clear = it
                            }
                        }
                        cartListData.remove(clear)
                        g.carts = null
                        rightAdapter!!.notifyDataSetChanged()
                        entity!!.recommended.forEachIndexed { i, item ->
                            if (item.carts != null) {
                                if (item.carts.id == deleteId)
                                    entity!!.recommended[i].carts = null
                            }
                        }
                        setTotal()
                    }
                    3 -> {
                        // Here pos is the row's index in cartListData, so it is removed by
                        // position; both page lists are then cleared by deleteId.
                        cartListData.removeAt(pos)
                        lists.forEach {
                            if (it is SellerEntity.CategoryBean.GoodsBean) {
                                if (it.carts != null) {
                                    if (it.carts.id == deleteId)
                                        it.carts = null
                                }
                            }
                        }
                        entity!!.recommended.forEachIndexed { i, item ->
                            if (item.carts != null) {
                                if (item.carts.id == deleteId)
                                    entity!!.recommended[i].carts = null
                            }
                        }
                        setTotal()
                    }
                }
                listAdapter.notifyDataSetChanged()
                topAdapter.notifyDataSetChanged()
                rightAdapter!!.notifyDataSetChanged()

            }
            // Writes num into every carts entry whose id equals changid. Type 1 updates lists and
            // type 2 updates recommended, each then refetching the cart. Type 3 updates both lists
            // and only recomputes totals.
            RequestPath.cart_changeNum -> {
                when (type) {
                    1 -> {
                        lists.forEach {
                            if (it is SellerEntity.CategoryBean.GoodsBean) {
                                if (it.carts != null) {
                                    if (it.carts?.id == changid) {
                                        it.carts?.number = num
                                    }
                                }
                            }
                        }
                        getGoodsList()
                    }
                    2 -> {
                        entity!!.recommended.forEachIndexed { i, item ->
                            if (item.carts != null) {
                                if (item.carts.id == changid)
                                    entity!!.recommended[i].carts.number = num
                            }
                        }
                        getGoodsList()
                    }
                    3 -> {
                        lists.forEach {
                            if (it is SellerEntity.CategoryBean.GoodsBean) {
                                if (it.carts != null) {
                                    if (it.carts.id == changid) {
                                        it.carts?.number = num
                                    }
                                }
                            }
                        }
                        entity!!.recommended.forEachIndexed { i, item ->
                            if (item.carts != null) {
                                if (item.carts.id == changid)
                                    entity!!.recommended[i].carts.number = num
                            }
                        }
                        setTotal()
                    }
                }
                listAdapter.notifyDataSetChanged()
                topAdapter.notifyDataSetChanged()
                rightAdapter!!.notifyDataSetChanged()
            }
            // Cart list response: fills cartListData, rebuilds the pop-up adapter and refreshes
            // the totals.
            RequestPath.cart_list_v5 -> {
                // Only the first dataList entry is read; with none, the current rows are cleared
                // and setTotal shows the empty state.
                if ((model.data as CartEntity).dataList.size > 0) {
                    cartListData = (model.data as CartEntity).dataList[0].goodsList as ArrayList<CartEntity.DataListBean.GoodsListBean>
                } else {
                    cartListData.clear()
                }
                // A new adapter is made on each response, so the listeners below are attached
                // again every time.
                listAdapter = BusinessCartListAdapter(R.layout.item_cart_list, cartListData)
                findViewById<RecyclerView>(R.id.rv_cart_list).setAdapterL(listAdapter)
                setTotal()

                listAdapter.setChangeListener { i, id ->
                    type = 3
                    changid = id
                    num = i
                    changeNumGoods(i, id)
                }
                listAdapter.setAddToCartListener { goods: Int, p: Int ->
                    type = 3
                    pos = p
                    addToCart(goods)
                }
                listAdapter.setDeleteToCartListener { id, p ->
                    type = 3
                    deleteId = id
                    pos = p
                    deleteGood(id.toString())
                }
            }
        }
    }

    /**
     * Recomputes the cart bar from cartListData. Rows with quantity 2 at price 3.5 and quantity 1
     * at 10 give total 17 and count 3. "#.##" prints at most two decimals, so 17 shows as "17" and
     * 17.5 as "17.5".
     */
    private fun setTotal() {
        if (cartListData.size > 0) {
            findViewById<ImageView>(R.id.iv_cart).displayImage(R.drawable.iv_bus_empty_2)
            findViewById<TextView>(R.id.iv_num).visible()
            findViewById<TextView>(R.id.ll_null).invisible()
            findViewById<LinearLayout>(R.id.ll_not_null).visible()
            findViewById<TextView>(R.id.bt_pay).setBackgroundResource(R.drawable.background_shade)
            var total = 0f
            var num = 0
            cartListData.forEach {
                total += it.carts.number.toFloat() * it.origin_price.toFloat()
                num += it.carts.number
            }
            val df = DecimalFormat("#.##")
            findViewById<TextView>(R.id.tv_price_total).setTextPriceType("合计：¥" + df.format(total))
            findViewById<TextView>(R.id.iv_num).text = num.toString()
            listAdapter.notifyDataSetChanged()
            topAdapter.notifyDataSetChanged()
            rightAdapter!!.notifyDataSetChanged()
        } else {
            findViewById<ImageView>(R.id.iv_cart).displayImage(R.drawable.iv_bus_empty)
            findViewById<TextView>(R.id.ll_null).visible()
            findViewById<LinearLayout>(R.id.ll_not_null).invisible()
            findViewById<TextView>(R.id.iv_num).invisible()
            findViewById<View>(R.id.fragment_business_list).invisible()
            findViewById<TextView>(R.id.bt_pay).setBackgroundResource(R.color.BECADC)
        }

    }

    /**
     * Dispatches clicks from the views registered in setView by their ids.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Cart ids are sent as one comma-joined string, with business_id as a string and type
            // "3"; an empty cart only shows a toast.
            R.id.bt_pay -> {
                checkLogin {
                    val sb = StringBuffer()
                    // i starts at 0 and adds each row's quantity, so "nums" is the total quantity.
                    // For example, rows of 2 and 1 send 3.
                    var i = 0
                    cartListData.forEach {
                        i += it.carts.number
                        sb.append(it.carts.id).append(",")
                    }
                    if (cartListData.size == 0) {
                        "请先选择商品~".toast()
                        return@checkLogin
                    }
                    val intent = Intent(mContext, OrderSubmitActivity::class.java)
                    intent.putExtra("type", "3")
                    intent.putExtra("business_id", receiverId.toString())
                    intent.putExtra("nums", i)
                    intent.putExtra("cart_id", sb.toString().subLastOne())
                    startActivity(intent)
                }

            }
            // Toggles the cart pop-up and refetches the cart each time, whether it is opening or
            // closing.
            R.id.cl_cart, R.id.iv_cart -> {
                //弹框购物车
                checkLogin {
                    if (cartListData.size == 0) {
                        "请先选择商品~".toast()
                        return@checkLogin
                    }
                    if (findViewById<View>(R.id.fragment_business_list).visibility == View.VISIBLE) {

                        findViewById<View>(R.id.fragment_business_list).invisible()
                    } else {
                        findViewById<View>(R.id.fragment_business_list).visible()
                    }
                    getGoodsList()
                }
            }
            // Opens search with the org id and the hot-sale goods names.
            R.id.iv_search_hint, R.id.iv_search -> {
                val intent2 = Intent(mContext, ProductSearchActivity::class.java)
                intent2.putExtra("id", id_2)
                // hotSeal is lateinit and set in onPageSuccess; before the page loads it is sent
                // as empty.
                intent2.putExtra("hotseal", if (::hotSeal.isInitialized) hotSeal.toString() else "")
                startActivity(intent2)
            }
            R.id.iv_back -> {
                finish()
            }
            // Requests the user's followed businesses; onListSuccess shows them in a picker.
            R.id.iv_switch -> {
                val params = HashMap<String, Any>(10)
                params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                mPresenter.getHttpDataResultList(params, TAG, RequestPath.business_follow_list, BusinessEntity::class.java)
            }
            // Requests share data for id_2; onShareSuccess shows the share sheet.
            R.id.iv_share -> {
                val params = HashMap<String, Any>(10)
                params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                params["id"] = id_2
                mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.business_share, ShareEntity::class.java)
            }
            // This entry is shown only when bed_activity is not "0"; it passes receiverId and the
            // org name to PaymentAActivity.
            R.id.textView_Bed -> checkLogin {
                val intent = Intent(mContext, PaymentAActivity::class.java)
                intent.putExtra("business_id", receiverId)
                intent.putExtra("business_name", entity!!.org.name)
                startActivity(intent)
            }
        }
    }


    /**
     * Rebuilds the whole storefront from a business_index response. Because it rebuilds
     * everything, it also runs on every reload.
     */
    private fun onPageSuccess(model: BaseModel<*>) {
        entity = model.data as SellerEntity
        // The deposit badge is shown only when security_deposit is above 0.
        if (entity!!.org.security_deposit > 0) {
            findViewById<ImageView>(R.id.security_deposit).visible()
        } else {
            findViewById<ImageView>(R.id.security_deposit).invisible()
        }
        if (entity!!.bed_activity == "0") {
            findViewById<ConstraintLayout>(R.id.textView_Bed).gone()
        } else {
            findViewById<ConstraintLayout>(R.id.textView_Bed).visible()
        }
        id_2 = entity?.org?.id!!
        // lists is emptied before it is rebuilt, so a reload does not append a second copy of
        // every category.
        lists.clear()
        GlideImageLoader().displayImage(mContext,
                entity?.org?.avatar,
                findViewById<RoundAngleImageView>(R.id.iv_head_portrait))
        findViewById<TextView>(R.id.tv_name).text = entity?.org?.name
        findViewById<TextView>(R.id.tv_address).text = entity?.org?.address
        GlideImageLoader().displayImage(mContext,
                entity?.org?.avatar,
                findViewById<ImageView>(R.id.tool_background))
        findViewById<TagFlowLayout>(R.id.tag_top).setTagForBusiness("")
        findViewById<TagFlowLayout>(R.id.tag_top).visiblyOfStringNotEmpty("")

        // Each coupon adds "满{money}减{limit_money} " to one line. An empty list hides the coupon
        // views, and a null list leaves them as they were.
        entity?.org?.coupons?.let {
            val buffer = StringBuffer()
            if (it.size > 0) {
                for (i in it.indices) {
                    buffer.append(
                            "满" + it[i].money.toFloat().setFormatNormal() + "减" + it[i].limit_money.toFloat().setFormatNormal() + " "
                    )
                }
                findViewById<TextView>(R.id.coupons).text = buffer.toString()
            } else {
                findViewById<TextView>(R.id.coupons).visibility = View.GONE
                findViewById<ImageView>(R.id.shop_jianImg).visibility = View.GONE
            }
        }

        // The header label is hidden when there are no recommended goods.
        topAdapter = OrderAdapter(R.layout.item_home_product_recommend2, entity!!.recommended)
        if (entity!!.recommended.size == 0) {
            findViewById<TextView>(R.id.textView72).gone()
        }
        findViewById<RecyclerView>(R.id.listView).adapter = topAdapter
        // The goods id is sent to the detail page as a string.
        topAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            intent.putExtra("id", entity!!.recommended[position].id.toString())
            startActivity(intent)
        }
        topAdapter.setChangeListener { i, id ->
            type = 1
            changid = id
            num = i
            changeNumGoods(i, id)
        }

        topAdapter.setAddToCartListener { i, p ->
            type = 1
            pos = p
            addToCart(i)

        }
        topAdapter.setDeleteToCartListener { id, p ->
            type = 1
            deleteId = id
            pos = p
            deleteGood(id.toString())
        }
        // Category names for the left tabs, and the positions in lists where each category header
        // sits.
        val listType = ArrayList<String>()
        val index = ArrayList<Int>()
        hotSeal = StringBuffer()
        // Adds each category header followed by its goods. Goods in the "热销" category are given
        // status 9 and their names are added to hotSeal.
        for (i in entity!!.category.indices) {
            listType.add(entity!!.category[i].name)
            lists.add(entity!!.category[i])
            entity!!.category[i].goods.indices.forEach { j ->
                if (entity!!.category[i].name == "热销") {
                    entity!!.category[i].goods[j].status = 9
                    hotSeal.append(entity!!.category[i].goods[j].name).append(",")
                    lists.add(entity!!.category[i].goods[j])
                } else {
                    lists.add(entity!!.category[i].goods[j])
                }
            }
        }

        // Categories A (2 goods) and B (1 good) give lists [A, a1, a2, B, b1] and index [0, 3].
        lists.forEachIndexed { i, item ->
            if (item is SellerEntity.CategoryBean) {
                index.add(i)
            }
        }
        findViewById<RecyclerView>(R.id.rv_type).isNestedScrollingEnabled = true
        findViewById<RecyclerView>(R.id.rv_type).layoutManager = LinearLayoutManager(mContext)
        val leftAdapter = ProductLeftAdapter(listType)
        findViewById<RecyclerView>(R.id.rv_type).adapter = leftAdapter
        // The first tab is selected before any scroll event has arrived.
        leftAdapter.selectPosition = (0)

        findViewById<RecyclerView>(R.id.rv_item).isNestedScrollingEnabled = true
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_item).layoutManager = layoutManager
        // Removes the decoration from the previous load before adding a new one.
        pinnedDecoration?.let { findViewById<RecyclerView>(R.id.rv_item).removeItemDecoration(it) }
        // Headers of type ProductRightAdapter.TYPE_TITLE stay pinned at the top while their goods
        // scroll.
        findViewById<RecyclerView>(R.id.rv_item).addItemDecoration(
                PinnedHeaderItemDecoration.Builder(ProductRightAdapter.TYPE_TITLE)
                        .setDividerId(R.drawable.transparent)
                        .create().also { pinnedDecoration = it }
        )


        //设置右边的adapter
        rightAdapter = ProductRightAdapter(lists)
        findViewById<RecyclerView>(R.id.rv_item).adapter = rightAdapter
        //左边列表点击事件
        leftAdapter.setOnSingleClickListener { adapter, position ->
            isSelected = true
            // Puts the tapped category's header at the top. isSelected makes the scroll listener
            // ignore the scroll this causes.
            layoutManager.scrollToPositionWithOffset(index[position], 0)
        }

        // Only goods rows open the detail page; taps on category headers do nothing.
        rightAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            if (lists[position] is SellerEntity.CategoryBean.GoodsBean) {
                val goods = lists[position] as SellerEntity.CategoryBean.GoodsBean
                intent.putExtra("id", goods.id.toString())
                startActivity(intent)
            }
        }

        rightAdapter!!.setChangeListener { i, id ->
            type = 2
            changid = id
            num = i
            changeNumGoods(i, id)
        }
        rightAdapter!!.setAddToCartListener { id, p ->
            pos = p
            type = 2
            addToCart(id)
        }
        rightAdapter!!.setDeleteToCartListener { id, p ->
            pos = p
            deleteId = id
            type = 2
            deleteGood(id.toString())
        }
        //监听右边滚动
        rightScrollListener?.let { findViewById<RecyclerView>(R.id.rv_item).removeOnScrollListener(it) }
        // Keeps the selected tab in step with the top visible row. With index [0, 3] and first
        // visible 4, the reversed walk meets 3 first, so tab 2 - 0 - 1 = 1 is selected. The return
        // leaves onScrolled, because forEachIndexed is inline.
        findViewById<RecyclerView>(R.id.rv_item)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Skips exactly one scroll event after a tab tap, then clears the flag.
                        if (isSelected) {
                            isSelected = false
                            return
                        }

                        val layoutManager = recyclerView.layoutManager!!
                        if (layoutManager is LinearLayoutManager) {
                            //获取可视的第一个view
                            val topView = layoutManager.findFirstVisibleItemPosition()
                            //循环遍历知道当前滚动到哪一个item的位置，判断是否滚动到下一条
                            index.asReversed().forEachIndexed { i, a ->
                                println("index :$a")
                                //获取每项的position
                                if (topView >= a) {
                                    //更改选中
                                    leftAdapter.selectPosition = (index.size - i - 1)
                                    //刷新
                                    leftAdapter.notifyDataSetChanged()
                                    //退出循环
                                    return
                                }
                            }
                        }
                    }
                }.also { rightScrollListener = it })
        //获取购物车
        if (UserUtils.getInstance(BaseApplication.getContext()).accessToken != "") {
            // The cart is fetched only when the stored token is not empty, so loading the page
            // does not trigger checkLogin.
            getGoodsList()
        }
    }


    /**
     * A follow response only reloads the page.
     */
    private fun onFollowSuccess(model: BaseModel<*>) {
        getData()

    }

    /**
     * Shows the followed businesses in a bottom sheet. A tap only records selectedId; confirm
     * copies it into receiverId and reloads, and cancel discards it.
     */
    private fun onListSuccess(model: BaseModel<*>) {
        val data = model.data as List<BusinessEntity>

        val dialog: Dialog = DialogProjectUtils().showBottomDialog(this, R.layout.business_dialog_business_list)

        var selectedId = receiverId
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dialog.dismiss()
            receiverId = selectedId
            getData()
        }
        dialog.findViewById<RecyclerView>(R.id.rv_business_list).setAdapterL(
                BusinessAttentionAdapter(data).apply {
                    // Picking a business only records the choice. receiverId takes it and the
                    // page reloads when confirm is tapped.
                    setOnSingleClickListener { adapter, position ->
                        selectedId = data[position].id
                        LogUtils.v(selectedId.toString())
                    }
                    // Marks the business currently shown as selected in the list.
                    setSelectStr(receiverId.toString())
                    LogUtils.v(receiverId.toString())
                }, true)

    }

    /**
     * Shows a share sheet for the share data. One option sends a mini-program share through
     * ShareAction with umShareListener; the other goes through LoginUtils.shared.
     */
    private fun onShareSuccess(model: BaseModel<*>) {
        val data = model.data as ShareEntity
        val dialog: Dialog = DialogProjectUtils().showBottomDialog(mContext, R.layout.layout_product_detail_share)
        dialog.findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.wechat).setOnClickListener {
            dialog.dismiss()
            // The progress dialog shown here is dismissed by umShareListener on result, error or
            // cancel.
            showDialog()
            val web = UMMin(data.url)
            web.setThumb(UMImage(this, data.avatar))
            web.title = data.name //标题
            web.description = data.activity //描述
            web.path = data.share_url
            web.setUserName("YOUR_MINIPROGRAM_ID")
            ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share()

        }
        dialog.findViewById<View>(R.id.friend).setOnClickListener {
            dialog.dismiss()
            LoginUtils.shared(
                    this, 4, data.name, data.activity, data.avatar, data.share_url,
                    object : KUMShareListener(true) {}
            )
        }
    }

    /**
     * Shows the progress dialog when sharing starts and, on success, failure or cancel, dismisses
     * it and shows a toast.
     */
    private val umShareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {
            showDialog()
        }

        override fun onResult(platform: SHARE_MEDIA) {
            Log.d("plat", "platform$platform")
            dismissDialog()

            "分享成功".toast()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            "分享失败:${t.message}".toast()
            dismissDialog()

            Log.d("throw", "throw:" + t.message)
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            "分享取消".toast()
            dismissDialog()

        }
    }

    /**
     * Dismisses the progress dialog on every restart, so one shown before leaving, such as at
     * share start, does not stay on screen.
     */
    override fun onRestart() {
        super.onRestart()
        dismissDialog()
    }

    /**
     * Fetches page 1 of the cart for receiverId; the response is handled in the cart_list_v5
     * branch.
     */
    private fun getGoodsList() {
        checkLogin {
            val params = HashMap<String, Any>(5)
            params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            params["page"] = (1)
            params["business_id"] = receiverId
            mPresenter.getHttpDataResultEntity(
                    params,
                    TAG,
                    RequestPath.cart_list_v5,
                    CartEntity::class.java,
                    false
            )
        }
    }

    /**
     * Sends the cart row id and its new quantity; the caller must set type, changid and num first.
     */
    private fun changeNumGoods(num: Int, id: Int) {
        checkLogin {
            val params = HashMap<String, Any>(5)
            params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            params["cart_id"] = id
            params["number"] = num
            mPresenter.getHttpDataResultEntity(
                    params,
                    TAG,
                    RequestPath.cart_changeNum,
                    EmptyEntity::class.java,
                    false
            )
        }
    }

    /**
     * Always adds a quantity of 1; the caller must set type and pos first.
     */
    private fun addToCart(goods: Int) {
        checkLogin {
            val params = HashMap<String, Any>(5)
            params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            params["good_id"] = goods
            params["business_id"] = receiverId
            params["number"] = 1
            mPresenter.getHttpDataResultEntity(
                    params,
                    TAG,
                    RequestPath.cart_add_v5,
                    AddToCartBean::class.java,
                    false
            )
        }
    }

    /**
     * s is either one cart row id or, from tv_clean, a comma-joined list of row ids.
     */
    private fun deleteGood(s: String) {
        checkLogin {
            val params = HashMap<String, Any>(5)
            params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            params["id"] = s
            mPresenter.getHttpDataResultEntity(
                    params,
                    TAG,
                    RequestPath.cart_delete,
                    Any::class.java,
                    false
            )
        }
    }

    /**
     * Same rule as onKeyDown: close the cart pop-up first, otherwise leave the screen.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.fragment_business_list).visibility == View.VISIBLE) {
            findViewById<View>(R.id.fragment_business_list).invisible()
            return
        }
        super.onBackPressed()
    }

    /**
     * Returns true to the base class's openEventBus hook, which onMessageEvent relies on to
     * receive SubmitEvent.
     */
    override fun openEventBus(): Boolean {
        return true
    }

    /**
     * On SubmitEvent, on the main thread, it hides the pop-up, reloads the page and the cart, and
     * recomputes totals from the current rows before the responses arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SubmitEvent) {
        findViewById<View>(R.id.fragment_business_list).invisible()
        getData()
        getGoodsList()
        setTotal()
    }


}
