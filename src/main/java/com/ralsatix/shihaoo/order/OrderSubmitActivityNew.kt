/*
 * Runs the order-confirmation screen: it loads order data, lets the user pick an address, a coupon
 * and whether to use the pension balance, then creates the order. receiveData picks a request from
 * the intent's "type" extra, and onSuccess routes every presenter response by its url. A page-data
 * response is handled by onDetailCartSuccess, which stores the amounts, address and goods fields
 * and then asks for coupons; the coupon response is handled by onCouponListSuccess. The coupon
 * dialog and the pension switch only recompute the shown payable amount from the stored fields.
 * submitPay sends those fields, and the create-order response goes either to the pay screen or,
 * for a zero amount, to the success flow.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jmessage.support.google.gson.Gson

import com.entity.GoodsBean
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.dp
import com.alvonix.library.kotlin.getTextTrim
import com.alvonix.library.kotlin.gone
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
import com.module.widget.SwitchView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.main.event.OrderEvent
import com.ralsatix.shihaoo.main.event.SubmitEvent
import com.ralsatix.shihaoo.main.v2.my.address.AddressAddActivityNew
import com.ralsatix.shihaoo.main.v2.my.address.entity.BuildAddress
import com.ralsatix.shihaoo.main.v2.my.address.entity.ReceivingAddress
import com.ralsatix.shihaoo.main.v3.entity.PaySuccessfulInfo
import com.ralsatix.shihaoo.main.v3.person.VipActivity
import com.ralsatix.shihaoo.main.v3.red.RedDetailActivity
import com.ralsatix.shihaoo.order.adapter.OrderDetailShopListAdapter2
import com.ralsatix.shihaoo.order.adapter.SelectAddressAdapterMy
import com.ralsatix.shihaoo.order.adapter.SelectAddressAdapterOld
import com.ralsatix.shihaoo.order.adapter.ServiceAdapter
import com.ralsatix.shihaoo.order.adapter.SubmitDiscountAdapter
import com.ralsatix.shihaoo.order.entity.CartSubmitEntity
import com.ralsatix.shihaoo.order.entity.CartSubmitEntityNew
import com.ralsatix.shihaoo.order.entity.CommitEntity
import com.ralsatix.shihaoo.order.entity.CouponListEntity
import com.ralsatix.shihaoo.order.entity.PayEntityNew
import com.ralsatix.shihaoo.order.pay.PayActivity
import com.ralsatix.shihaoo.order.pay.PaySuccessActivity
import com.ralsatix.shihaoo.widiget.DialogRedPackage

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_submit_order_v4_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单提交页
 */
class OrderSubmitActivityNew : BaseMvpActivityImp(), View.OnClickListener {
    /**
     * Shop name from the latest page load, passed to the add-address screen.
     */
    private var hotel_name2 = ""
    /**
     * Comma-separated cart ids, set only for cart orders ("3"); when non-empty, submitPay sends it
     * as carts_id.
     */
    private var cart_id = ""
    /**
     * Quantity from the intent, 0 when the extra is absent; for direct orders it overwrites the
     * first goods item's count.
     */
    private var nums = 1
    /**
     * Which coupon tab is active, stamped onto each coupon bean; coupons can be selected only
     * while it is 1.
     */
    private var requestType = 1//1：可用 2：不可用
    private var orderDetailShopListAdapter2: OrderDetailShopListAdapter2? = null

    /**
     * Id of the chosen address; empty means nothing is chosen and submitPay stops.
     * showAddressDialog parses it with toInt.
     */
    private var address_id = ""//地址ID
    /**
     * Always assigned together with address_id, so submitPay can read it safely once its
     * address_id check has passed.
     */
    private lateinit var address_type: String
    /**
     * Shop id, set on each page load ("" when the response has no business). It must be set before
     * the add-address click or orderList reads it.
     */
    private lateinit var id_2: String//店铺ID

    /**
     * Copy of the goods from the latest page load.
     */
    private val dblist2 = java.util.ArrayList<GoodsBean>()

    /**
     * Created fresh each time showCouponList opens; the refresh branch of onCouponListSuccess uses
     * it only after that.
     */
    private lateinit var list: java.util.ArrayList<CouponListEntity.CouponBean>
    private lateinit var topAdapter2: SubmitDiscountAdapter

    /**
     * One CommitEntity per goods item (id and numbers), serialized to JSON as the "product"
     * parameter.
     */
    private val goodsList = java.util.ArrayList<CommitEntity>()

    // 是否首次加载优惠券数据
    private var isFirstLoadCoupon = false

