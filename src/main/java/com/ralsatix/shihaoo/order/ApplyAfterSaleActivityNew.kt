/*
 * Screen for applying for an after-sale refund on one order item. The order-goods id from the
 * intent drives a detail request to refund_page, and onSuccess hands that result to
 * onDetailSuccess, which fills the header, the item list and the refund ceiling. Photos are chosen
 * through an action sheet, uploaded in onActivityResult, and kept as uploaded URLs in httpList and
 * local paths in pathList. The isAdd and positionUri flags are set by whichever image listener
 * fired last, and they decide whether an upload is appended or replaces an existing photo.
 * applyRefund checks the photos and the note, then posts to refund_create, and a successful reply
 * closes the screen.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.widget.ImageView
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
import com.telrenex.library.weight.other.FiveDiagramView
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.image.ImageUploadListener
import com.ralsatix.shihaoo.image.ImageUtils
import com.ralsatix.shihaoo.order.adapter.RefundDetailAdapter
import com.ralsatix.shihaoo.order.entity.RefundDetailEntity2
import android.view.View
import kotlinx.android.synthetic.main.activity_order_refund_detail_new.*

class ApplyAfterSaleActivityNew : BaseMvpActivityImp(), View.OnClickListener {

    // Created in setView; onDetailSuccess dereferences it with !!, so setView must run before the
    // detail reply is handled.
    private var refundDetailAdapter: RefundDetailAdapter? = null

    // Set in receiveData; getHttpData and applyRefund read it, and reading it before that
    // assignment throws UninitializedPropertyAccessException.
    private lateinit var id_2: String

    @SingleClick
    override fun onClick(v: View) {
    }


    override fun receiveData() {
        // 接收上界面传过来的id
        id_2 = intent.getStringExtra("id")

    }

    override fun setView() {


        setWhiteTitle("申请售后")
        // The adapter holds the same dblist instance, so onDetailSuccess only has to mutate that
        // list and notify.
        refundDetailAdapter = RefundDetailAdapter(R.layout.item_order_detail, dblist)

        shop_list_recyclerview.setAdapterL(refundDetailAdapter!!)

        bt_2.clickDelay {
            applyRefund()
        }
        var loader = GlideImageLoader()
        fdv_image2.setImageLoader(loader)
        // The grid shows local paths, while httpList keeps the uploaded URLs at the same indices.
        fdv_image2.setImageSrc(pathList)
        fdv_image2.setOnImageClickListener(object : FiveDiagramView.onImageClickListener {


            override fun onImageClick(view: ImageView, position: Int) {
                // Tapping an existing photo marks a replacement at this index, which the upload
                // callback reads later.
                isAdd = false
                positionUri = position
                val dialog = ActionSheetDialog(mContext).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                val list = ArrayList<String>()
                list.add("从相册中选择")
                list.add("拍摄照片")
                for (s in list) {
                    dialog.addSheetItem(s, ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(whichButton: Int) {
                            // 1 and 2 are handled as the first and second items added above:
                            // gallery, then camera.
                            when (whichButton) {
                                1 -> {
                                    this@ApplyAfterSaleActivityNew.toGallery()
                                }
                                2 -> {
                                    this@ApplyAfterSaleActivityNew.toTakePic()
                                }
                            }
                        }
                    })
                }
                dialog.show()

            }
        })

        fdv_image2.setOnImageAddClickListener(object : FiveDiagramView.onImageAddClickListener {


            override fun onImageAddClick(view: ImageView, position: Int) {

                // Adding appends the upload to both lists, and positionUri is ignored on this
                // path.
                isAdd = true
                val dialog = ActionSheetDialog(mContext).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                val list = ArrayList<String>()
                list.add("从相册中选择")
                list.add("拍摄照片")
                for (s in list) {
                    dialog.addSheetItem(s, ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(whichButton: Int) {
                            when (whichButton) {
                                1 -> {
                                    this@ApplyAfterSaleActivityNew.toGallery()
                                }
                                2 -> {
                                    this@ApplyAfterSaleActivityNew.toTakePic()
                                }
                            }
                        }
                    })
                }
                dialog.show()
            }
        })


        back_money.clickDelay {
            val dialog = EditDialog(this)

            dialog.setTitle("请输入退款金额")
            dialog.setMessage("不能超过实际支付金额")
            dialog.setYesOnclickListener("确定", object : EditDialog.onYesOnclickListener {
                override fun onYesClick(s: String?) {
                    val parseFloat: Float
                    try {
                        // A null or non-numeric input throws and lands in the catch, so "abc"
                        // shows the error toast.
                        parseFloat = s!!.toFloat()
                    } catch (e: Exception) {
                        toast("您的输入有误")
                        return
                    }
                    if (parseFloat < 0) {
                        toast("您的输入有误")
                        return
                    }
                    // total_back_money stays 0 until the detail loads, so any positive amount is
                    // rejected before then. With pay_price 99.5, an input of 100 is refused and
                    // 99.5 is accepted.
                    if (parseFloat > total_back_money) {
                        toast("不能超过实际支付金额")
                        return
                    }
                    // Kept so that a later detail reload shows the user's amount instead of the
                    // server's.
                    real_back_money = s!!.toFloat()
                    // The trailing "元" is stripped again in applyRefund before sending.
                    back_money.text = s + "元"
                    dialog.dismiss()

                }
            })
            dialog.setNoOnclickListener("取消", object : EditDialog.onNoOnclickListener {
                override fun onNoClick() {
                    dialog.dismiss()
                }
            })
            dialog.show()

        }
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // Replies are told apart by request path.
        if (url == RequestPath.refund_page) {
            onDetailSuccess(model)
        } else if (url == RequestPath.refund_create) {
            // Creating the refund succeeded, so the screen closes.
            finish()
        }
    }

    private var total_back_money = 0f

    private fun onDetailSuccess(model: BaseModel<*>) {
        // The cast matches the entity class requested in getHttpData.
        val entity = model.data as RefundDetailEntity2

        serve_price.text = entity.order.des

        avatar.displayImage(entity.business.avatar)
        hotel_name.text = entity.business.hotel_name

        // Clearing first means the list always holds exactly this one entity.
        dblist.clear()
        dblist.add(entity)


        refundDetailAdapter!!.notifyDataSetChanged()

        // Ceiling for the amount dialog.
        total_back_money = entity.order.pay_price
        back_money.text = "${entity.order_refund.back_money}元"
        // A value of 0 means no amount was entered, so the server's back_money stays shown.
        if (real_back_money != 0f) {
            back_money.text = "${real_back_money.setPriceFormat()}元"
        }
    }

    private var real_back_money = 0f

    private val dblist = java.util.ArrayList<RefundDetailEntity2>()


    override fun getHttpData() {

        // The capacity is only an initial size; the map gets two entries.
        val map: MutableMap<String, String> = HashMap(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext())!!.accessToken


        map["order_goods_id"] = id_2
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.refund_page,
                RefundDetailEntity2::class.java)


    }

    override fun setContentView(): Int {
        return R.layout.activity_order_refund_detail_new
    }

    // httpList and pathList are parallel, and index i in each refers to the same photo.
    internal var httpList = ArrayList<String>()
    internal var pathList = ArrayList<String>()

    private var isAdd = false
    // Index of the photo being replaced, valid only when isAdd is false.
    private var positionUri = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callback gives the compressed file to upload and its local path to display.
        handleCompress(requestCode, resultCode, data) { file, path ->
            ImageUtils().uploadImage(mContext, file, object : ImageUploadListener {
                override fun onUploadSuccess(url: String) {
                    if (!isAdd) {
                        // Replacement assumes positionUri is still within both lists.
                        httpList[positionUri] = url
                        pathList[positionUri] = path
                    } else {
                        httpList.add(url)
                        pathList.add(path)
                    }
                    // The grid is redrawn from local paths, not from URLs.
                    fdv_image2.notifyimagesSetChanged(pathList)
                }

                // On failure neither list changes, so the grid keeps its previous photos.
                override fun onUploadError(error: String) {

                }
            })


        }
    }

    private fun applyRefund() {
        val map = HashMap<String, String>(7)
        // At least one uploaded photo is required, and the URLs are sent joined by commas.
        if (httpList.size > 0) {
            var img = DataFormatUtil.toString(httpList, ",")
            map["user_img"] = img
        } else {
            toast("必须上传相片")
            return
        }


        // The trimmed note must be at least 5 characters long, so a 2-character note is rejected.
        if (cl_refuse_note.getTextTrim().length < 5) {
            toast("请仔细描述申请退货的原因，字数大于5个")
            return
        }


        // The token and id are only added after both checks pass.
        map["token"] = UserUtils.getInstance(BaseApplication.getContext())!!.accessToken

        map["order_goods_id"] = id_2

        // 去掉末尾的“元”
        map["back_money"] = back_money.getTextTrim().substring(0, back_money.getTextTrim().length - 1)

        map["user_note"] = cl_refuse_note.getTextTrim()

        // The response body is requested as Any because onSuccess only needs to know the call
        // succeeded before finishing.
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.refund_create,
                Any::class.java)


    }
}
