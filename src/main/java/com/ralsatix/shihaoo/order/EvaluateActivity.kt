/*
 * Loads one order's goods by its id and lists them so the user can rate each item, write text and
 * attach photos. It then sends every item's rating together with a star rating for the shop in one
 * request. receiveData sets id before getHttpData or onClick use it. The adapter's photo callback
 * records the tapped item, the photo slot and whether to add or replace in shared fields, and
 * onActivityResult reads them once the picked picture is compressed and uploaded. onSuccess
 * handles both network replies and tells them apart by request path.
 */
package com.ralsatix.shihaoo.order

import android.content.Intent
import android.util.Log
import android.view.View
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.handleCompress
import com.telrenex.library.kotlin.toGallery
import com.telrenex.library.kotlin.toTakePic
import com.telrenex.library.tool.DataFormatUtil
import com.telrenex.library.weight.onclick.SingleClick
import com.telrenex.library.weight.other.ActionSheetDialog
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.image.ImageUploadListener
import com.ralsatix.shihaoo.image.ImageUtils
import com.ralsatix.shihaoo.main.event.OrderEvent
import com.ralsatix.shihaoo.order.adapter.EvaluateAdapter
import com.ralsatix.shihaoo.order.entity.EvaluateEntity
import com.ralsatix.shihaoo.order.entity.OrderDetailEntity
import com.ralsatix.shihaoo.product.detail.entity.DetailBeanV5
import kotlinx.android.synthetic.main.activity_over_order.*
import org.greenrobot.eventbus.EventBus

class EvaluateActivity : BaseMvpActivityImp(), View.OnClickListener {

    private lateinit var id: String
    /**
     * Holds the same goods the adapter shows. Each item's goods object also carries the user's
     * input (backStar, name, httpList, pathList), which is read back at submit.
     */
    internal var list = ArrayList<DetailBeanV5.OrderGoodsBean>()
    internal lateinit var evaluateAdapter: EvaluateAdapter
    private lateinit var entity: DetailBeanV5
    /**
     * Index into list of the item whose photo was tapped.
     */
    internal var pos: Int = 0
    /**
     * Index into that item's httpList and pathList; it is only used when isAdd is false.
     */
    internal var listPos: Int = 0
    /**
     * True appends the uploaded photo to the item's lists; false overwrites the entry at listPos.
     */
    internal var isAdd: Boolean = false

    override fun receiveData() {
        id = intent.getStringExtra("id")
    }

    override fun getHttpData() {
        val map = HashMap<String, Any>(5)
        val instance = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = instance.accessToken
        map.put("token", accessToken)
        map.put("id", id)
        // Asks for order_detail and parses the reply as DetailBeanV5. The reply fills the form in
        // onSuccess.
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.order_detail, DetailBeanV5::class.java, false)
    }


    override fun setView() {

        setWhiteTitle("评价晒单")

        evaluateAdapter = EvaluateAdapter(R.layout.activity_evaluate, list)

        evaluateAdapter.setGoodsChangeListener(object : EvaluateAdapter.fdvAddListener {
            override fun onAdd(position: Int, listPo: Int, add: Boolean) {
                // These are stored before the dialog opens, because the picture result comes back
                // later through onActivityResult with no position attached.
                pos = position
                listPos = listPo
                isAdd = add
                ActionSheetDialog(mContext).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .apply {
                            // The first option picks from the album and the second takes a photo.
                            arrayListOf("从相册中选择", "拍摄照片").forEach {
                                addSheetItem(it, ActionSheetDialog.SheetItemColor.Blue) { which ->
                                    when (which) {
                                        1 -> toGallery()
                                        2 -> toTakePic()
                                    }
                                }
                            }
                            show()
                        }


            }
        })
        rv_content.setAdapterL(evaluateAdapter)

        // The shop rating starts at 5 of 5 stars.
        mr_star.numStars = 5
        mr_star.rating = 5f
        submit_btn.setOnClickListener(this)
    }


    override fun onSuccess(model: BaseModel<*>, url: String) {

        if (url == RequestPath.order_detail) {
            entity = model.data as DetailBeanV5
            // Appends the server's goods to the list the adapter already holds, then
            // notifyDataSetChanged redraws it.
            list.addAll(entity.order_goods)

            iv_avator.displayImage(entity.business.avatar)
            hotel_name.text = entity.business.hotel_name
            evaluateAdapter.notifyDataSetChanged()
        } else if (url == RequestPath.order_comment_create) {
            // Posts an OrderEvent for subscribers, then opens OrderMyActivity with page "0".
            EventBus.getDefault().post(OrderEvent())
            var intent = Intent(mContext, OrderMyActivity::class.java)
            intent.putExtra("page", "0")
            startActivity(intent)

        }
    }


    // The form keeps its goods, with what the user typed and picked, when the user comes back to it.
    override fun onlyFirstLoad(): Boolean {
        return true
    }

    override fun setContentView(): Int {
        return R.layout.activity_over_order
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.submit_btn -> {
                var commitList = ArrayList<EvaluateEntity>()

                val map = HashMap<String, Any>(11)
                // Builds form-style keys per item. For example, the second item gets
                // comments[1][goods_star].
                list.forEachIndexed { i, bean ->
                    val entity = EvaluateEntity()
                    if (bean.goods.httpList.size==0){
                        entity.comment_img = ""
                    }else{
                        entity.comment_img = DataFormatUtil.toString(bean.goods.httpList, ",")
                    }
                    map.put("comments[$i][id]", bean.id)

                    // toInt truncates, so a backStar of 4.5 is sent as "4".
                    map.put("comments[$i][goods_star]", bean.goods.backStar.toInt().toString())
                    map.put("comments[$i][content]", bean.goods.name)
                    // Joins photo URLs with commas. For example, ["a","b"] is sent as "a,b".
                    map.put("comments[$i][img_url]", DataFormatUtil.toString(bean.goods.httpList, ","))


                    entity.comment = bean.goods.name
                    entity.star = bean.goods.backStar.toInt().toString()
                    entity.id = bean.id.toString()
                    commitList.add(entity)
                }

                val instance = UserUtils.getInstance(BaseApplication.getContext())
                val accessToken = instance.accessToken
                map.put("token", accessToken)
                map.put("order_id", id)
                // Sent as an Int. The default rating of 5f is sent as 5.
                map.put("business_star", mr_star.rating.toInt())
                mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.order_comment_create, Any::class.java)
            }

        }

    }

    fun getData() {
        val map = HashMap<String, Any>(5)
        val instance = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = instance.accessToken
        map.put("token", accessToken)
        map.put("order_id", id)
        // Requests payment_order_show and parses the reply as OrderDetailEntity.
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.payment_order_show, OrderDetailEntity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the compressed image and its original path on for upload.
        handleCompress(requestCode, resultCode, data) { imgUrl, originPath ->
            ImageUtils().uploadImage(mContext, imgUrl, object : ImageUploadListener {
                override fun onUploadSuccess(url: String) {
                    Log.e("----------", "  url    $url")
                    if (!isAdd) {
                        // Replacing needs listPos to be within the lists' bounds. httpList and
                        // pathList are changed together so their indexes stay aligned.
                        list[pos].goods.httpList[listPos] = url
                        list[pos].goods.pathList[listPos] = originPath
                    } else {
                        list[pos].goods.httpList.add(url)
                        list[pos].goods.pathList.add(originPath)

                    }

                    evaluateAdapter.notifyDataSetChanged()

                }

                // A failed upload leaves the item's photo lists unchanged.
                override fun onUploadError(error: String) {
                }

            })
        }
    }

}