    // 选中的优惠券id
    private var coupons_id: Int = 0
    /**
     * Type of the selected coupon. It is sent only when coupons_id is non-zero, and both are reset
     * to 0 on each page load.
     */
    private var coupons_type: Int = 0
    /**
     * Set by paySuccesssInfo; while it is empty, showRedDialog does nothing.
     */
    private var orderIdString = ""

    /**
     * Amounts from the latest page load. The payable amount is total_price - limit_price - pension
     * with the switch on, or total_price - limit_price with it off.
     */
    private var total_price = 0f//合计金额
    private var goods_price = 0f//商品金额
    private var service_price = 0f//服务费

    /**
     * On load this is min(goods_price, balance). After a coupon is picked it becomes
     * min(goods_price - limit_price, balance), or 0 when the coupon covers the goods.
     */
    private var pension = 0f//折抵养老金
    /**
     * limit_money of the selected coupon; 0 until one is picked, and reset on every page load.
     */
    private var limit_price = 0f//优惠金额
    private var user_pension_money = 0f//用户养老金

    /**
     * Either 1 or 0, so onDetailCartSuccess can use it as a multiplier on pension.
     */
    private var isUsePension = 0//是否使用养老金

    @SingleClick
    override fun onClick(v: View) {
    }

    /**
     * Type "3" loads a cart order and "1" a direct order. Any other or missing type sends no
     * request, so the page stays empty.
     */
    override fun receiveData() {
        val type = intent.getStringExtra("type")
        when (type) {
            "3" -> {//购物车
                // 购物车ID
                cart_id = intent.getStringExtra("cart_id")
                // 旅社ID
                val business_id = intent.getStringExtra("business_id")
                // 数量
                nums = intent.getIntExtra("nums", 0)
                // Cart path: the cart ids and the shop id both come from the intent.
                submitCart(cart_id, business_id)
            }
            "1" -> {//直接下单
                // 项目ID
                val submit_goods_id = intent.getStringExtra("goods_id")
                // 数量
                nums = intent.getIntExtra("num", 0)
                // Direct path: one goods id and the quantity.
                submitDirect(submit_goods_id, nums)
            }
        }

    }

    /**
     * Reloads the page data each time the screen comes back to the foreground, for example after
     * adding an address. Every reload clears the chosen coupon and recomputes pension.
     */
    override fun onRestart() {
        super.onRestart()
        receiveData()
    }

