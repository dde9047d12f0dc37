/*
 * Shows shipment tracking for one order item. The id comes from the launching intent, and a
 * request for express info is sent with the user's access token. A successful response fills the
 * header text views, optionally loads a logo image, and hands the tracking entries to the list
 * adapter. The views and adapter must be set up in setView before the response arrives, since
 * onSuccess writes to them directly.
 */
package com.ralsatix.shihaoo.order.logistics

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.TokenUtils
import com.ralsatix.shihaoo.order.logistics.entity.LogisticEntity

class LogisticsActivity : BaseMvpActivityImp() {


    lateinit var ivAvator: ImageView

    lateinit var tvName: TextView

    lateinit var tvNumber: TextView

    lateinit var tvStatus: TextView

    lateinit var recyclerView: RecyclerView
    /**
     * Read from the "order_goods_id" intent extra; while it is null or empty, no request is sent.
     */
    private var order_goods_id: String? = null
    private var adapter: LogisticsAdapter? = null


    override fun setContentView(): Int {
        return R.layout.activity_logistics
    }

    override fun setView() {
        setWhiteTitle("物流信息")
        ivAvator = findViewById(R.id.iv_avator)
        tvName = findViewById(R.id.tv_name)
        tvNumber = findViewById(R.id.tv_number)
        tvStatus = findViewById(R.id.tv_status)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Created before getHttpData runs so onSuccess can pass rows to it.
        adapter = LogisticsAdapter()
        recyclerView.adapter = adapter
        getHttpData()
    }

    override fun receiveData() {
        this.order_goods_id = intent.getStringExtra("order_goods_id")
    }

    override fun getHttpData() {
        // With no id, the method returns before the loading dialog opens, so the screen stays
        // blank.
        if (TextUtils.isEmpty(order_goods_id)) {
            return
        }
        showDialog()
        val infoArgs = HashMap<String, String>()
        val tokenUtils: TokenUtils = TokenUtils.getInstance(BaseApplication.getContext())
        infoArgs["token"] = tokenUtils.accessToken
        // The id is sent under the "order_id" key; the !! cannot throw because the empty check
        // above already excluded null.
        infoArgs["order_id"] = order_goods_id!!
        mPresenter.getHttpDataResultEntity(
            infoArgs,
            TAG,
            RequestPath.order_express_info,
            LogisticEntity::class.java,
            false
        )
    }

    override fun onSuccess(baseModel: BaseModel<*>, url: String) {
        if (url == RequestPath.order_express_info) {
            val entity = baseModel.data as LogisticEntity
            tvStatus.text = entity.deliveryStatusName
            tvName.text = entity.expName
            tvNumber.text = entity.number
            // A logo is loaded only when the response carries a non-empty URL.
            if (!TextUtils.isEmpty(entity.logo)) {
                Glide.with(this)
                    .asBitmap()
                    .load(entity.logo)
                    .into(ivAvator)
            }
            adapter!!.setNewData(entity.list)
            dismissDialog()
        }
    }


}
