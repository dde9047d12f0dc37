/*
 * Shows one business's storefront: a header with shop details, a horizontal strip of recommended
 * goods, a category list linked to a goods list with pinned headers, and a cart panel whose
 * contents are edited through network requests. receiveData stores the business id, and setView
 * wires the views and calls getData. Every response comes back through onSuccess, which dispatches
 * on the request path. onPageSuccess builds the page adapters and then asks for the cart, whose
 * response builds the cart adapter. A cart edit from any of the three adapters first records a
 * source code, a position and ids in shared fields; the matching response reads them to update the
 * same good everywhere and then recompute totals in setTotal.
 */
package com.ralsatix.shihaoo.home.ui

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.subLastOne
import com.alvonix.library.kotlin.setTextPriceType
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.visible
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.visiblyOfStringNotEmpty
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.change.adapter.BaseSingleQuickAdapter
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setTagForBusiness
import com.telrenex.library.kotlin.setFormatNormal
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
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.UserUtils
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
import com.ralsatix.shihaoo.order.OrderSubmitActivityNew
import com.ralsatix.shihaoo.payment.ui.PaymentAActivity
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew
import com.ralsatix.shihaoo.product.detail.entity.ShareEntity
import com.zhy.view.flowlayout.TagFlowLayout

import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are looked up with findViewById each time they are used, and no view references are
 * cached. Every network result arrives in onSuccess, so the order of responses decides which state
 * the screen shows.
 */
class BusinessActivity : BaseMvpActivityImp(), View.OnClickListener {

    /**
     * Last page payload from business_index. It is null until the first response, and most
     * handlers dereference it with !!, so cart responses assume the page has loaded.
     */
    private var entity: SellerEntity? = null
    /**
     * Adapter for the recommended strip. It is lateinit and first assigned in onPageSuccess, so
     * setTotal and the cart branches of onSuccess need the page response to have arrived first.
     */
    private lateinit var topAdapter: OrderAdapter
    private var rightAdapter: ProductRightAdapter? = null
    /**
     * Adapter for the cart panel. It is recreated on every cart_list_v5 response, and each time
     * its listeners are bound again.
     */
    private lateinit var listAdapter: BusinessCartListAdapter
    /**
     * Comma-joined names of goods in the hot-sale category. It is rebuilt in onPageSuccess and
     * passed to ProductSearchActivity.
     */
    private lateinit var hotSeal: StringBuffer
    /**
     * Organisation id from the page payload. Share and search use it, while cart and payment calls
     * use receiverId.
     */
    private var id_2 = 0
    /**
     * Set when a left-list category is tapped, so the scroll that tap causes does not recompute
     * the left selection. The next onScrolled call clears it.
     */
    private var isSelected = false
    /**
     * changid and num hold the cart id and new quantity of the latest quantity change, and the
     * cart_changeNum response reads them back.
     */
    private var changid = -1
    private var num = -1
    /**
     * Cart id of the latest single delete. The delete response clears every cart reference
     * carrying this id.
     */
    private var deleteId = -1
    /**
     * Cart lines for this business, taken from the first group of the cart response. Totals,
     * checkout and bulk clear all read from this list.
     */
    private var cartListData = ArrayList<CartEntity.DataListBean.GoodsListBean>()
    /**
     * Source of the latest cart action: 1 for the recommended strip, 2 for the category goods
     * list, 3 for the cart panel. It chooses which branch of onSuccess runs, and only the most
     * recent action is remembered.
     */
    private var type = -1
    /**
     * Adapter position of the latest add or delete. Its meaning depends on type: an index into
     * entity.recommended, into lists, or into cartListData.
     */
    private var pos = -1
    /**
     * Marks that the pending cart_delete removes every line, so the response takes the bulk path
     * and skips the per-item updates.
     */
    private var clearAll = false
    /**
     * Business being shown. It is -1 when the intent carries no id, and the follow dialog can
     * replace it before reloading.
     */
    private var receiverId = -1
    /**
     * Flattened rows for the goods list: each CategoryBean header is followed by its GoodsBean
     * items. Positions in this list are what the right adapter and titleIndex use.
     */
    private val lists = ArrayList<MultiItemEntity>()
    /**
     * The decoration and scroll listener are kept so that a reload can remove the old ones before
     * adding new ones. Without that, every getData would stack another pinned header and scroll
     * listener on the list.
     */
    private var pinnedDecoration: RecyclerView.ItemDecoration? = null
    private var itemScrollListener: RecyclerView.OnScrollListener? = null

    override fun receiveData() {
        // Defaults to -1 when the launching intent has no "id" extra.
        receiverId = intent.getIntExtra("id", -1)
    }