    /**
     * Wires the pension switch, the submit button, the add-address row and the two VIP entries.
     */
    override fun setView() {
        setGrayTitle("提交订单")
        val switchView = findViewById<SwitchView>(R.id.switch_view)
        initSwitch(switchView)
        findViewById<TextView>(R.id.tv_submit).clickDelay {
            submitPay()
        }
        // Opens the add-address screen with the shop id and name; id_2 must already be set by a
        // page load.
        findViewById<ConstraintLayoutInterceptTouchLayout>(R.id.item_add_address).clickDelay {
            val intent = android.content.Intent(mContext, AddressAddActivityNew::class.java)
            intent.putExtra("business_id", id_2)
            intent.putExtra("business_name", hotel_name2)
            intent.putExtra("isorder", true)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.ll_account_vip).clickDelay {
            gotoActivity(VipActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_open_vip).clickDelay {
            gotoActivity(VipActivity::class.java)
        }
    }

    /**
     * 初始化使用养老金SwitchView
     */
    private fun initSwitch(startSwitchView: SwitchView) {
        // The switch starts on. submitPay reads the switch itself, so the value sent always follows
        // what the user sees.
        startSwitchView.setOpened(true)
        isUsePension = 1
        // Both toggles recompute only the labels from the stored amounts, with no network call.
        // Example: total 100, limit 10, pension 5 gives 85 when on and 90 when off.
        startSwitchView.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: View?) {
                startSwitchView.setOpened(true)
                isUsePension = 1
                // The discount label is cleared when nothing is deducted, so it never shows a zero
                // discount.
                if (limit_price + pension > 0) {
                    tv_discount.text = "已优惠${(limit_price + pension).setPriceFormat()}元，"
                } else {
                    tv_discount.text = ""
                }
                pay_price.text = "¥" + (total_price - limit_price - pension).setPriceFormat()
                tv_payment.text = (total_price - limit_price - pension).setPriceFormat()
            }

            // Turning the switch off removes only pension from the deduction; the coupon discount
            // in limit_price stays.
            override fun toggleToOff(view: View?) {
                startSwitchView.setOpened(false)
                isUsePension = 0
                if (limit_price > 0) {
                    tv_discount.text = "已优惠${limit_price.setPriceFormat()}元，"
                } else {
                    tv_discount.text = ""
                }
                pay_price.text = "¥" + (total_price - limit_price).setPriceFormat()
                tv_payment.text = (total_price - limit_price).setPriceFormat()
            }
        })
    }

    /**
     * Any PaySuccessfulInfo posted on the main-thread EventBus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePaySuccess(paySuccessfulInfo: PaySuccessfulInfo) {
        Log.e("---------------", "  receivePaySuccess    $TAG")
        finish()
    }

    /**
     * @param order_id 支付成功订单ID
     */
    private fun paySuccesssInfo(order_id: Int) {

        orderIdString = order_id.toString()
        val hashMapParams = HashMap<String, Any>(5)
        hashMapParams["token"] = UserUtils.getInstance(BaseApplication.getContext())!!.accessToken
        hashMapParams["id"] = order_id
        mPresenter.getHttpDataResultEntity(hashMapParams, TAG, RequestPath.paySuccessful_info_v6, PaySuccessfulInfo::class.java)
    }

    /**
     * 显示展示红包的dialog
     */
    private fun showRedDialog() {
        // Clicking the packet opens its detail screen for the given order id, then closes both the
        // dialog and this screen.
        if (!TextUtils.isEmpty(orderIdString)) {
            val dialogRedPackage = DialogRedPackage()
            dialogRedPackage.updateOrderId(orderIdString)
            dialogRedPackage.setonOnClickListener(object : DialogRedPackage.OnClickListener {
                override fun onClick(order_id: String) {
                    val intent = Intent(applicationContext, RedDetailActivity::class.java)
                    intent.putExtra("order_id", order_id)
                    startActivity(intent)
                    dialogRedPackage.dismiss()
                    finish()
                }
            })
            dialogRedPackage.show(supportFragmentManager, "redpackage")
        }
    }

    /**
     * Routes each response by request path; responses for any other path are ignored.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.paySuccessful_info_v6) {//获取红包数据
            val info = model.data as PaySuccessfulInfo
            // The red-packet dialog appears only when pension_money_count is non-empty and parses
            // to a number above 0; otherwise the plain success screen opens.
            if (!TextUtils.isEmpty(info.pension_money_count) && info.pension_money_count!!.toFloat() > 0) {
                showRedDialog()
            } else {
                startActivity(Intent(this, PaySuccessActivity::class.java))
            }
        } else if (url == RequestPath.order_pay_cart_page || url == RequestPath.order_pay_page) {//下单页数据
            onDetailCartSuccess(model)
        } else if (url == RequestPath.create_order_v6) {//创建订单

            // The branch depends on the payable text shown on screen, not on a server field. For
            // example, "0.00" parses to 0f and skips the pay screen.
            val entity = model.data as PayEntityNew
            //付款金额为0时
            if (tv_payment.text.toString().toFloat() == 0f) {
                paySuccesssInfo(entity.order_id)
                EventBus.getDefault().post(OrderEvent())
            } else {
                // For a non-zero amount: schedule the delayed refresh, store the order id in
                // ConstantsPay, and scale countdown by 1000 (for example 900 becomes 900000)
                // before handing the entity to PayActivity.
                delayUpdate()
                ConstantsPay.orderId = entity.order_id.toString()
                entity.countdown = entity.countdown * 1000
                val intent = Intent(mContext, PayActivity::class.java)
                intent.putExtra("entity", entity as Serializable)
                startActivity(intent)
                finish()
            }

            // Posted after both branches, so listeners learn of the submission whether or not
            // payment is needed.
            EventBus.getDefault().post(SubmitEvent())
        } else if (url == RequestPath.order_List) {//优惠券列表
            onCouponListSuccess(model)
        }
    }

    /**
     * 延时更新订单数据
     */
    private fun delayUpdate() {

        // Sets ConstantsPay.isOrderPage to 3 and posts one OrderEvent 60 seconds later on the main
        // thread. The subscription is not kept, so the event still fires after this screen
        // finishes.
        ConstantsPay.isOrderPage = 3
        Observable.timer(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            EventBus.getDefault().post(OrderEvent())
        }
    }

    /**
     * 优惠券列表成返回
     */
    private fun onCouponListSuccess(model: BaseModel<*>) {
        // An en_num of 0 hides the coupon row and its divider. Nothing here shows them again, so
        // they stay hidden on later loads.
        val entityCoupon = model.data as CouponListEntity
        // 没有可用优惠券的情况
        if (entityCoupon.en_num == 0) {
            val coupons = findViewById<LinearLayout>(R.id.coupons)
            coupons.gone()
            val couponsLine = findViewById<View>(R.id.coupons_line)
            couponsLine.gone()
        } else {
            coupons_money.text = "${entityCoupon.en_num}张可用"
        }
        // 非首次加载时刷新弹框中的优惠券列表
        if (!isFirstLoadCoupon) {
            list.clear()
            list.addAll(entityCoupon.coupon)
            list.addAll(entityCoupon.activity)
            for (couponBean in list) {
                couponBean.setRequestType(requestType.toString())
                couponBean.isClick = couponBean.id == coupons_id
            }
            topAdapter2.notifyDataSetChanged()
        }
        // 首次加载时，点击弹出优惠券列表
        else {
            // The click captures this response's entity; each click builds a new dialog around it.
            findViewById<LinearLayout>(R.id.coupons).clickDelay {
                showCouponList(entityCoupon)
                isFirstLoadCoupon = false
            }

        }
    }

    /**
     * 获取购物车数据成功回调
     */
    private fun onDetailCartSuccess(model: BaseModel<*>) {
        // Fills the page from a CartSubmitEntityNew and resets all price state, then asks for
        // available coupons. Both the cart and the direct request paths end here.
        val mOrderDetailGoodEntity = model.data as CartSubmitEntityNew
        //项目列表
        findViewById<View>(R.id.goods_list).setOnClickListener {
            val intent = Intent(mContext, GoodsListActivityV5::class.java)
            intent.putExtra("list", mOrderDetailGoodEntity.goods as Serializable)
            startActivity(intent)
        }
        val business = mOrderDetailGoodEntity.business
        // With no business, the shop views are left as they are and id_2 becomes "", so submitPay
        // will stop with a toast.
        if (business != null) {
            findViewById<RoundAngleImageView>(R.id.avatar3).displayImage(business.avatar)
            findViewById<TextView>(R.id.hotel_name).text = business.hotel_name
            hotel_name2 = business.hotel_name
            val businessLL = findViewById<ConstraintLayout>(R.id.business)
            businessLL.setOnClickListener {
                val intent = Intent(mContext, BusinessActivity::class.java)
                intent.putExtra("id", mOrderDetailGoodEntity.business.id)
                startActivity(intent)
            }
        }
        //项目视图和数据
        if (mOrderDetailGoodEntity.goods != null) {
            // Only the first three goods get an icon; any further items appear only in the
            // goods-list screen.
            for (i in 0 until mOrderDetailGoodEntity.goods.size) {
                if (i == 0) {
                    findViewById<RoundAngleImageView>(R.id.iv_goods_1).displayImage(mOrderDetailGoodEntity.goods[i].icon)
                }

                if (i == 1) {
                    findViewById<RoundAngleImageView>(R.id.iv_goods_2).displayImage(mOrderDetailGoodEntity.goods[i].icon)
                }

                if (i == 2) {
                    findViewById<RoundAngleImageView>(R.id.iv_goods_3).displayImage(mOrderDetailGoodEntity.goods[i].icon)
                }
            }
        }

        findViewById<TextView>(R.id.tv_count).text = "共" + mOrderDetailGoodEntity.goods_numbers + "项"

        //地址
        id_2 = business?.id?.toString() ?: ""
        // When neither address group exists, or every list in them is empty, only the add-address
        // row is shown. Otherwise the address bar is shown with a default choice.
        if (mOrderDetailGoodEntity.address.elder_address == null && mOrderDetailGoodEntity.address.receiving_address == null) {
            val mAddress = findViewById<ConstraintLayoutInterceptTouchLayout>(R.id.item_add_address)
            mAddress.visible()
            val mOlderPeopleBar = findViewById<ConstraintLayout>(R.id.make_sure_older_man)
            mOlderPeopleBar.gone()
        } else if ((mOrderDetailGoodEntity.address.elder_address?.build_address == null || mOrderDetailGoodEntity.address.elder_address.build_address.size == 0)
                && (mOrderDetailGoodEntity.address.elder_address?.un_build_address == null || mOrderDetailGoodEntity.address.elder_address.un_build_address.size == 0)
                && (mOrderDetailGoodEntity.address.receiving_address == null || mOrderDetailGoodEntity.address.receiving_address.size == 0)) {
            val mAddress = findViewById<ConstraintLayoutInterceptTouchLayout>(R.id.item_add_address)
            mAddress.visible()
            val mOlderPeopleBar = findViewById<ConstraintLayout>(R.id.make_sure_older_man)
            mOlderPeopleBar.gone()
        } else {
            //老人列表
            val ssr = java.util.ArrayList<Any>()
            //收货地址
            val ssr2 = java.util.ArrayList<Any>()
            findViewById<ConstraintLayout>(R.id.make_sure_older_man).clickDelay {
                showAddressDialog(mOrderDetailGoodEntity)
            }

            // The default is the first bound elder address, then the first unbound one, then the
            // first receiving address.
            if ((mOrderDetailGoodEntity.address.elder_address?.build_address == null || mOrderDetailGoodEntity.address.elder_address.build_address.size == 0)
                    && (mOrderDetailGoodEntity.address.elder_address?.un_build_address == null || mOrderDetailGoodEntity.address.elder_address.un_build_address.size == 0)) {
                val mNoAddress = findViewById<TextView>(R.id.address_txt)
                mNoAddress.visible()
            } else {
                if (mOrderDetailGoodEntity.address.elder_address.build_address != null && mOrderDetailGoodEntity.address.elder_address.build_address.size != 0) {
                    ssr.add(mOrderDetailGoodEntity.address.elder_address.build_address[0])
                }

                if (mOrderDetailGoodEntity.address.elder_address.un_build_address != null && mOrderDetailGoodEntity.address.elder_address.un_build_address.size != 0) {
                    ssr.add(mOrderDetailGoodEntity.address.elder_address.un_build_address[0])
                }
                val mNoAddress = findViewById<TextView>(R.id.address_txt)
                mNoAddress.gone()
            }

            // Receiving addresses are collected only when elder_address is non-null. Without it no
            // default is picked here and address_id keeps its previous value.
            if (mOrderDetailGoodEntity.address.elder_address != null && mOrderDetailGoodEntity.address.receiving_address != null && mOrderDetailGoodEntity.address.receiving_address.size != 0) {
                ssr2.add(mOrderDetailGoodEntity.address.receiving_address[0])
            }
            val mAddress = findViewById<ConstraintLayoutInterceptTouchLayout>(R.id.item_add_address)
            mAddress.gone()
            val mOlderPeopleBar2 = findViewById<ConstraintLayout>(R.id.make_sure_older_man)

            mOlderPeopleBar2.visible()
            val mOlderPeopleBar3 = findViewById<ConstraintLayout>(R.id.make_sure_older_man)

            mOlderPeopleBar3.setPadding(dp(16), dp(10), dp(16), dp(18))

            // An elder address takes priority. A receiving address is used only when no elder
            // address exists, and it also shows its detailed address line.
            if (ssr.size == 0) {
                if (ssr2.size != 0) {
                    findViewById<TextView>(R.id.address_txt).text = (ssr2[0] as ReceivingAddress).detailed_address
                    val mAddressName = findViewById<TextView>(R.id.info_txt)
                    mAddressName.text = (ssr2[0] as ReceivingAddress).name + " " + (ssr2[0] as ReceivingAddress).mobile
                    address_type = (ssr2[0] as ReceivingAddress).type.toString()
                    address_id = (ssr2[0] as ReceivingAddress).id.toString()
                }
            } else {
                val mAddressName = findViewById<TextView>(R.id.info_txt)
                mAddressName.text = (ssr[0] as BuildAddress).business.hotel_name + " " + (ssr[0] as BuildAddress).name + " " + (ssr[0] as BuildAddress).bed_no
                address_type = (ssr[0] as BuildAddress).type.toString()
                address_id = (ssr[0] as BuildAddress).id.toString()
            }
        }

        //刊例价
        val origin_price = findViewById<TextView>(R.id.origin_price)
        origin_price.text = "¥" + mOrderDetailGoodEntity.goods_price.setPriceFormat2()

        //服务费
        val serve_price = findViewById<TextView>(R.id.serve_price)
        serve_price.text = "¥" + mOrderDetailGoodEntity.serve_price.setPriceFormat2()

        //运费
        val price = findViewById<TextView>(R.id.deliver_fee)
        price.text = "¥" + mOrderDetailGoodEntity.deliver_fee.setPriceFormat2()

        // A reload drops any coupon choice, so the amounts start again from no coupon.
        user_pension_money = mOrderDetailGoodEntity.user_pension_money.toFloat()
        limit_price = 0f
        coupons_id = 0
        coupons_type = 0
        //折抵养老金
        pension = if (mOrderDetailGoodEntity.goods_price > mOrderDetailGoodEntity.user_pension_money.toFloat()) {
            mOrderDetailGoodEntity.user_pension_money.toFloat()
        } else {
            mOrderDetailGoodEntity.goods_price
        }
        text_view_pension.text = "养老金共${mOrderDetailGoodEntity.user_pension_money}可用，抵${pension}"

        findViewById<ImageView>(R.id.service_money3).clickDelay {
            val intent = Intent(this, BannerPageActivity::class.java)
            intent.putExtra("url", "https://h5app.service.example/h5/server.html")
            startActivity(intent)
        }

        //优惠金额
        if (isUsePension == 1 && mOrderDetailGoodEntity.user_pension_money.toFloat() > 0) {
            // The discount text shows the pension part only when the switch is on and a pension
            // balance exists, since no coupon is applied yet on this load.
            tv_discount.text = "已优惠$pension" + "元，"
        } else {
            tv_discount.text = ""
        }

        //合计
        val goods_total = "合计：¥" + (mOrderDetailGoodEntity.total_price - pension * isUsePension).setPriceFormat()
        pay_price.text = goods_total

        var goods_number = 0//商品数量
        for (i in mOrderDetailGoodEntity.goods.indices) {
            goods_number += mOrderDetailGoodEntity.goods[i].num
        }
        tv_payment.text = (mOrderDetailGoodEntity.total_price - pension * isUsePension).setPriceFormat()
        total_price = mOrderDetailGoodEntity.total_price
        goods_price = mOrderDetailGoodEntity.goods_price
        service_price = mOrderDetailGoodEntity.serve_price
        // Resets to the available tab, and the coupon request below also asks for type 1.
        requestType = 1

        //优惠券
        isFirstLoadCoupon = true
        //更新直接下单的
        if (intent.getStringExtra("type") == "1") {
            mOrderDetailGoodEntity.goods[0].num = nums
            mOrderDetailGoodEntity.goods[0].setGoods_num(nums.toString())
        }

        dblist2.clear()
        dblist2.addAll(mOrderDetailGoodEntity.goods)

        // Rebuilt on every load so the submitted products match the goods currently shown.
        goodsList.clear()
        for (goods in mOrderDetailGoodEntity.goods) {
            val entity = CommitEntity()
            entity.setGood_id(goods.id.toString())
            entity.setNum(goods.numbers.toString())
            goodsList.add(entity)
        }
        // Coupon eligibility is queried against goods_price, not total_price.
        orderList(goods_price, 1)
    }

    /**
     * 显示优惠券列表
     */
    private fun showCouponList(entityCoupon: CouponListEntity) {
        // Opens the coupon sheet with two tabs. Switching tabs re-queries with type 1 or 2 and
        // empties the list until onCouponListSuccess refills it.
        list = java.util.ArrayList()
        requestType = 1
        val dialog = DialogProjectUtils().showBottomDialog(this@OrderSubmitActivityNew, R.layout.account_dialog_discount_coupon, 0.6f)
        dialog.findViewById<View>(R.id.iv_close).clickDelay {
            dialog.dismiss()
        }
        val mAccountTabDiscount = dialog.findViewById<CustomTabLayout>(R.id.account_tab_discount)
        mAccountTabDiscount.setTabData("可用优惠券(" + entityCoupon.en_num + ")", "不可用优惠券(" + entityCoupon.un_num + ")")
        mAccountTabDiscount.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        orderList(goods_price, 1)//查询可用优惠券
                        list.clear()
                        requestType = 1
                    }
                    1 -> {
                        orderList(goods_price, 2)//查询不可用优惠券
                        list.clear()
                        requestType = 2
                    }
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        val mRecyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)

        // Coupons come first, then activities; the current coupons_id is re-marked so a reopened
        // sheet shows the earlier choice.
        list.clear()
        list.addAll(entityCoupon.coupon)
        list.addAll(entityCoupon.activity)
        for (couponBean in list) {
            couponBean.setRequestType(requestType.toString())
            couponBean.isClick = couponBean.id == coupons_id
        }
        topAdapter2 = SubmitDiscountAdapter(R.layout.item_markting_discount, list)
        // Picking a coupon has an effect only on the available tab; taps on unavailable items do
        // nothing.
        topAdapter2.clickItemDelay {
            //优惠券可用状态
            if (requestType == 1) {
                for (couponBean in list) {
                    if (couponBean.id == list[it].id) {
                        couponBean.isClick = true
                        coupons_type = couponBean.type
                        coupons_id = couponBean.id
                    } else {
                        couponBean.isClick = false
                    }
                    topAdapter2.notifyDataSetChanged()
                    dialog.dismiss()
                }

                //优惠金额
                limit_price = list[it].limit_money
                coupons_money.text = "已省" + list[it].limit_money + "元，满" + list[it].money + "元减" + list[it].limit_money

                pension = if (goods_price > limit_price) {
                    if (goods_price - limit_price > user_pension_money) {
                        user_pension_money
                    } else {
                        goods_price - limit_price
                    }
                } else {
                    0f
                }
                text_view_pension.text = "养老金共${user_pension_money}可用，抵${pension}"

                // Example with the switch on: total 100, limit 20, pension 50 gives a payable of
                // 30; with it off the payable is 80.
                if (isUsePension == 1) {
                    tv_discount.text = "已优惠${list[it].limit_money + pension}元，"
                    pay_price.text = "¥${(total_price - list[it].limit_money - pension).setPriceFormat()}"
                    tv_payment.text = (total_price - list[it].limit_money - pension).setPriceFormat()
                } else {
                    tv_discount.text = "已优惠" + list[it].limit_money + "元，"
                    pay_price.text = "¥" + (total_price - list[it].limit_money).setPriceFormat()
                    tv_payment.text = (total_price - list[it].limit_money).setPriceFormat()
                }
            }
        }
        mRecyclerView.setAdapterL(topAdapter2, false, R.layout.markting_layout_discount_empty)
    }

    /**
     * 服务费弹框
     */
    private fun showServiceDialog(entity: CartSubmitEntity) {
        val dialog = DialogProjectUtils().showBottomDialog(this, R.layout.account_dialog_hint)
        dialog.findViewById<View>(R.id.bt_close).clickDelay {
            dialog.dismiss()
        }
        val total = dialog.findViewById<TextView>(R.id.tv_total)
        total.text = "¥" + entity.serve_price.setPriceFormat()
        val mRecyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = ServiceAdapter(mContext, R.layout.layout_service_detail, entity.goods)
        mRecyclerView.setAdapterL(adapter)
    }

    /**
     * 显示地址选择框
     */
    private fun showAddressDialog(mOrderDetailGoodEntity: CartSubmitEntityNew) {
        // Lists elder addresses (bound, then unbound) and receiving addresses in two lists,
        // marking the one whose id equals address_id.
        val dialog = DialogProjectUtils().showBottomDialog(this, R.layout.dialog_address_manager_new, 0.6f)
        val mRecyclerView1 = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val mRecyclerView4 = dialog.findViewById<RecyclerView>(R.id.recyclerView04)

        dialog.findViewById<View>(R.id.tv_dismiss).clickDelay {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_add_address).clickDelay {
            val intent = Intent(mContext, AddressAddActivityNew::class.java)
            intent.putExtra("business_id", id_2)
            intent.putExtra("business_name", hotel_name2)
            intent.putExtra("isorder", true)
            startActivity(intent)
            dialog.dismiss()
        }
        //老人列表
        val ssr = java.util.ArrayList<BuildAddress>()

        if (mOrderDetailGoodEntity.address.elder_address?.build_address != null && mOrderDetailGoodEntity.address.elder_address.build_address.size != 0) {
            ssr.addAll(mOrderDetailGoodEntity.address.elder_address.build_address)
        }

        if (mOrderDetailGoodEntity.address.elder_address?.un_build_address != null && mOrderDetailGoodEntity.address.elder_address.un_build_address.size != 0) {
            ssr.addAll(mOrderDetailGoodEntity.address.elder_address.un_build_address)
        }
        val myList = java.util.ArrayList<ReceivingAddress>()

        if (mOrderDetailGoodEntity.address.receiving_address != null && mOrderDetailGoodEntity.address.receiving_address.size != 0) {
            myList.addAll(mOrderDetailGoodEntity.address.receiving_address)
        }

        for (buildAddress in ssr) {
            buildAddress.setClick(buildAddress.id == address_id.toInt())
        }
        for (buildAddress in myList) {
            buildAddress.setClick(buildAddress.id == address_id.toInt())
        }
        //老人地址列表
        val oldPeopleAdapter = SelectAddressAdapterOld(R.layout.item_dialog_address_list_new, ssr)

        // Choosing an elder address updates address_id and address_type, writes shop, name and bed
        // number into the bar, and hides the detail line.
        oldPeopleAdapter.clickItemDelay {
            address_id = ssr[it].id.toString()
            address_type = ssr[it].type.toString()
            for (buildAddress in ssr) {
                if (buildAddress.id == ssr[it].id) {
                    buildAddress.setClick(true)
                    val mAddressName = findViewById<TextView>(R.id.info_txt)
                    mAddressName.text = buildAddress.business.hotel_name + " " + buildAddress.name + " " + buildAddress.bed_no
                    val mNoAddress = findViewById<TextView>(R.id.address_txt)
                    mNoAddress.gone()
                } else {
                    buildAddress.setClick(false)
                }
            }
            oldPeopleAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        mRecyclerView1.setAdapterL(oldPeopleAdapter)

        //收货地址列表
        val newMyPeopleAdapter = SelectAddressAdapterMy(R.layout.item_dialog_address_list_new, myList)
        // Choosing a receiving address shows name and mobile, and puts the detailed address in the
        // detail line.
        newMyPeopleAdapter.clickItemDelay {
            address_id = myList[it].id.toString()
            address_type = myList[it].type.toString()
            for (buildAddress in myList) {
                if (buildAddress.id == myList[it].id) {
                    buildAddress.setClick(true)
                    val mAddressName = findViewById<TextView>(R.id.info_txt)
                    mAddressName.text = buildAddress.name + " " + buildAddress.mobile
                    val mNoAddress = findViewById<TextView>(R.id.address_txt)
                    mNoAddress.visible()
                    mNoAddress.text = buildAddress.detailed_address

                } else {
                    buildAddress.setClick(false)
                }
            }
            newMyPeopleAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        mRecyclerView4.setAdapterL(newMyPeopleAdapter)

    }

    /**
     * 立即下单
     */
    private fun submitDirect(id: String, num2: Int) {
        // Requests page data for a single goods item; the result arrives in onSuccess under
        // order_pay_page.
        val hashMapParams = HashMap<String, Any>(5)
        hashMapParams["token"] = UserUtils.getInstance(BaseApplication.getContext())!!.accessToken
        hashMapParams["goods_id"] = id
        hashMapParams["numbers"] = num2
        mPresenter.getHttpDataResultEntity(hashMapParams, TAG, RequestPath.order_pay_page, CartSubmitEntityNew::class.java)
    }

    /**
     * 购物车下单
     */
    private fun submitCart(ids: String, businessId: String) {
        // Empty trailing pieces are dropped and empty inner pieces are skipped, but each id keeps
        // its index. Example: "12,,15" sends cart_ids[0]=12 and cart_ids[2]=15.
        val hashMapParams = HashMap<String, Any>(5)
        hashMapParams["token"] = UserUtils.getInstance(BaseApplication.getContext())!!.accessToken
        val split = ids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in split.indices) {
            if (split[i].length > 0) {
                hashMapParams["cart_ids[$i]"] = split[i]
            }
        }
        hashMapParams["business_id"] = businessId
        mPresenter.getHttpDataResultEntity(hashMapParams, TAG, RequestPath.order_pay_cart_page, CartSubmitEntityNew::class.java)
    }

    /**
     * 拉取优惠券列表
     */
    private fun orderList(money: Float, type: Int) {

        // type 1 asks for available coupons and 2 for unavailable ones; money is the goods amount
        // the coupons are checked against.
        val hashMapParams = HashMap<String, Any>(5)
        hashMapParams["token"] = UserUtils.getInstance(BaseApplication.getContext())!!.accessToken
        hashMapParams["business_id"] = id_2
        hashMapParams["money"] = money
        hashMapParams["type"] = type
        mPresenter.getHttpDataResultEntity(hashMapParams, TAG, RequestPath.order_List, CouponListEntity::class.java)
    }

    /**
     * 提交订单
     */
    private fun submitPay() {
        // The address check comes before the shop check, so a missing address reports "请选择老人"
        // first. Coupon fields are added only when a coupon is chosen, and carts_id only for cart
        // orders.
        val builder = Gson()
        val strGoodsIdList = builder.toJson(goodsList)
        strGoodsIdList.toString()

        if (address_id == "") {
            "请选择老人".toast()
            return
        }
        val hashMapParams = HashMap<String, Any>(5)
        hashMapParams["token"] = UserUtils.getInstance(BaseApplication.getContext())!!.accessToken
        hashMapParams["product"] = strGoodsIdList
        hashMapParams["address_id"] = address_id
        if (id_2.isEmpty()) {
            "请先添加地址".toast()
            return
        }
        hashMapParams["address_type"] = address_type
        hashMapParams["business_id"] = id_2
        if (coupons_id != 0) {
            hashMapParams["coupons_id"] = coupons_id
            hashMapParams["coupons_type"] = coupons_type
        }
        if (cart_id.isNotEmpty()) {
            hashMapParams["carts_id"] = cart_id
        }
        hashMapParams["remark"] = tv_mark.getTextTrim()

        val switchView = findViewById<SwitchView>(R.id.switch_view)
        if (switchView.isOpened) {
            isUsePension = 1
        } else {
            isUsePension = 0
        }

        hashMapParams["is_use_pension_money"] = isUsePension
        mPresenter.getHttpDataResultEntity(hashMapParams, TAG, RequestPath.create_order_v6, PayEntityNew::class.java)
    }

    /**
     * Returns true, which opts this screen into the base class's EventBus handling and makes
     * receivePaySuccess active.
     */
    override fun openEventBus(): Boolean {
        return true
    }

    override fun setContentView(): Int {
        return R.layout.activity_submit_order_v4_new
    }
}
