/*
 * Loads the priced order page for either one goods item bought directly or a set of cart entries,
 * lets the user pick a delivery address and a coupon, then creates the order. receiveData picks
 * the page request from the "type" extra, and every server response comes back through onSuccess,
 * which routes it by request path. The page response fills the views and stores the business id,
 * prices, default address and goods payload in fields, then asks for the coupon list. The first
 * coupon response after each page load wires the coupon dialog, and later responses refill that
 * dialog's list. submitPay builds the create request from those fields, and its response leads
 * either to the order list or to PayActivity.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jmessage.support.google.gson.Gson

import com.entity.GoodsBean
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.getTextTrim
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.toast
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.common.BannerPageActivity
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.setPriceFormat2
import com.telrenex.library.kotlin.setTabData
import com.telrenex.library.weight.CustomTabLayout
import com.telrenex.library.weight.RoundAngleImageView
import com.telrenex.library.weight.date.DialogProjectUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.ConstraintLayoutInterceptTouchLayout
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.main.event.OrderEvent
import com.ralsatix.shihaoo.main.event.SubmitEvent
import com.ralsatix.shihaoo.main.v2.my.address.AddressAddActivity
import com.ralsatix.shihaoo.order.adapter.OrderDetailShopListAdapter2
import com.ralsatix.shihaoo.order.adapter.SelectAddressAdapter
import com.ralsatix.shihaoo.order.adapter.ServiceAdapter
import com.ralsatix.shihaoo.order.adapter.SubmitDiscountAdapter
import com.ralsatix.shihaoo.order.entity.CartSubmitEntity
import com.ralsatix.shihaoo.order.entity.CommitEntity
import com.ralsatix.shihaoo.order.entity.CouponListEntity
import com.ralsatix.shihaoo.order.entity.PayEntity
import com.ralsatix.shihaoo.order.pay.PayActivity

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

/**
 * 提交页面 订单
 */


class OrderSubmitActivity : BaseMvpActivityImp(), View.OnClickListener {

    /**
     * "0" when the chosen address comes from the elder list and "1" when it comes from the user
     * list, matching the type tags set in onDetailCartSuccess.
     */
    private lateinit var address_type: String
    /**
     * Id of the selected coupon, where 0 means none is picked; in that case submitPay sends
     * neither coupons_id nor coupons_type.
     */
    private var coupons_id: Int = 0
    private var coupons_type: Int = 0
    /**
     * Goods subtotal from the page response, sent as the money of every coupon-list request.
     */
    private var goods_price = 0f
    /**
     * Business id, assigned only in onDetailCartSuccess, so the add-address click and submitPay
     * both depend on a page response having arrived.
     */
    private lateinit var id: String
    /**
     * Set true after each page response so the next coupon response wires the coupons row instead
     * of refreshing the list; cleared when the dialog is first opened.
     */
    private var isFirstLoadCoupon: Boolean = false
    /**
     * Created only in showCouponList; onCouponListSuccess touches it only once isFirstLoadCoupon
     * is false, which happens after that dialog has opened.
     */
    private lateinit var list: ArrayList<CouponListEntity.CouponBean>
    private var orderDetailShopListAdapter2: OrderDetailShopListAdapter2? = null
    /**
     * Built in showCouponList together with list; refreshed from onCouponListSuccess when the
     * dialog's tab changes.
     */
    private lateinit var topAdapter2: SubmitDiscountAdapter
    /**
     * Payable total from the page response; coupon selection subtracts from this value, not from
     * the displayed text.
     */
    private var total_price = 0f
    /**
     * Business hotel name, forwarded to AddressAddActivity.
     */
    private var hotel_name2: String = ""
    /**
     * Raw comma-separated cart ids from the intent; stays empty for direct purchase, so submitPay
     * sends carts_id only for cart orders.
     */
    private var cart_id: String = ""
    /**
     * Quantity from the intent; for direct purchase it overwrites the first goods entry's
     * quantity.
     */
    private var nums = 1
    /**
     * 1 for the available-coupon tab, 2 for the unavailable one; copied onto each coupon, and only
     * 1 lets a tap select a coupon.
     */
    private var requestType = 1
    /**
     * Selected address id as text; an empty value makes submitPay stop with a toast.
     */
    private var address_id: String = ""
    private val dblist2 = ArrayList<GoodsBean>()
    /**
     * Payload for the "product" parameter, one entry per goods; cleared before each rebuild so
     * reloads don't duplicate entries.
     */
    private val goodsList = ArrayList<CommitEntity>()