    override fun setView() {
        fullScreenNoTitle()
        val iv_num = findViewById<TextView>(R.id.iv_num)
        iv_num.invisible()
        // AppBarLayout reports offsets of zero or below, so the 400 check always passes, and the
        // clamp on alpha is what caps the effect once the bar has moved past 400px. Example:
        // offset -200 gives alpha 0.5, a search border scaleX of 0.6 anchored at its right edge, a
        // search icon scale of 0.9, and a hint shifted right by half its width.
        findViewById<AppBarLayout>(R.id.home_detail_appbar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                println("滑动距离：$verticalOffset")
                //滑动距离不超过400px时才更新标题栏
                if (verticalOffset <= 400) {
                    val i = Math.abs(verticalOffset)
                    var alpha = i / 400.0f
                    if (alpha > 1) alpha = 1.0f
                    println("透明度：$alpha")
                    //设置搜索栏动画
                    findViewById<View>(R.id.title_search).alpha = alpha
                    findViewById<ImageView>(R.id.iv_search_border).alpha = alpha
                    findViewById<TextView>(R.id.iv_search_hint).alpha = alpha
                    findViewById<ImageView>(R.id.iv_search_border).pivotX = findViewById<ImageView>(R.id.iv_search_border).width.toFloat()
                    findViewById<ImageView>(R.id.iv_search_border).scaleX = (0.2 + 0.8 * alpha).toFloat()
                    findViewById<ImageView>(R.id.iv_search).scaleX = (1.0 - 0.2 * alpha).toFloat()
                    findViewById<ImageView>(R.id.iv_search).scaleY = (1.0 - 0.2 * alpha).toFloat()
                    findViewById<ImageView>(R.id.iv_search).alpha = 1f
                    // Slides the search icon left by the border width minus the icon width minus
                    // 5dp, in proportion to alpha. At full collapse the icon ends up just inside
                    // the left end of the border.
                    findViewById<ImageView>(R.id.iv_search).translationX = -(findViewById<ImageView>(R.id.iv_search_border).width - findViewById<ImageView>(R.id.iv_search).width - dp(5)) * alpha
                    // The switch is strict: at exactly 0.5 (offset -200) the expanded icon set is
                    // still shown.
                    if (alpha > 0.5) {
                        findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.shopping_iv_share_slide)
                        findViewById<ImageView>(R.id.iv_search).setImageResource(R.drawable.shopping_iv_search_slide)
                        findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.shopping_iv_switch_slide)
                        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.common_iv_back)
                        println("此方法运行：1")
                    } else {
                        findViewById<ImageView>(R.id.iv_share).setImageResource(R.drawable.shopping_iv_share)
                        findViewById<ImageView>(R.id.iv_search).setImageResource(R.drawable.shopping_iv_search)
                        findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.shopping_iv_switch)
                        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.back)
                        println("此方法运行：2")
                    }
                    findViewById<TextView>(R.id.iv_search_hint).translationX = findViewById<TextView>(R.id.iv_search_hint).width * (1 - alpha)
                }
            }
        })


        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        // Horizontal layout for the recommended strip. Its adapter is attached only once the page
        // data arrives in onPageSuccess.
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
        findViewById<ConstraintLayout>(R.id.cl_cart).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_cart).setOnClickListener(this)
        findViewById<TextView>(R.id.bt_pay).setOnClickListener(this)
        // Closing the cart panel only hides it. Cart data stays in cartListData.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<View>(R.id.fragment_business_list).invisible()
            }

        })

        // Collects every cart line id, each followed by a comma, and sends them as one delete.
        // clearAll is set before the request so the response resets the whole cart instead of
        // patching one item.
        findViewById<TextView>(R.id.tv_clean).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val id = StringBuffer()
                for (item in cartListData) {
                    id.append(item.carts.id).append(",")
                }
                clearAll = true
                deleteGood(id.toString().subLastOne())
            }
        })

        // The first page request. Everything else on the screen is built from its response.
        getData()
    }

    private fun getData() {
        // The false argument is passed the same way on every call except share and the follow
        // list.
        val reqMap = HashMap<String, Any>(10)
        reqMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        reqMap["id"] = receiverId
        mPresenter.getHttpDataResultEntity(reqMap, TAG, RequestPath.business_index, SellerEntity::class.java, false)
    }

    /**
     * Routes each response by its request path. The cart branches depend on type, pos, deleteId,
     * changid and num having been set by the listener that started the request.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.business_index) {  //配置信息
            onPageSuccess(model)
        } else if (url == RequestPath.business_follow_list) {
            onListSuccess(model)
        } else if (url == RequestPath.follow_v1) {
            onFollowSuccess(model)
        } else if (url == RequestPath.business_share) {
            onShareSuccess(model)
        } else if (url == RequestPath.cart_add_v5) {  //加入购物车
            // Recommended strip add: stores the new cart id and quantity on recommended[pos], then
            // copies them into every category row for the same goods id so both lists show the
            // item as in the cart. getGoodsList then fetches the cart again.
            if (type == 1) {
                val resultBean = model.data as AddToCartBean
                val cartsBean = SellerEntity.RecommendedBean.CartsBean()
                cartsBean.setNumber(resultBean.number)
                cartsBean.setId(resultBean.id)
                this.entity!!.recommended[pos].setCarts(cartsBean)
                for (i in 0..(lists.size - 1)) {
                    if (lists.get(i) is SellerEntity.CategoryBean.GoodsBean) {
                        val cartsBeanGoods = SellerEntity.CategoryBean.GoodsBean.CartsBeanX()
                        val goodsBean = lists[i] as SellerEntity.CategoryBean.GoodsBean
                        if (goodsBean.id == this@BusinessActivity.entity!!.recommended[pos].id) {
                            cartsBeanGoods.setNumber(cartsBean.number)
                            cartsBeanGoods.setId(cartsBean.id)
                            goodsBean.carts = cartsBeanGoods
                        }
                    }
                }
                getGoodsList()
            } else if (type == 2) {
                val resultBean = model.data as AddToCartBean
                val cartsBean = SellerEntity.CategoryBean.GoodsBean.CartsBeanX()
                cartsBean.setNumber(resultBean.number)
                cartsBean.setId(resultBean.id)
                val goodsBean = lists.get(pos) as SellerEntity.CategoryBean.GoodsBean
                goodsBean.carts = cartsBean
                for (i in 0..(this.entity!!.recommended.size - 1)) {
                    if(this.entity!!.recommended.get(i).id == goodsBean.id){
                        val recommendedCartBean = SellerEntity.RecommendedBean.CartsBean()
                        recommendedCartBean.setNumber(cartsBean.number)
                        recommendedCartBean.setId(cartsBean.id)
                        this@BusinessActivity.entity!!.recommended[i].setCarts(recommendedCartBean)
                    }
                }
                getGoodsList()
            } else if (type == 3) {
                val resultBean = model.data as AddToCartBean
                val carts = CartEntity.DataListBean.GoodsListBean.CartsBean()
                carts.setNumber(resultBean.number)
                carts.setId(resultBean.id)
                cartListData[pos].carts = carts
                for (k in 0..(lists.size - 1)) {
                    if (lists[k] is SellerEntity.CategoryBean.GoodsBean) {
                        val goodsBean = lists[k] as SellerEntity.CategoryBean.GoodsBean
                        if (goodsBean.id == resultBean.goods_id) {
                            val carts1 = SellerEntity.CategoryBean.GoodsBean.CartsBeanX()
                            carts1.setNumber(carts.number)
                            carts1.setId(carts.id)
                            goodsBean.carts = carts1
                        }
                    }
                }

                for (j in 0..(this.entity!!.recommended.size - 1)) {
                    if (this.entity!!.recommended.get(j).id == resultBean.goods_id) {
                        val carts2 = SellerEntity.RecommendedBean.CartsBean()
                        carts2.setNumber(carts.number)
                        carts2.setId(carts.id)
                        this@BusinessActivity.entity!!.recommended[j].setCarts(carts2)
                    }
                }
                setTotal()
            }
            // The cart adapter exists only after a cart_list_v5 response, so this refresh is
            // skipped until one has arrived.
            if (::listAdapter.isInitialized) listAdapter.notifyDataSetChanged()
            topAdapter.notifyDataSetChanged()
            rightAdapter!!.notifyDataSetChanged()
        } else if (url == RequestPath.cart_delete) {    //删除
            // Bulk clear: hides the panel, empties the local cart and reloads the whole page.
            // setTotal then shows the empty state at once, before the reload returns.
            if (clearAll) {
                findViewById<View>(R.id.fragment_business_list).invisible()
                cartListData.clear()
                getData()
                setTotal()
                clearAll = false
                return
            }
            if (type == 1) {
                // Finds the cart line whose cart id equals the recommended item's cart id, and the
                // last match wins. item starts as a new empty bean, and that bean is what remove
                // receives when nothing matched.
                var item = CartEntity.DataListBean.GoodsListBean()
                for (k in cartListData) {
                    if (k.carts.id == this@BusinessActivity.entity!!.recommended[pos].carts.id) {
                        item = k
                    }
                }
                cartListData.remove(item)
                this@BusinessActivity.entity!!.recommended[pos].carts = null
                topAdapter.notifyDataSetChanged()
                for (i in 0..(lists.size - 1)) {
                    if (lists.get(i) is SellerEntity.CategoryBean.GoodsBean) {
                        val goodsBean = lists[i] as SellerEntity.CategoryBean.GoodsBean
                        // Category rows are matched on deleteId, the cart id from the delete
                        // listener, not on the goods id.
                        if (goodsBean.carts != null && goodsBean.carts.id == deleteId) {
                            goodsBean.carts = null
                        }
                    }
                }
                setTotal()
            } else if (type == 2) {
                // pos indexes lists here, so the row at pos must be a GoodsBean that still has a
                // cart.
                val goodsBean = lists[pos] as SellerEntity.CategoryBean.GoodsBean
                var item = CartEntity.DataListBean.GoodsListBean()
                for (k in cartListData) {
                    if (k.carts.id == goodsBean.carts.id) {
                        item = k
                    }
                }
                cartListData.remove(item)
                goodsBean.carts = null
                rightAdapter!!.notifyDataSetChanged()
                for (i in 0..(this.entity!!.recommended.size - 1)) {
                    if (this.entity!!.recommended[i].carts != null
                            && this.entity!!.recommended[i].carts.id == deleteId) {
                        this@BusinessActivity.entity!!.recommended[i].setCarts(null)
                    }
                }
                setTotal()
            } else if (type == 3) {
                // In the cart panel, pos is the line's own index in cartListData, so it is removed
                // directly before the other lists are cleared by cart id.
                cartListData.removeAt(pos)
                for (i in 0..(lists.size - 1)) {
                    if (lists[i] is SellerEntity.CategoryBean.GoodsBean) {
                        val goodsBean = lists[i] as SellerEntity.CategoryBean.GoodsBean
                        if (goodsBean.carts != null && goodsBean.carts.id == deleteId) {
                            goodsBean.carts = null
                        }
                    }
                }
                for (j in 0..(this.entity!!.recommended.size - 1)) {
                    if (this.entity!!.recommended[j].carts != null && this.entity!!.recommended[j].carts.id == deleteId) {
                        this@BusinessActivity.entity!!.recommended[j].setCarts(null)
                    }
                }
                setTotal()
            }
            listAdapter.notifyDataSetChanged()
            topAdapter.notifyDataSetChanged()
            rightAdapter!!.notifyDataSetChanged()
        } else if (url == RequestPath.cart_changeNum) {    //修改数量
            // Quantity change from the recommended strip: only category rows holding the same cart
            // id are patched here. The cart is then fetched again so the panel and totals follow
            // the server.
            if (type == 1) {
                for (i in 0..(lists.size - 1)){
                    if (lists.get(i) is SellerEntity.CategoryBean.GoodsBean){
                        val goodsBean = lists[i] as SellerEntity.CategoryBean.GoodsBean
                        if (goodsBean.carts != null && goodsBean.carts.id == changid)
                            if (goodsBean.carts != null) {
                                goodsBean.carts?.number = num
                            }
                        }
                    }
                getGoodsList()
            } else if (type == 2) {
                // Quantity change from the category list: patches recommended entries with the
                // same cart id, then fetches the cart again.
                for (i in 0..(this.entity!!.recommended.size - 1)) {
                    if (this.entity!!.recommended[i].carts != null
                            && this.entity!!.recommended[i].carts.id == changid) {
                        this@BusinessActivity.entity!!.recommended[i].carts.number = num
                    }
                }
                getGoodsList()
            } else if (type == 3) {
                for (i in 0..(lists.size - 1)){
                    if (lists.get(i) is SellerEntity.CategoryBean.GoodsBean){
                        val goodsBean = lists[i] as SellerEntity.CategoryBean.GoodsBean
                        if (goodsBean.carts != null && goodsBean.carts.id == changid)
                            if (goodsBean.carts != null) {
                                goodsBean.carts?.number = num
                            }
                    }
                }
                for (j in 0..(this.entity!!.recommended.size - 1)) {
                    if (this.entity!!.recommended[j].carts != null && this.entity!!.recommended[j].carts.id == changid) {
                        this@BusinessActivity.entity!!.recommended[j].carts.number = num
                    }
                }
                setTotal()
            }
            listAdapter.notifyDataSetChanged()
            topAdapter.notifyDataSetChanged()
            rightAdapter!!.notifyDataSetChanged()
        } else if (url == RequestPath.cart_list_v5) {    //购物车list
            val cartEntity = model.data as CartEntity
            // Only the first group of dataList is used. An empty dataList clears the existing list
            // in place instead of replacing it.
            if (cartEntity.dataList.size > 0) {
                cartListData = cartEntity.dataList[0].getGoodsList() as ArrayList<CartEntity.DataListBean.GoodsListBean>
            } else {
                cartListData.clear()
            }
            // A new adapter is built on each response, so the listeners below are registered
            // again. Each listener records type 3 and its ids before starting its request.
            listAdapter = BusinessCartListAdapter(R.layout.item_cart_list, cartListData)
            findViewById<RecyclerView>(R.id.rv_cart_list).setAdapterL(listAdapter)
            setTotal()

            //设置商品数量变化监听
            listAdapter.setChangeListener { num, id ->
                type = 3
                changid = id
                this@BusinessActivity.num = num
                changeNumGoods(num, id)
            }

            listAdapter.setAddToCartListener { goodId, adapterPos ->
                type = 3
                pos = adapterPos
                addToCart(goodId)
            }

            listAdapter.setDeleteToCartListener { id, adapterPos ->
                type = 3
                deleteId = id
                pos = adapterPos
                deleteGood(id.toString())
            }
        }
    }

    /**
     * Toggles between the filled and empty cart bar and fills in the total price and quantity.
     * Example: lines of 2 × "3.5" and 1 × "4" give 11.0, which the "#.##" pattern shows as "11",
     * and a count of 3. Prices are accumulated in Float.
     */
    private fun setTotal() {
        if (cartListData.size > 0) {
            findViewById<ImageView>(R.id.iv_cart).displayImage(R.drawable.iv_bus_empty_2)
            findViewById<TextView>(R.id.iv_num).visible()
            findViewById<TextView>(R.id.ll_null).invisible()
            findViewById<LinearLayout>(R.id.ll_not_null).visible()
            findViewById<TextView>(R.id.bt_pay).setBackgroundResource(R.drawable.background_shade)
            var totalPrice = 0.0f
            var totalNum = 0
            // The return here leaves setTotal itself, not just the lambda. One line with a null
            // origin_price therefore skips the price text, the count and the adapter refreshes
            // below.
            cartListData.forEach { item ->
                if (item.origin_price == null) {
                    return
                } else {
                    totalPrice += (item.carts.number * item.origin_price.toFloat())
                    totalNum += item.carts.number
                }
            }
            val df = DecimalFormat("#.##")
            findViewById<TextView>(R.id.tv_price_total).setTextPriceType("合计：\u00A5${df.format(totalPrice)}")
            findViewById<TextView>(R.id.iv_num).text = totalNum.toString()
            // listAdapter, topAdapter and rightAdapter must all exist here. In practice this
            // branch runs after both the page and the cart responses.
            listAdapter.notifyDataSetChanged()
            topAdapter.notifyDataSetChanged()
            rightAdapter!!.notifyDataSetChanged()
        } else {
            findViewById<ImageView>(R.id.iv_cart).displayImage(R.drawable.iv_bus_empty)
            findViewById<TextView>(R.id.ll_null).visible()
            findViewById<LinearLayout>(R.id.ll_not_null).invisible()
            findViewById<TextView>(R.id.iv_num).invisible()
            // An empty cart also closes the cart panel.
            findViewById<View>(R.id.fragment_business_list).invisible()
            findViewById<TextView>(R.id.bt_pay).setBackgroundResource(R.color.BECADC)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_pay -> {
                // Checkout sums the quantities and joins the cart ids, each followed by a comma,
                // before passing the string through subLastOne. The business id goes out as a
                // String and nums as an Int.
                checkLogin {
                    val cartId = StringBuffer()
                    var nums = 0
                    for (item in cartListData) {
                        nums += item.carts.number
                        cartId.append(item.carts.id).append(",")
                    }
                    if (cartListData.size == 0) {
                        toast("请先选择商品~")
                    } else {
                        val intent = Intent(mContext, OrderSubmitActivityNew::class.java)
                        intent.putExtra("type", "3")
                        intent.putExtra("business_id", receiverId.toString())
                        intent.putExtra("nums", nums)
                        intent.putExtra("cart_id", cartId.toString().subLastOne())
                        startActivity(intent)
                    }
                }
            }
            // Opening or closing the panel also asks for the cart again, so its contents follow
            // the server.
            R.id.cl_cart, R.id.iv_cart -> {
                checkLogin {
                    if (cartListData.size == 0) {
                        toast("请先选择商品~")
                    } else {
                        findViewById<View>(R.id.fragment_business_list).run {
                            if (this.visibility == View.VISIBLE) {
                                invisible()
                            } else {
                                visible()
                            }
                        }
                        getGoodsList()
                    }
                }
            }
            R.id.iv_back -> finish()
            R.id.iv_share -> {
                // Share uses id_2 from the page data, and the response opens the share dialog in
                // onShareSuccess.
                val reqMap = HashMap<String, Any>(10)
                reqMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                reqMap["id"] = id_2
                mPresenter.getHttpDataResultEntity(reqMap, TAG, RequestPath.business_share, ShareEntity::class.java)
            }
            R.id.iv_switch -> {
                // Fetches followed businesses. The list response opens the picker built in
                // onListSuccess.
                val reqMap = HashMap<String, Any>(10)
                reqMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                mPresenter.getHttpDataResultList(reqMap, TAG, RequestPath.business_follow_list, BusinessEntity::class.java)
            }

            // hotSeal is assigned in onPageSuccess, so this does nothing until the page has loaded.
            R.id.iv_search_hint, R.id.iv_search -> {
                if (!::hotSeal.isInitialized) return
                val intent = Intent(mContext, ProductSearchActivity::class.java)
                intent.putExtra("id", id_2)
                intent.putExtra("hotseal", hotSeal.toString())
                startActivity(intent)
            }

            // Payment sends business_id as an Int, unlike checkout. It dereferences entity, so it
            // needs the page to have loaded.
            R.id.textView_Bed -> {
                checkLogin {
                    val intent = Intent(mContext, PaymentAActivity::class.java)
                    intent.putExtra("business_id", receiverId)
                    intent.putExtra("business_name", entity!!.org.name)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Runs on every page load or reload, and rebuilds the header, the recommended strip, both
     * linked lists and their listeners from the new payload. It finishes by asking for the cart
     * when a token is stored.
     */
    private fun onPageSuccess(entity: BaseModel<*>) {
        this.entity = entity.data as SellerEntity

        // 保证金隐藏
        if (this.entity!!.org.security_deposit > 0) {
            findViewById<ImageView>(R.id.security_deposit).visible()
        } else {
            findViewById<ImageView>(R.id.security_deposit).invisible()

        }

        // bed_activity is compared as the string "0". Any other value, including an empty one,
        // shows the payment entry.
        if (this.entity!!.bed_activity == "0") {
            findViewById<ConstraintLayout>(R.id.textView_Bed).gone()
        } else {
            findViewById<ConstraintLayout>(R.id.textView_Bed).visible()
        }
        id_2 = this.entity!!.org.id
        // lists is cleared before rebuilding, and the right adapter built further down wraps this
        // same list instance.
        lists.clear()
        GlideImageLoader().displayImage(mContext, this.entity!!.org.avatar, findViewById<RoundAngleImageView>(R.id.iv_head_portrait))
        findViewById<TextView>(R.id.tv_name).text = this.entity!!.org.name
        findViewById<TextView>(R.id.tv_address).text = this.entity!!.org.address
        GlideImageLoader().displayImage(mContext, this.entity!!.org.avatar, findViewById<ImageView>(R.id.tool_background))
        //活动
        findViewById<TagFlowLayout>(R.id.tag_top).setTagForBusiness("")
        findViewById<TagFlowLayout>(R.id.tag_top).visiblyOfStringNotEmpty("")
        //优惠
        this.entity!!.org.coupons?.let {
            var tetxt = StringBuffer()
            if (this.entity!!.org.coupons.size > 0) {
                this.entity!!.org.coupons.forEach({
                    tetxt.append("满${it.money.toFloat().setFormatNormal()}减${it.limit_money.toFloat().setFormatNormal()} ")
                })
                findViewById<TextView>(R.id.coupons).text = tetxt.toString()
            } else {
                findViewById<TextView>(R.id.coupons).visibility = View.GONE
                findViewById<ImageView>(R.id.shop_jianImg).visibility = View.GONE
            }
        }

        topAdapter = OrderAdapter(R.layout.item_home_product_recommend2, this.entity!!.recommended)
        if (this.entity!!.recommended.size == 0) {
            findViewById<TextView>(R.id.textView72).gone()
        }
        findViewById<RecyclerView>(R.id.listView).adapter = topAdapter
        topAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            intent.putExtra("id", this.entity!!.recommended[position].id.toString())
            startActivity(intent)
        }

        //设置商品数量变化监听
        topAdapter.setChangeListener { num, id ->
            type = 1
            changid = id
            this@BusinessActivity.num = num
            changeNumGoods(num, id)
        }

        topAdapter.setAddToCartListener { goodId, adapter_pos ->
            type = 1
            pos = adapter_pos
            addToCart(goodId)
        }

        topAdapter.setDeleteToCartListener { id, adapter_pos ->
            type = 1
            deleteId = id
            pos = adapter_pos
            deleteGood(id.toString())
        }

        //左列表
        val listLeft = arrayListOf<String>()
        val titleIndex = arrayListOf<Int>()
        hotSeal = StringBuffer()
        for (i in this.entity!!.category) {
            listLeft.add(i.name)
            lists.add(i)
            for (j in i.goods) {
                // Goods under the category named 热销 get status 9 and are also collected into
                // hotSeal. Every good is added to lists either way.
                if (i.name == "热销") {
                    j.status = 9
                    hotSeal.append(j.name).append(",")
                    lists.add(j)
                    continue
                }
                lists.add(j)
            }
        }
        // Example: categories A with 3 goods and B with 2 give lists [A, a1, a2, a3, B, b1, b2]
        // and titleIndex [0, 4].
        for ((index, value) in lists.withIndex()) {
            if (value is SellerEntity.CategoryBean) {
                titleIndex.add(index)
            }
        }
        findViewById<RecyclerView>(R.id.rv_type).isNestedScrollingEnabled = true
        val layoutManager_2 = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_type).layoutManager = layoutManager_2
        val leftAdapter = ProductLeftAdapter(listLeft)
        findViewById<RecyclerView>(R.id.rv_type).adapter = leftAdapter
        leftAdapter.setSelectPosition(0)
        //右列表
        findViewById<RecyclerView>(R.id.rv_item).isNestedScrollingEnabled = true
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_item).layoutManager = layoutManager
        pinnedDecoration?.let { findViewById<RecyclerView>(R.id.rv_item).removeItemDecoration(it) }
        // Rows of ProductRightAdapter.TYPE_TITLE pin to the top while scrolling, and the old
        // decoration was removed just above.
        pinnedDecoration = PinnedHeaderItemDecoration.Builder(ProductRightAdapter.TYPE_TITLE).setDividerId(R.drawable.transparent).create()
        findViewById<RecyclerView>(R.id.rv_item).addItemDecoration(pinnedDecoration!!)
        rightAdapter = ProductRightAdapter(lists)
        findViewById<RecyclerView>(R.id.rv_item).adapter = rightAdapter

        // Tapping category 1 in the example above scrolls the goods list so row 4 (header B) is at
        // the top. isSelected stops the resulting scroll from changing the selection back.
        leftAdapter.setOnSingleClickListener(object : BaseSingleQuickAdapter.OnSingleClickListener {
            override fun onClick(v: View, position: Int) {
                isSelected = true
                val index = titleIndex[position]
                layoutManager.scrollToPositionWithOffset(index, 0)
            }
        })

        rightAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            // Header rows are ignored. Only GoodsBean rows open the product detail.
            if (lists[position] is SellerEntity.CategoryBean.GoodsBean) {
                intent.putExtra("id", (lists[position] as SellerEntity.CategoryBean.GoodsBean).id.toString())
                startActivity(intent)
            }
        }
        //设置商品数量变化监听
        rightAdapter!!.setChangeListener { num, id ->
            type = 2
            changid = id
            this@BusinessActivity.num = num
            changeNumGoods(num, id)
        }

        rightAdapter!!.setAddToCartListener { goodId, adapter_pos ->
            pos = adapter_pos
            type = 2
            addToCart(goodId)
        }

        rightAdapter!!.setDeleteToCartListener { id, adapter_pos ->
            pos = adapter_pos
            deleteId = id
            type = 2
            deleteGood(id.toString())
        }

        itemScrollListener?.let { findViewById<RecyclerView>(R.id.rv_item).removeOnScrollListener(it) }
        // Walks the header positions from last to first and selects the first one at or above the
        // top visible row. Example: with titleIndex [0, 4] and first visible row 5, k is 0, so the
        // left selection becomes 2 − 0 − 1 = 1. A first visible row of 2 selects 0.
        itemScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //获取第一个可见的item position
                if (!isSelected) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        for ((k,index_key) in titleIndex.reversed().withIndex()) {
                            println("index :$index_key")
                            if (firstVisibleItemPosition >= index_key) {
                                leftAdapter.setSelectPosition(titleIndex.size - k - 1)
                                leftAdapter.notifyDataSetChanged()
                                return
                            }
                        }
                    }
                }
                // Reached only when the walk found no header or a category tap set isSelected.
                // Clearing it here lets the next user scroll drive the selection again.
                isSelected = false
            }
        }
        findViewById<RecyclerView>(R.id.rv_item).addOnScrollListener(itemScrollListener!!)

        val account = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // The cart is fetched only when the stored access token is not the empty string.
        if (account != "") {
            getGoodsList()
        }
    }


    private fun onFollowSuccess(entity: BaseModel<*>) {
        // After a follow request the whole page is reloaded so the header reflects the new state.
        getData()
    }

    /**
     * Shows the followed businesses in a bottom dialog. Picking one is remembered, and confirm
     * sets receiverId and reloads the page for it.
     */
    private fun onListSuccess(entity: BaseModel<*>) {
        val businessList = entity.data as List<BusinessEntity>
        val dialog = DialogProjectUtils().showBottomDialog(this, R.layout.business_dialog_business_list)

        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        // picked starts as the current business, so confirming without tapping a row reloads the
        // same business.
        var picked = receiverId
        dialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dialog.dismiss()
            receiverId = picked
            getData()
        }
        val rv = dialog.findViewById<RecyclerView>(R.id.rv_business_list)
        val adapter = BusinessAttentionAdapter(businessList)
        adapter.setOnSingleClickListener(object : BaseSingleQuickAdapter.OnSingleClickListener {
            override fun onClick(v: View, position: Int) {
                picked = businessList[position].id
                LogUtils.v(picked.toString())
            }
        })
        // Highlights the current business in the picker by passing its id as a string.
        adapter.setSelectStr(receiverId.toString())
        LogUtils.v(receiverId.toString())
        rv.setAdapterL(adapter, true)
    }

    private fun onShareSuccess(entity: BaseModel<*>) {
        val shareEntity = entity.data as ShareEntity
        // Two share targets: the WeChat button builds a mini-program card from the share payload,
        // and the friends button hands the same fields to LoginUtils.shared with platform code 4.
        val dialog = DialogProjectUtils().showBottomDialog(mContext, R.layout.layout_product_detail_share)
        dialog.findViewById<TextView>(R.id.bt_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.wechat).setOnClickListener {// 微信分享

            dialog.dismiss()
            // The progress dialog is shown before handing off to the share SDK. umShareListener or
            // onRestart dismisses it.
            showDialog()
            val web = UMMin(shareEntity.url)
            web.setThumb(UMImage(this@BusinessActivity, shareEntity.avatar))
            web.setTitle(shareEntity.name)
            web.setDescription(shareEntity.activity)
            web.setPath(shareEntity.share_url)
            web.setUserName("YOUR_WX_MINI_PROGRAM_ID")
            ShareAction(this@BusinessActivity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share()
        }
        dialog.findViewById<View>(R.id.friend).setOnClickListener {// 朋友圈
            dialog.dismiss()
            LoginUtils.shared(this@BusinessActivity, 4, shareEntity.name, shareEntity.activity, shareEntity.avatar,
                    shareEntity.share_url,
                    object : KUMShareListener(true) {})
        }
    }

    /**
     * Returning from the share app dismisses any progress dialog left open, even if no share
     * callback arrived.
     */
    override fun onRestart() {
        super.onRestart()
        dismissDialog()
    }

    /**
     * Each outcome, whether success, error or cancel, dismisses the progress dialog and shows a
     * toast. onStart shows it again, so a dialog already opened before the share is shown a second
     * time.
     */
    private val umShareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {
            showDialog()
        }

        override fun onResult(platform: SHARE_MEDIA) {
            Log.d("plat", "platform$platform")
            dismissDialog()
            toast("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            toast("分享失败:${t.message}")
            dismissDialog()
            Log.d("throw", "throw:" + t.message)
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            toast("分享取消")
            dismissDialog()
        }
    }


    /**
     * Asks only for page 1 of the cart for receiverId, and the response rebuilds cartListData and
     * the cart adapter.
     */
    private fun getGoodsList() {
        checkLogin {
            val reqMap = HashMap<String, Any>(5)
            reqMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            reqMap["page"] = 1
            reqMap["business_id"] = receiverId
            mPresenter.getHttpDataResultEntity(reqMap, TAG, RequestPath.cart_list_v5, CartEntity::class.java, false)
        }
    }

    /**
     * Sends the new absolute quantity for one cart id, not a difference.
     */
    private fun changeNumGoods(num: Int, id: Int) {
        checkLogin {
            val reqMap = HashMap<String, Any>(5)
            reqMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            reqMap["cart_id"] = id
            reqMap["number"] = num
            mPresenter.getHttpDataResultEntity(reqMap, TAG, RequestPath.cart_changeNum, EmptyEntity::class.java, false)
        }

    }

    /**
     * Always adds a quantity of 1 for the given goods id under receiverId.
     */
    private fun addToCart(goodsId: Int) {
        checkLogin {
            val reqMap = HashMap<String, Any>(5)
            reqMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            reqMap["good_id"] = goodsId
            reqMap["business_id"] = receiverId
            reqMap["number"] = 1
            mPresenter.getHttpDataResultEntity(reqMap, TAG, RequestPath.cart_add_v5, AddToCartBean::class.java, false)
        }

    }

    /**
     * id is either one cart id or the comma-joined list built by the clear button, and the same
     * request path serves both.
     */
    private fun deleteGood(id: String) {
        checkLogin {
            val reqMap = HashMap<String, Any>(5)
            reqMap["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
            reqMap["id"] = id
            mPresenter.getHttpDataResultEntity(reqMap, TAG, RequestPath.cart_delete, Any::class.java, false)
        }
    }

    /**
     * Back first closes an open cart panel and leaves the screen only when the panel is already
     * hidden.
     */
    override fun onBackPressed() {
        if(findViewById<View>(R.id.fragment_business_list).visibility == View.VISIBLE) {
            findViewById<View>(R.id.fragment_business_list).invisible()
        }else{
            super.onBackPressed()
        }

    }

    /**
     * The hardware back key is handled here too: it closes the panel or finishes the activity, and
     * it returns true to consume the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(findViewById<View>(R.id.fragment_business_list).visibility == View.VISIBLE) {
                findViewById<View>(R.id.fragment_business_list).invisible()
            }else{
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    /**
     * After an order is submitted, the panel is hidden and both the page and the cart are
     * requested again. setTotal then runs at once on the local cart data, before either response
     * returns.
     */
    fun onMessageEvent(event: SubmitEvent) {
        findViewById<View>(R.id.fragment_business_list).invisible()
        getData()
        getGoodsList()
        setTotal()
    }

    /**
     * Returns true; onMessageEvent relies on this activity receiving SubmitEvent posts.
     */
    override fun openEventBus(): Boolean = true

    override fun setContentView(): Int = R.layout.fragment_home_product

    override fun setImmersion(): Boolean = false


}
