/*
 * Lets the user file an after-sale refund request for one ordered item, identified by the "id"
 * extra. getHttpData loads the refund page, and onDetailSuccess fills the header, the one-row
 * goods list and the refund ceiling from the response. Photos picked through the image view are
 * compressed and uploaded in onActivityResult, which keeps the uploaded URLs in httpList and the
 * local paths in pathList at matching indexes. The amount dialog writes the chosen amount into the
 * back_money label, and applyRefund later reads it back from that text, so the label's "元" suffix
 * is part of the data path. A successful refund_create response closes the activity.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.view.View
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.getTextTrim
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.setPriceFormat
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.handleCompress
import com.telrenex.library.kotlin.toGallery
import com.telrenex.library.kotlin.toTakePic
import com.telrenex.library.tool.DataFormatUtil
import com.telrenex.library.tool.GlideImageLoader
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.ActionSheetDialog
import com.telrenex.library.weight.other.EditDialog
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.image.ImageUploadListener
import com.ralsatix.shihaoo.image.ImageUtils
import com.ralsatix.shihaoo.order.adapter.RefundDetailAdapter
import com.ralsatix.shihaoo.order.entity.RefundDetailEntity2
import kotlinx.android.synthetic.main.activity_order_refund_detail.*

//申请退款
class ApplyAfterSaleActivity : BaseMvpActivityImp(), View.OnClickListener {

    private var refundDetailAdapter: RefundDetailAdapter? = null
    // Holds at most one entity, because onDetailSuccess clears the list before adding the
    // response, so the adapter shows exactly one row.
    private val dblist = ArrayList<RefundDetailEntity2>()
    // onActivityResult reads this to decide whether an upload replaces the image at positionUri
    // (false) or is appended (true). Each picker click sets it before the sheet opens.
    var isAdd = false
    var positionUri = 0
    // Holds the amount chosen in the dialog. A value of 0 means no amount was chosen, so the
    // server's value is shown instead.
    private var real_back_money = 0f
    // Sets the upper bound checked by the dialog, taken from the order's pay_price. It stays 0
    // until the page data arrives, so only 0 passes before then.
    private var total_back_money = 0f
    private lateinit var id: String

    override fun receiveData() {
        // getHttpData and applyRefund both send this id as order_goods_id.
        id = intent.getStringExtra("id")


    }

    override fun setView() {
        setWhiteTitle("申请售后")
        refundDetailAdapter = RefundDetailAdapter(R.layout.item_order_detail, dblist)
        shop_list_recyclerview.setAdapterL(refundDetailAdapter!!)
        bt_2.clickDelay { applyRefund() }
        fdv_image2.setImageLoader(GlideImageLoader())
        // The view is given pathList itself, and onActivityResult later passes the same list to
        // notifyimagesSetChanged after changing it.
        fdv_image2.imageSrc = pathList
        fdv_image2.setOnImageClickListener { v, position ->
            isAdd = false
            positionUri = position
            ActionSheetDialog(mContext).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true).apply {
                        val stringItem = listOf("从相册中选择", "拍摄照片")
                        stringItem.forEach {
                            addSheetItem(it, ActionSheetDialog.SheetItemColor.Blue) { which: Int ->
                                // 主要用于返回指定项item的值，iswhich:which为1时，点击的是从相册中选择，2时点击的是拍摄照片
                                when (which) {
                                    1 -> {
                                        toGallery()
                                    }
                                    2 -> {
                                        toTakePic()
                                    }
                                }
                            }
                        }
                    }.show()
        }
        fdv_image2.setOnImageAddClickListener { v, position ->
            isAdd = true

            ActionSheetDialog(mContext).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true).apply {
                        val stringItem = listOf("从相册中选择", "拍摄照片")
                        stringItem.forEach {
                            addSheetItem(it, ActionSheetDialog.SheetItemColor.Blue) { which: Int ->
                                // 主要用于返回指定项item的值，iswhich:which为1时，点击的是从相册中选择，2时点击的是拍摄照片
                                when (which) {
                                    1 -> {
                                        toGallery()
                                    }
                                    2 -> {
                                        toTakePic()
                                    }
                                }
                            }
                        }
                    }.show()
        }
        back_money.clickDelay {
            val dialog = EditDialog(this@ApplyAfterSaleActivity).apply {
                setTitle("请输入退款金额")
                setMessage("不能超过实际支付金额")
                setYesOnclickListener("确定") {
                    // Input that can't be parsed shows a toast and returns without dismissing, so
                    // the dialog stays open for another try.
                    val money = try {
                        it.toFloat()

                    } catch (e: Exception) {
                        toast("您的输入有误")
                        return@setYesOnclickListener
                    }
                    if (money < 0) {
                        toast("您的输入有误")
                        return@setYesOnclickListener
                    }
                    // For example, with pay_price 30, entering 35 is rejected, while 20 sets
                    // real_back_money to 20 and the label to "20元". 0 is also accepted.
                    if (money > total_back_money) {
                        toast("不能超过实际支付金额")
                        return@setYesOnclickListener
                    }
                    real_back_money = it.toFloat()
                    back_money.text = it + "元"
                    dismiss()
                }
                setNoOnclickListener("取消") {
                    dismiss()
                }
            }
            dialog.show()


        }


    }

    override fun setContentView(): Int {
        return R.layout.activity_order_refund_detail
    }

    @SingleClick
    override fun onClick(v: View) {
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // Dispatches by request path: the detail response fills the screen and the create response
        // closes the activity.
        when (url) {
            RequestPath.refund_page//订单
            -> onDetailSuccess(model)
            RequestPath.refund_create -> {
                finish()
            }

        }
    }

    private fun onDetailSuccess(model: BaseModel<*>) {
        val sx = model.data as RefundDetailEntity2
        serve_price.text = sx.order.des
        avatar.displayImage(sx.business.avatar)
        hotel_name.text = sx.business.hotel_name
        dblist.clear()
        dblist.add(sx)
        refundDetailAdapter!!.notifyDataSetChanged()
        total_back_money = sx.order.pay_price
        back_money.text = sx.order_refund.back_money.toString() + "元"
        // Keeps a user-chosen amount over the server's default when the detail is loaded again
        // after a choice. A chosen 0 can't be told apart from no choice.
        if (real_back_money != 0f) {
            back_money.text = real_back_money.setPriceFormat() + "元"
        }

    }


    override fun getHttpData() {
        val params = HashMap<String, String>(5)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["order_goods_id"] = id
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.refund_page, RefundDetailEntity2::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // handleCompress takes the picker result and passes on the compressed file and its local
        // path. The file is uploaded, and the returned URL and the path are stored together so
        // both lists stay aligned.
        handleCompress(requestCode, resultCode, data) { file, path ->
            ImageUtils().uploadImage(mContext, file, object : ImageUploadListener {
                override fun onUploadSuccess(url: String) {
                    // A replacement writes both lists at positionUri, set by the last thumbnail
                    // tap. An addition appends to both.
                    if (!isAdd) {
                        httpList.apply {
                            set(positionUri, url)

                        }
                        pathList.apply {
                            set(positionUri, path)

                        }


                    } else {
                        httpList.add(url)

                        pathList.add(path)
                    }

                    fdv_image2.notifyimagesSetChanged(pathList)
                }

                override fun onUploadError(error: String) {

                }
            })
        }
    }

    internal var httpList = ArrayList<String>()
    internal var pathList = ArrayList<String>()
    private fun applyRefund() {
        val params = HashMap<String, String>(7)
        // At least one uploaded URL is required. The URLs are joined with commas into user_img.
        if (httpList.size > 0) {
            val join = DataFormatUtil.toString(httpList, ",")
            params["user_img"] = join
        } else {
            toast("必须上传相片")
            return
        }
        // The trimmed reason must be at least 5 characters, so a 4-character reason is rejected.
        if (cl_refuse_note.getTextTrim().length < 5) {
            toast("请仔细描述申请退货的原因，字数大于5个")
            return
        }
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        params["order_goods_id"] = id
        // Drops the label's last character, the 元 suffix written by the dialog or onDetailSuccess,
        // so "20元" becomes "20".
        params["back_money"] = back_money.getTextTrim().substring(0, back_money.getTextTrim().length - 1)
        params["user_note"] = cl_refuse_note.getTextTrim()
        // The response body is not read. onSuccess only finishes the activity for this path.
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.refund_create, Any::class.java)
    }


}