    /**
     * Clicks are wired per view in setView and the response handlers, so this override does
     * nothing.
     */
    @SingleClick
    override fun onClick(v: View) {
    }

    /**
     * Type "1" reads goods_id and "num", while type "3" reads cart_id, business_id and "nums"; any
     * other type sends no request and the page stays unfilled.
     */
    override fun receiveData() {
        when (intent.getStringExtra("type")) {
            "1" -> {
                var goods_id = intent.getStringExtra("goods_id")
                nums = intent.getIntExtra("num", 0)
                submitDirect(goods_id, nums)
            }
            "3" -> {  //购物车
                cart_id = intent.getStringExtra("cart_id")
                var business_id = intent.getStringExtra("business_id")
                nums = intent.getIntExtra("nums", 0)
                submitCart(cart_id, business_id)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()

        // Re-sends the same page request when the user returns, for example from
        // AddressAddActivity, so a newly added address appears; coupons_id is not reset here.
        receiveData()
    }

    override fun setView() {
        setGrayTitle("提交订单")
        var tvSubmit=findViewById<TextView>(R.id.tv_submit)
        // clickDelay wraps the handler; submitPay does its own validation before sending.
        tvSubmit.clickDelay {
            submitPay()
        }


        var mItemAddAddress=findViewById<ConstraintLayoutInterceptTouchLayout>(R.id.item_add_address)
        mItemAddAddress.clickDelay {


            // Passes the business id and name with isorder set, so the address screen knows it was
            // opened from an order.
            var I=Intent(mContext,AddressAddActivity::class.java)
            I.putExtra("business_id",id)
            I.putExtra("business_name",hotel_name2)
            I.putExtra("isorder",true)
            startActivity(I)

        }

    }



    /**
     * Both page paths share one handler, create_order advances the flow, and order_List carries
     * the coupon list.
     */
    override fun onSuccess(successData: BaseModel<out Any>, url: String) {
        if (url == RequestPath.order_pay_cart_page || url == RequestPath.order_pay_page) {
            onDetailCartSuccess(successData)
        } else if (url == RequestPath.create_order) {
            var tvPayment = findViewById<TextView>(R.id.tv_payment)

            // Decides by parsing the displayed payment text, so a coupon that brings the total to
            // zero skips payment, posts OrderEvent and opens OrderMyActivity at page "0".
            if (tvPayment.text.toString().toFloat() == 0f) {
                var I = Intent(mContext, OrderMyActivity::class.java)
                EventBus.getDefault().post(OrderEvent())
                I.putExtra("page", "0")
                startActivity(I)
                finish()
            } else {
                var entity = successData.data as PayEntity
                // The time field is multiplied by 1000 before PayEntity is handed to PayActivity.
                entity.time = entity.time * 1000

                var I = Intent(mContext, PayActivity::class.java)
                I.putExtra("entity", entity)
                mContext.startActivity(I)
                finish()
            }
            // SubmitEvent is posted on both branches, after the next screen has been started.
            EventBus.getDefault().post(SubmitEvent())
        } else if (url == RequestPath.order_List) {
            onCouponListSuccess(successData)
        }

    }

    private fun onCouponListSuccess(successData: BaseModel<out Any>) {
        var entity = successData.data as CouponListEntity
        // With no available coupons the coupons row and its separator are hidden; otherwise the
        // row shows the available count.
        if (entity.en_num == 0) {
            var coupons=findViewById<LinearLayout>(R.id.coupons)
            var couponsLine=findViewById<View>(R.id.coupons_line)
            coupons.gone()
            couponsLine.gone()
        } else {
            var mCouponsMoney=findViewById<TextView>(R.id.coupons_money)
            mCouponsMoney.text = entity.en_num.toString() + "张可用"
        }
        // After the dialog has opened, a response comes from a tab switch and refills the shared
        // list in place.
        if (!isFirstLoadCoupon) {
            list.clear()
            list.addAll(entity.coupon)
            list.addAll(entity.activity)

            list.forEach {
                it.requestType = requestType.toString()
                // isClick compares against coupons_id, so a previously chosen coupon stays
                // highlighted on refill.
                it.isClick = it.id == coupons_id
            }

            topAdapter2.notifyDataSetChanged()
        } else {
            var mCoupons=findViewById<LinearLayout>(R.id.coupons)
            // The listener captures this first response's entity, so each reopening starts from
            // this list and a tab switch fetches fresh data.
            mCoupons.clickDelay {
                showCouponList(entity)
                isFirstLoadCoupon = false
            }
        }

    }

    /**
     * Draws the whole order page from one response, resets price and coupon state, and finishes by
     * requesting the coupon list.
     */
    private fun onDetailCartSuccess(successData: BaseModel<out Any>) {
        var entity = successData.data as CartSubmitEntity
        var vGoodsList=findViewById<View>(R.id.goods_list)
        // Opens GoodsListActivityV5 with the full goods list, not only the thumbnails shown here.
        vGoodsList.setOnClickListener {
            var I = Intent(mContext, GoodsListActivityV5::class.java)
            I.putExtra("list", entity.goods as Serializable)
            startActivity(I)
        }

        entity.business?.let { businessBean ->
            var avatar3=findViewById<RoundAngleImageView>(R.id.avatar3)
            avatar3.displayImage(businessBean.avatar)
            var hotelName=findViewById<TextView>(R.id.hotel_name)
            hotelName.text = businessBean.hotel_name
            hotel_name2 = businessBean.hotel_name
            var mBusiness=findViewById<ConstraintLayout>(R.id.business)
            mBusiness.setOnClickListener {
                var I = Intent(mContext, BusinessActivity::class.java)
                I.putExtra("id", entity.business.id)
                startActivity(I)
            }
        }
        // Only the first three goods get thumbnails; indexes from 3 on are ignored.
        entity.goods?.forEachIndexed { index, bean ->
            when (index) {
                0 -> {
                    var i1=findViewById<RoundAngleImageView>(R.id.iv_goods_1)
                    i1.displayImage(bean.icon)
                }
                1 -> {
                    var i2=findViewById<RoundAngleImageView>(R.id.iv_goods_2)
                    i2.displayImage(bean.icon)
                }
                2 -> {
                    var i3=findViewById<RoundAngleImageView>(R.id.iv_goods_3)
                    i3.displayImage(bean.icon)
                }

            }
        }
        var tvCount=findViewById<TextView>(R.id.tv_count)
        tvCount.text = "共" + entity.goods_numbers + "项"

        // Its id is the business_id for both the coupon request and the order; without a business
        // it stays empty.
        id = entity.business?.id?.toString() ?: ""
        var addr=entity.address
        // With neither list holding an entry, the add-address item replaces the address row.
        if ((addr.elder_address == null || addr.elder_address.size == 0) && (addr.user_address == null || addr.user_address.size == 0)) {
            var mItemAddAddress=findViewById<ConstraintLayoutInterceptTouchLayout>(R.id.item_add_address)
            mItemAddAddress.visible()
            var mMakeSureOlderMan=findViewById<ConstraintLayout>(R.id.make_sure_older_man)
            mMakeSureOlderMan.gone()
        } else {
            // Elder addresses come first, so the default pick is the first elder address when
            // there is one; for example, an empty elder list and user [A] give addList [A] with
            // type "1".
            var addList = ArrayList<CartSubmitEntity.AddressBean.UserAddressBean>()
            var mMakeSureOlderMan=findViewById<ConstraintLayout>(R.id.make_sure_older_man)
            // The address dialog is wired only in this branch, where address_id gets a numeric
            // value below, so showAddressDialog's toInt has a number to parse.
            mMakeSureOlderMan.clickDelay {
                showAddressDialog(entity)
            }
            if (addr.elder_address != null) {
                addr.elder_address.forEach {
                    // Type 0 marks elder addresses and type 1 user addresses; address_type is
                    // later taken from this tag.
                    it.type=0
                }
                addList.addAll(addr.elder_address)
            } else {
                // The elder heading is hidden only when the list is null, not when it is empty.
                var ll1=findViewById<LinearLayout>(R.id.ll_1)
                ll1.gone()
            }
            if (addr.user_address != null) {
                addr.user_address.forEach {
                    it.type=1
                }
                addList.addAll(addr.user_address)
            } else {
                var ll2=findViewById<TextView>(R.id.ll_2)
                ll2.gone()
            }
            var mItemAddAddress2=findViewById<ConstraintLayoutInterceptTouchLayout>(R.id.item_add_address)
            mItemAddAddress2.gone()
            var mMakeSureOlderMan2=findViewById<ConstraintLayout>(R.id.make_sure_older_man)
            mMakeSureOlderMan2.visible()
            mMakeSureOlderMan2.setPadding(dp(16), dp(10), dp(16), dp(18))
            var mInfoTxt=findViewById<TextView>(R.id.info_txt)
            // addList holds at least one entry here, because reaching this branch needs one list
            // that is non-null and non-empty.
            mInfoTxt.text = addList[0].name + " " + addList[0].bed_no
            address_type = addList[0].type.toString()
            address_id = addList[0].id.toString()

        }
        var mOriginPrice=findViewById<TextView>(R.id.origin_price)
        mOriginPrice.text = "¥" + entity.goods_price.setPriceFormat2()
        var mServePrice=findViewById<TextView>(R.id.serve_price)
        mServePrice.text = "¥" + entity.serve_price.setPriceFormat2()
        var mDeliverFee=findViewById<TextView>(R.id.deliver_fee)
        mDeliverFee.text = "¥" + entity.deliver_fee.setPriceFormat2()
        var mServiceMoney3=findViewById<ImageView>(R.id.service_money3)
        // The info icon opens a web page inside BannerPageActivity.
        mServiceMoney3.clickDelay {
            val i = Intent(this, BannerPageActivity::class.java)
            i.putExtra("url","https://h5app.example/pages/server.html")
            startActivity(i)
        }
        var mDiscount=findViewById<TextView>(R.id.tv_discount)
        // Discount text and both totals are reset to the uncouponed values on every page response.
        mDiscount.text = ""
        var mPayPrice=findViewById<TextView>(R.id.pay_price)
        mPayPrice.text = "合计：¥" + entity.total_price.setPriceFormat()

        entity.goods.forEach {
            it.num
        }
        var mTvPayment=findViewById<TextView>(R.id.tv_payment)
        mTvPayment.text = entity.total_price.setPriceFormat()
        total_price = entity.total_price
        goods_price = entity.goods_price
        // Returns the coupon state to the available tab and arms isFirstLoadCoupon for the coupon
        // request sent at the end.
        requestType = 1
        isFirstLoadCoupon = true

        // For direct purchase the intent quantity overwrites num and goods_num of the first entry;
        // goodsList below reads numbers instead.
        if (intent.getStringExtra("type") == "1") {
            entity.goods[0].num = nums
            entity.goods[0].goods_num = nums.toString()
        }
        dblist2.clear()
        dblist2.addAll(entity.goods)

        goodsList.clear()

        // Each entry is dereferenced with !!, so a null goods entry throws here.
        entity.goods.forEach {
            var goodsbean = CommitEntity()
            goodsbean.good_id = it!!.id.toString()
            goodsbean.num = it.numbers.toString()
            goodsList.add(goodsbean)

        }
        // Requests available coupons (type 1) for the goods subtotal; the answer is routed to
        // onCouponListSuccess.
        orderList(goods_price, 1)


    }

    private fun showCouponList(entity: CouponListEntity) {

        // A fresh list on each opening; the adapter below is rebuilt around it.
        list = ArrayList<CouponListEntity.CouponBean>()
        requestType = 1

        val mBottomDialog = DialogProjectUtils().showBottomDialog(
            this,
            R.layout.account_dialog_discount_coupon, 0.6f
        )

        mBottomDialog.findViewById<View>(R.id.iv_close).clickDelay {
            mBottomDialog.dismiss()
        }

        var layout = mBottomDialog.findViewById<CustomTabLayout>(R.id.head_tab_layout)
        //设置数据
        val ss = arrayOf("可用优惠券" + "(" + entity.en_num + ")", "不可用优惠券" + "(" + entity.un_num + ")")
        // Tab titles carry the available and unavailable counts from the captured entity.
        layout.setTabData(ss)
        layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    // Switching tabs re-requests with type 1 or 2 and empties the list; the
                    // response refills it because isFirstLoadCoupon is already false.
                    0 -> {
                        orderList(goods_price, 1)
                        list.clear()
                        requestType = 1
                    }
                    1 -> {
                        orderList(goods_price, 2)
                        list.clear()
                        requestType = 2
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })

        val recycler_view = mBottomDialog.findViewById<RecyclerView>(R.id.recycler_view)
        list.clear()

        list.addAll(entity.coupon)
        list.addAll(entity.activity)
        list.forEach {
            it.requestType = requestType.toString()
            // Same tagging as in onCouponListSuccess, so the adapter can tell the tab and the
            // current pick.
            it.isClick = it.id == coupons_id
        }
        topAdapter2 = SubmitDiscountAdapter(R.layout.item_markting_discount, list)

        topAdapter2.clickItemDelay { position: Int ->
            if (requestType == 1) {
                list.forEach {
                    // The tapped coupon is marked and its id and type are saved for submitPay; all
                    // others are unmarked.
                    if (it.id == list[position].id) {
                        it.isClick = true
                        coupons_type = it.type
                        coupons_id = it.id
                    } else {
                        it.isClick = false
                    }
                    topAdapter2.notifyDataSetChanged()
                    mBottomDialog.dismiss()

                }
                var mCouponsMoney=findViewById<TextView>(R.id.coupons_money)
                mCouponsMoney.text =
                    "已省" + (list[position].limit_money) + "元，满" + list[position].money + "元减" + list[position].limit_money
                var mDiscount=findViewById<TextView>(R.id.tv_discount)
                mDiscount.text = "已优惠" + list[position].limit_money + "元，"
                var mPayPrice=findViewById<TextView>(R.id.pay_price)
                // Worked example: total_price 58.0 and limit_money 8 give 50.0; since each pick
                // subtracts from total_price, a second pick replaces the first discount instead of
                // stacking.
                mPayPrice.text = "¥" + (total_price - list[position].limit_money).setPriceFormat()
                var mTvPayment=findViewById<TextView>(R.id.tv_payment)
                mTvPayment.text = (total_price - list[position].limit_money).setPriceFormat()
            }
        }

        recycler_view.setAdapterL(topAdapter2, false, R.layout.markting_layout_discount_empty)

    }

    /**
     * Shows the service-fee total and one row per goods item through ServiceAdapter.
     */
    private fun showServiceDialog(entity: CartSubmitEntity) {
        val mBottomDialog = DialogProjectUtils().showBottomDialog(
            this,
            R.layout.account_dialog_hint
        )

        mBottomDialog.findViewById<View>(R.id.bt_close).clickDelay {
            mBottomDialog.dismiss()
        }

        mBottomDialog.findViewById<TextView>(R.id.tv_total).text =
            "¥" + entity.serve_price.setPriceFormat()
        var recyclerView = mBottomDialog.findViewById<RecyclerView>(R.id.recycler_view)!!


        var serviceAdapter = ServiceAdapter(mContext, R.layout.layout_service_detail, entity.goods)
        recyclerView.setAdapterL(serviceAdapter)
    }

    /**
     * Offers elder and user addresses in two lists; a tap updates address_id, address_type and the
     * info text, then closes the dialog.
     */
    private fun showAddressDialog(entity: CartSubmitEntity) {

        val mBottomDialog = DialogProjectUtils().showBottomDialog(
            this,
            R.layout.dialog_address_manager, 0.6f
        )

        var recyclerView = mBottomDialog.findViewById<RecyclerView>(R.id.recyclerView)
        var recyclerView2 = mBottomDialog.findViewById<RecyclerView>(R.id.recyclerView2)

        mBottomDialog.findViewById<View>(R.id.tv_dismiss).clickDelay {
            mBottomDialog.dismiss()
        }

        entity.address.elder_address?.forEach {
            // Pre-marks whichever entry matches the current address_id in either list.
            it.isClick = it.id == address_id.toInt()
        }
        entity.address.user_address?.forEach {
            it.isClick = it.id == address_id.toInt()
        }

        var addressAdapter = SelectAddressAdapter(
            R.layout.item_dialog_address_list,
            entity.address.elder_address
        )
        addressAdapter.clickItemDelay { position: Int ->

            address_id = entity.address.elder_address[position].id.toString()
            // Elder picks set type "0", matching the tag given in onDetailCartSuccess.
            address_type = 0.toString()
            entity.address.elder_address.forEach {
                if (it.id == entity.address.elder_address[position].id) {
                    it.isClick = true
                    var mInfoTxt=findViewById<TextView>(R.id.info_txt)
                    mInfoTxt.text = it.name + " " + it.bed_no
                } else {
                    it.isClick = false
                }

            }
            addressAdapter.notifyDataSetChanged()
            mBottomDialog.dismiss()

        }
        recyclerView.setAdapterL(addressAdapter)

        var addressAdapter2 = SelectAddressAdapter(
            R.layout.item_dialog_address_list,
            entity.address.user_address
        )
        addressAdapter2.clickItemDelay { position: Int ->
            address_id = entity.address.user_address[position].id.toString()
            // User picks set type "1".
            address_type = 1.toString()

            entity.address.user_address.forEach {
                if (it.id == entity.address.user_address[position].id) {
                    it.isClick = true
                    var mInfoTxt=findViewById<TextView>(R.id.info_txt)
                    mInfoTxt.text = it.name + " " + it.bed_no
                } else {
                    it.isClick = false
                }

            }
            addressAdapter2.notifyDataSetChanged()
            mBottomDialog.dismiss()
        }

        recyclerView2.setAdapterL(addressAdapter2)
    }








    /**
     * Direct purchase sends token, goods_id and numbers to the single-item page path.
     */
    private fun submitDirect(goods_id: String, num: Int) {
        val mParams = HashMap<String, Any>(5)
        val userId =
            UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mParams["token"] = userId

        mParams["goods_id"] = goods_id
        mParams["numbers"] = num
        mPresenter.getHttpDataResultEntity(
            mParams,
            TAG,
            RequestPath.order_pay_page,
            CartSubmitEntity::class.java
        )
    }

    private fun submitCart(cart_id: String, business_id: String) {
        val mParams = HashMap<String, Any>(5)
        val userId =
            UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mParams["token"] = userId

        // Trailing empty pieces are dropped and inner empty pieces skipped, but indexes keep their
        // split position: "12,,34" sends cart_ids[0]=12 and cart_ids[2]=34.
        var split = cart_id.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        split.forEachIndexed { index, s ->
            if (s.isNotEmpty())
                mParams["cart_ids[$index]"] = s
        }
        mParams["business_id"] = business_id

        mPresenter.getHttpDataResultEntity(
            mParams,
            TAG,
            RequestPath.order_pay_cart_page,
            CartSubmitEntity::class.java
        )

    }

    /**
     * Asks for coupons of business id for the given money; type 1 lists available coupons and type
     * 2 unavailable ones.
     */
    private fun orderList(money: Float, type: Int) {
        val mParams = HashMap<String, Any>(5)
        val userId =
            UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mParams["token"] = userId
        mParams["business_id"] = id
        mParams["money"] = money
        mParams["type"] = type
        mPresenter.getHttpDataResultEntity(
            mParams,
            TAG,
            RequestPath.order_List,
            CouponListEntity::class.java
        )
    }

    private fun submitPay() {

        // The goods payload is serialized before the checks, from the list built on the last page
        // response.
        var goodsBeanList = Gson().toJson(goodsList).toString()
        //提交订单
        if (address_id == "") {
            "请选择老人".toast()
            return
        }
        // This point is reached only with a chosen address; the business id is checked next.
        val mParams = HashMap<String, Any>(5)
        val userId =
            UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mParams["token"] = userId
        mParams["product"] = goodsBeanList
        mParams["address_id"] = address_id
        if (id.isEmpty()) {
            "请先添加地址".toast()
            return
        }
        mParams["address_type"] = address_type
        mParams["business_id"] = id

        // Coupon fields go out only when a coupon was picked.
        if (coupons_id != 0) {
            mParams["coupons_id"] = coupons_id
            mParams["coupons_type"] = coupons_type
        }
        if (!cart_id.isEmpty()) {
            // Sends the raw comma-separated string, not the split form used by submitCart.
            mParams["carts_id"] = cart_id
        }
        var mTvMark=findViewById<EditText>(R.id.tv_mark)
        // Trimmed remark text, which may be empty.
        mParams["remark"] = mTvMark.getTextTrim()

        mPresenter.getHttpDataResultEntity(
            mParams,
            TAG,
            RequestPath.create_order,
            PayEntity::class.java
        )


    }

    /**
     * Supplies the layout id that all findViewById calls above read from.
     */
    override fun setContentView(): Int {
        return R.layout.activity_submit_order_v4
    }
}
