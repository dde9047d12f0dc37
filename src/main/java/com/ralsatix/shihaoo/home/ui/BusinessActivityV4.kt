/*
 * Shows one seller's storefront: a header with avatar, name, address and coupons, a horizontal
 * list of recommended goods, and a two-pane menu of categories on the left and goods on the right.
 * receiveData reads the seller id, and getHttpData sends it with the user token to business_index.
 * onSuccess then routes each response by its request path to onPageSuccess, onListSuccess,
 * onFollowSuccess or onShareSuccess. onPageSuccess fills entity, id_2 and hotSeal, which the click
 * handlers read later, so search, share and payment depend on a page having loaded first. Each
 * reload rebuilds the menu and swaps the decoration and scroll listener rather than stacking them.
 */
package com.ralsatix.shihaoo.home.ui

import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.entity.GoodsBean
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visiblyOfStringNotEmpty
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.change.adapter.BaseSingleQuickAdapter
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setFormatNormal
import com.telrenex.library.kotlin.setTagForBusiness
import com.telrenex.library.tool.GlideImageLoader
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
import com.ralsatix.shihaoo.home.adapter.OrderAdapter
import com.ralsatix.shihaoo.home.adapter.ProductLeftAdapter
import com.ralsatix.shihaoo.home.adapter.ProductRightAdapter
import com.ralsatix.shihaoo.home.entity.BusinessEntity
import com.ralsatix.shihaoo.home.entity.SellerEntity
import com.ralsatix.shihaoo.payment.ui.PaymentAActivity
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew
import com.ralsatix.shihaoo.product.detail.entity.ShareEntity
import kotlinx.android.synthetic.main.fragment_home_product.*

class BusinessActivityV4 : BaseMvpActivityImp(), View.OnClickListener {

    // Seller id from the intent extra "id", or -1 if the extra is absent. The follow-list dialog
    // replaces it with the confirmed choice before reloading.
    private var receiverId = -1
    // Last loaded page, null until the first business_index response arrives. The payment handler
    // reads it with !!, so it needs a loaded page.
    private var entity: SellerEntity? = null
    private var rightAdapter: ProductRightAdapter? = null
    // Flat data for the right pane: each category is followed by its goods. It is cleared and
    // refilled on every page load.
    private val lists = ArrayList<MultiItemEntity>()
    // Set when a left-pane tap scrolls the right list, so the next onScrolled skips syncing the
    // left selection back. That callback clears it again.
    private var isSelected = false
    // Kept so that the next onPageSuccess can remove the old decoration, and likewise the old
    // scroll listener, before adding fresh ones.
    private var pinnedDecoration: RecyclerView.ItemDecoration? = null
    private var itemScrollListener: RecyclerView.OnScrollListener? = null
    override fun receiveData() {
        receiverId = intent.getIntExtra("id", -1)
    }

