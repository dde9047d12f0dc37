/*
 * Shows the result of an after-sale refund request for one ordered item and lets the buyer
 * withdraw it. The item id comes in through the launching intent. getHttpData asks for the refund
 * details, and onSuccess sends that reply to onDetailSuccess, which fills the status text, the
 * merchant, the goods, the buyer's photos and the refund fields. The bt_1 button sends a cancel
 * request, and the screen closes once that request succeeds.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.text.Html
import android.view.View
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.onclick.SingleClick
import com.module.picture.PictureActivity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.order.adapter.OrderImageListAdapter2
import com.ralsatix.shihaoo.order.entity.RefundDetailEntity
import kotlinx.android.synthetic.main.activity_order_refund_result.*

/**
 * 申请售后后的页面 订单详情补充显示一块
 */
class AfterSaleDetailActivity: BaseMvpActivityImp(), View.OnClickListener{

    override fun setContentView(): Int {
        return R.layout.activity_order_refund_result
    }

    @SingleClick
    override fun onClick(v: View) {

    }

    override fun receiveData() {
        id = intent.getStringExtra("id")
    }

    // Set in receiveData and read by both requests, so receiveData must run before either request
    // is sent, or the lateinit read throws.
    private lateinit var id: String
    override fun setView() {
        setWhiteTitle("退款详情")
        bt_1.clickDelay {
            applyCancel()
        }
    }

    override fun notLogin() {

    }

    // Replies are told apart only by their request path: the details reply fills the page, and a
    // cancel reply closes the activity.
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if(RequestPath.refund_show == url){
            onDetailSuccess(model)
        }else if(RequestPath.refund_cancel == url){
            finish()
        }
    }

    /**
     * 退款详情
     */
    private fun onDetailSuccess(model: BaseModel<*>){
        val entity = model.data as RefundDetailEntity
        // refund_status is used directly as an index into this array, so it must lie between 0 and
        // 4; index 0 is an empty title.
        val ss = arrayOf("", "请等待商家处理", "等待平台处理", "退款成功", "买家退款撤销")
        tv_title.text = ss[entity.order_refund.refund_status]
        when(entity.order_refund.refund_status){
            1 -> {
                setWhiteTitle("商家处理中")
                val currentTimeMillis = System.currentTimeMillis()
                val createTimestamp = entity.order_refund.create_timestamp
                // Counts down three days (259,200,000 ms) from create_timestamp. For example, 1
                // day 2 h 30 min after creation leaves 163,800 s, which gives 1 day, 45 % 24 = 21
                // hours and 2730 % 60 = 30 minutes, shown as 1天21时30分.
                val l = 86400 *1000 * 3 - (currentTimeMillis - createTimestamp.toLong())
                val l1 = l / 1000
                val s = String.format("%01d" ,l1 / (60 * 60 * 24))
                val s1 = String.format("%02d" ,l1 / 3600 % 24)
                val s2 = String.format("%02d" ,l1 / 60 % 60)
                completed_at.text = "还剩${s}天${s1}时${s2}分"
                cl_bot.visible()
            }
            2 -> {
                setWhiteTitle("平台介入")
                completed_at.text = "平台尽快会跟您联系，请保持手机畅通~"
            }
            3 -> {
                setWhiteTitle("退款详情")
                tv_type.visible()
                completed_at.text = "退款时间：" + entity.completed_at
            }
            4 -> {
                setWhiteTitle("退款详情")
                completed_at.text = "撤销时间：" + entity.completed_at
            }
        }
        //商家
        avatar.displayImage(entity.business.avatar)
        hotel_name.text = entity.business.hotel_name

        //商品
        icon.displayImage(entity.goods.icon)
        name.text = entity.goods.name

        image_recyclerview2.setHasFixedSize(true)
        image_recyclerview2.isNestedScrollingEnabled = false
        // Trailing empty pieces are dropped, so "a,b," gives [a, b] and an empty user_img gives no
        // images.
        val userImgList = entity.order_refund.user_img.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val listFile = ArrayList<String>()
        listFile.clear()
        listFile.addAll(userImgList)
        val picAdapter = OrderImageListAdapter2(R.layout.item_order_image2, listFile)
        image_recyclerview2.setAdapterL(picAdapter, false, 0, 0)
        picAdapter.clickItemDelay { position ->
            val intent = Intent(mContext, PictureActivity::class.java)
            // The viewer gets the whole comma-separated string plus the tapped position as a
            // string, not the split list.
            intent.putExtra("img_url", entity.order_refund.user_img)
            intent.putExtra("position", position.toString())
            mContext.startActivity(intent)
        }

        // The amount is wrapped in a font tag so that only the number is drawn in red.
        back_money.text = Html.fromHtml("退款金额：<font color='#FF4848'>" + entity.order_refund.back_money + "</font> 元")
        user_note.text = entity.order_refund.user_note
        goods_num.text = "x${entity.goods_num}"
        refund_number.text = entity.order_refund.refund_number
        created_at.text = entity.order_refund.created_at.toString()
    }

    override fun getHttpData() {
        val map = HashMap<String, String>(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["order_good_id"]  = id
        // The reply is parsed as RefundDetailEntity, which is the type onDetailSuccess casts
        // model.data to.
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.refund_show, RefundDetailEntity::class.java)
    }

    /**
     * 取消申请 我不想退款了
     */
    private fun applyCancel(){
        val map = HashMap<String, String>(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["order_goods_id"] = id
        // The reply body is not read, so it is parsed as Any; only the success callback matters.
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.refund_cancel, Any::class.java)

    }

}