    override fun setView() {
        fullScreenNoTitle()
        home_detail_appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // al is the collapse progress, |offset| / 400 capped at 1. For example, an offset of
            // -200 gives al = 0.5: the search border scales to 0.6 of its width, the search icon
            // shrinks to 0.9, and the hint sits half its width to the right.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                "滑动距离：${verticalOffset}".apply { println(this) }
                if (verticalOffset <= 400) {
                    var al = Math.abs(verticalOffset) / 400f
                    if (al > 1) al = 1f
                    "透明度：${al}".apply { println(this) }
                    title_search.alpha = al
                    iv_search_border.alpha = al
                    iv_search_hint.alpha = al
                    // The pivot sits on the right edge, so the border widens and narrows leftward
                    // while its right side stays put.
                    iv_search_border.pivotX = iv_search_border.width.toFloat()
                    iv_search_border.scaleX = (0.8 * al + 0.2).toFloat()
                    iv_search.scaleX = (1 - 0.2 * al).toFloat()
                    iv_search.scaleY = (1 - 0.2 * al).toFloat()
                    iv_search.alpha = 1f
                    // At al = 1 this shifts the icon left by the border width minus the icon width
                    // minus 5dp, which places it inside the border's left end.
                    iv_search.translationX = -(iv_search_border.width - iv_search.width - 5.dp()) * al
                    // Icons switch to their "slide" drawables only past half collapse and return
                    // to the normal set at or below it.
                    if (al > 0.5) {
                        iv_share.setImageResource(R.drawable.shopping_iv_share_slide)
                        iv_search.setImageResource(R.drawable.shopping_iv_search_slide)
                        iv_switch.setImageResource(R.drawable.shopping_iv_switch_slide)
                        iv_back.setImageResource(R.drawable.common_iv_back)
                        println("此方法运行：1")
                    } else {
                        iv_share.setImageResource(R.drawable.shopping_iv_share)
                        iv_search.setImageResource(R.drawable.shopping_iv_search)
                        iv_switch.setImageResource(R.drawable.shopping_iv_switch)
                        iv_back.setImageResource(R.drawable.back)
                        println("此方法运行：2")
                    }
                    //以下包含搜索提示文本跟随其父布局向右边偏移
                    iv_search_hint.translationX = iv_search_hint.width * (1f - al)
                    //向右边偏移结束
                }
            }
        })
        iv_search!!.setOnClickListener(this)

        listView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        listView.isNestedScrollingEnabled = true
        tv_recommend.setOnClickListener(this)

        iv_recommend.setOnClickListener(this)
        iv_add.setOnClickListener(this)
        tv_add.setOnClickListener(this)
        iv_search_hint.setOnClickListener(this)
        iv_search.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_switch.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        textView_Bed.setOnClickListener(this)


    }

    // Also runs after a follow_v1 response and after the follow-list dialog is confirmed. The
    // reply is parsed as SellerEntity and handled in onPageSuccess.
    override fun getHttpData() {
        val params = HashMap<String, Any>(10)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["id"] = receiverId
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.business_index, SellerEntity::class.java)
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // Responses are matched on the request path they were sent to. Paths not listed are
        // ignored.
        when (url) {
            RequestPath.business_index -> onPageSuccess(model)
            RequestPath.business_follow_list -> onListSuccess(model)
            RequestPath.follow_v1 -> onFollowSuccess(model)
            RequestPath.business_share -> onShareSuccess(model)

        }
    }

    // Org id copied from the last loaded page, 0 before any load. It is sent as "id" by both
    // search and share, which use it instead of receiverId.
    private var id_2 = 0
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_search_hint,
            R.id.iv_search -> {
                val intent = Intent(mContext, ProductSearchActivity::class.java)
                intent.putExtra("id", id_2)
                // hotSeal holds the names collected in onPageSuccess, each followed by a comma,
                // e.g. "A,B,".
                intent.putExtra("hotseal", hotSeal.toString())
                startActivity(intent)
            }
            R.id.textView_Bed -> {
                checkLogin {
                    val intent = android.content.Intent(this.mContext, PaymentAActivity::class.java)
                    intent.putExtra("business_id", receiverId)
                    intent.putExtra("business_name", entity!!.org.name)
                    startActivity(intent)
                }
            }
            R.id.iv_back -> finish()

            // Asks for the follow list. onListSuccess turns the reply into a picker dialog.
            R.id.iv_switch -> {
                val params = HashMap<String, Any>(10)
                params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                mPresenter.getHttpDataResultList(params, TAG, RequestPath.business_follow_list, BusinessEntity::class.java)
            }
            // The reply, a ShareEntity, opens the share sheet in onShareSuccess.
            R.id.iv_share -> {
                val params = HashMap<String, Any>(10)
                params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                params["id"] = id_2
                mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.business_share, ShareEntity::class.java)
            }
        }
    }


    private fun onPageSuccess(model: BaseModel<*>) {
        entity = model.data as SellerEntity

        // Hides the button for "0" and shows it again for any other value on a later reload.
        if (entity!!.bed_activity == "0")
            textView_Bed.gone()
        else
            textView_Bed.visibility = View.VISIBLE

        id_2 = entity!!.org.id
        // Cleared before the rebuild so that a reload replaces the menu rather than appending to
        // it.
        lists.clear()
        GlideImageLoader().displayImage(mContext, entity!!.org.avatar, iv_head_portrait)
        tv_name.text = entity!!.org.name
        tv_address.text = entity!!.org.address
        GlideImageLoader().displayImage(mContext, entity!!.org.avatar, tool_background)
        tag_top.setTagForBusiness("")
        tag_top.visiblyOfStringNotEmpty("")
        //设置优惠券
        val coupons: List<SellerEntity.OrgBean.CouponsBean>? = entity!!.org.coupons
        // A null coupon list leaves the coupon views as they were. An empty list hides the text
        // and its icon. Otherwise each coupon adds "满", its money, "减", its limit_money and a
        // space.
        if (coupons != null) {
            val stringBuffer = StringBuffer()

            if (coupons.size > 0) {
                coupons.forEach {
                    stringBuffer.append("满" + it.money.toFloat().setFormatNormal() + "减" + it.limit_money.toFloat().setFormatNormal() + " ")
                }
                this.coupons.text = stringBuffer.toString()
            } else {
                this.coupons.visibility = View.GONE
                shop_jianImg.visibility = View.GONE
            }
        }
        val recommended = entity!!.recommended
        val adapter = OrderAdapter(R.layout.item_home_product_recommend, recommended)
        // Only hides the heading. Nothing in this method shows it again on a later load.
        if (entity!!.recommended.size == 0) {
            textView72.gone()

        }
        listView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = entity!!.recommended[position] as GoodsBean
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            intent.putExtra("id", bean.id.toString())
            startActivity(intent)
        }

        val titles = ArrayList<String>()
        val indexList = ArrayList<Int>()
        // Reset on each load so that goods names do not pile up across reloads.
        hotSeal = StringBuffer()

        // Flattens the categories into lists. For example, A with two goods and B with one gives
        // [A, a1, a2, B, b1]. Goods under the category whose name equals the literal below get
        // status 9 and their names appended to hotSeal.
        for (item in entity!!.category) {
            titles.add(item.name)
            lists.add(item)
            for (item_1 in item.goods) {


                if (item.name == "热销") {
                    item_1.status = 9
                    hotSeal.append(item_1.name + ",")
                    lists.add(item_1)
                } else {
                    lists.add(item_1)
                }
            }
        }
        // indexList holds the position in lists of each category header. Entry i matches titles[i]
        // and left row i, e.g. [0, 3] for the example above.
        lists.forEachIndexed { index, it -> if (it is SellerEntity.CategoryBean) indexList.add(index) }
        //设置控件
        //左侧
        rv_type.isNestedScrollingEnabled = true
        rv_type.layoutManager = LinearLayoutManager(mContext)
        val adapterLeft = ProductLeftAdapter(titles)
        rv_type.adapter = adapterLeft
        adapterLeft.setSelectPosition(0)

        val linearLayoutManager = LinearLayoutManager(mContext)
        rv_item.isNestedScrollingEnabled = true
        rv_item.layoutManager = linearLayoutManager
        // Without this removal, every reload would add another pinned-header decoration to
        // rv_item.
        pinnedDecoration?.let { rv_item.removeItemDecoration(it) }
        // Items of type ProductRightAdapter.TYPE_TITLE, the category rows, stay pinned at the top
        // while their goods scroll beneath them.
        pinnedDecoration = PinnedHeaderItemDecoration.Builder(ProductRightAdapter.TYPE_TITLE)
                        .setDividerId(R.drawable.transparent) //分割线drawable
                        .create()
        rv_item.addItemDecoration(pinnedDecoration!!)
        rightAdapter = ProductRightAdapter(lists)

        rv_item.adapter = rightAdapter
        // A left tap raises isSelected first, then puts that category's header at the very top of
        // the right list (offset 0).
        adapterLeft.setOnSingleClickListener(object : BaseSingleQuickAdapter.OnSingleClickListener {
            override fun onClick(position: View?, postion: Int) {
                isSelected = true
                val i = indexList[postion]
                linearLayoutManager.scrollToPositionWithOffset(i, 0)

            }
        })
        // Only goods rows open the detail screen. Taps on category headers do nothing.
        rightAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, ProductDetailActivityNew::class.java)
            if (lists[position] is SellerEntity.CategoryBean.GoodsBean) {
                val goodsBean = (lists[position] as SellerEntity.CategoryBean.GoodsBean)
                intent.putExtra("id", goodsBean.id.toString())
                startActivity(intent)
            }
        }
        // Same reason as the decoration: the old listener would keep acting on the old indexList.
        itemScrollListener?.let { rv_item.removeOnScrollListener(it) }
        // Keeps the left selection on the category of the first visible right-hand row, except for
        // the one scroll caused by a left tap.
        itemScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isSelected) {
                    val layoutManager = recyclerView.layoutManager!!

                    if (layoutManager is LinearLayoutManager) {
                        //当前第一个可见 位置
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        // Walks the headers from last to first and stops at the first one at or
                        // above the top visible row. size - reversedIndex - 1 turns that back into
                        // the left index. With [0, 3] and first visible 4, 3 matches at reversed
                        // index 0, so 2 - 0 - 1 = 1.
                        indexList.reversed().forEach {
                            //it就是右边列表对应左边列表的index
                            "index :$it".apply { println(this) }
                            if (firstVisibleItem >= it) {
                                adapterLeft.setSelectPosition(indexList.size - indexList.reversed().indexOf(it) - 1)
                                adapterLeft.notifyDataSetChanged()
                                // This return leaves onScrolled itself, since the lambda is
                                // inline, so the line that clears isSelected is not reached on
                                // this path.
                                return
                            }
                        }
                    }

                }
                // Reached after a tap-driven scroll, or when no header matched, so that later
                // scrolls sync the left pane again.
                isSelected = false
            }
        }
        rv_item.addOnScrollListener(itemScrollListener!!)

    }

    private fun onFollowSuccess(model: BaseModel<*>) {
        // A follow_v1 response reloads the whole page.
        getHttpData()
    }

    private fun onListSuccess(model: BaseModel<*>) {
        val businessList = model.data as List<BusinessEntity>
        // Starts at the current seller, so confirming without tapping a row reloads the same
        // seller.
        var selectedId = receiverId
        val show = DialogProjectUtils().showBottomDialog(this@BusinessActivityV4, R.layout.business_dialog_business_list)
        show.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                show.dismiss()
            }
        })
        show.findViewById<View>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                show.dismiss()
                receiverId = selectedId
                getHttpData()
            }
        })

        val recyclerView = show.findViewById<RecyclerView>(R.id.rv_business_list)
        //RecyclerView列表单选
        val attentionAdapter = BusinessAttentionAdapter(businessList)
        attentionAdapter.setOnSingleClickListener(object : BaseSingleQuickAdapter.OnSingleClickListener {
            override fun onClick(position: View?, postion: Int) {
                // A tap records the pick. Only confirm writes it to receiverId and reloads the page.
                selectedId = businessList[postion].id
                LogUtils.v(selectedId.toString())
            }

        })
        // Marks the current seller as selected, passing its id as a string.
        attentionAdapter.setSelectStr(receiverId.toString())
        LogUtils.v(receiverId.toString())
        recyclerView.setAdapterL(attentionAdapter, true)

    }
    // Comma-terminated names of the goods from the category matched in onPageSuccess, rebuilt on
    // each load.
    private var hotSeal = StringBuffer()

    override fun onRestart() {
        super.onRestart()
        // Closes any loading dialog left open, for example one from a share that switched to
        // another app.
        dismissDialog()
    }
    // Shows the loading dialog when a share starts. Result, error and cancel each close it and
    // show a toast.
    private val umShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            showDialog()
        }

        override fun onResult(platform: SHARE_MEDIA) {

            Log.d("plat", "platform" + platform)
            dismissDialog()
            toast("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            toast("分享失败:" + t.message)
            dismissDialog()
            Log.d("throw", "throw:" + t.message)

        }

        override fun onCancel(platform: SHARE_MEDIA) {
            toast("分享取消")
            dismissDialog()
        }
    }

    // Offers two share targets built from the same ShareEntity fields: name, activity, avatar and
    // share_url.
    private fun onShareSuccess(model: BaseModel<*>) {
        val shareEntity = model.data as ShareEntity
        val show = DialogProjectUtils().showBottomDialog(mContext, R.layout.layout_product_detail_share)
        show.findViewById<TextView>(R.id.bt_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                show.dismiss()
            }
        })
        //微信点击事件
        show.findViewById<View>(R.id.wechat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                show.dismiss()
                // The loading dialog opened here is closed by umShareListener once the share
                // finishes, fails or is cancelled.
                showDialog()
                // Builds a mini-program card. The constructor takes url, avatar becomes the
                // thumbnail, name the title, activity the description and share_url the page path.
                val mini = UMMin(shareEntity.url)
                mini.setThumb(UMImage(this@BusinessActivityV4, shareEntity.avatar))
                mini.title = shareEntity.name
                mini.description = shareEntity.activity
                mini.path = shareEntity.share_url
                mini.setUserName("YOUR_MINI_PROGRAM_ID")
                ShareAction(this@BusinessActivityV4).withMedia(mini).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).share()

            }

        })
        //朋友圈点击事件
        show.findViewById<View>(R.id.friend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                show.dismiss()
                // This path uses LoginUtils.shared with its own listener rather than
                // umShareListener, and opens no loading dialog first.
                LoginUtils.shared(this@BusinessActivityV4, 4, shareEntity.name, shareEntity.activity, shareEntity.avatar, shareEntity.share_url, object : KUMShareListener(true) {

                })
            }
        })

    }

    override fun setContentView(): Int {
        return R.layout.fragment_home_product
    }

    override fun setImmersion(): Boolean {
        // Returning false turns off the base class's immersion handling for this screen.
        return false
    }

}
