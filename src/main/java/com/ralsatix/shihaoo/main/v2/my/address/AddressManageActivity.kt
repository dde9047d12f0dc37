/*
 * Shows the user's addresses in two lists and lets the user delete or edit entries in the second
 * list. getHttpData sends the stored access token to address_list. When that request succeeds,
 * onSuccess fills the first RecyclerView with elder_address and the second with user_address,
 * hiding a section header when its list is empty. A delete confirmed in the dialog posts to
 * address_remove. A success for any path other than address_list falls into the else branch and
 * starts a fresh list request, so the screen redraws from server data.
 */
package com.ralsatix.shihaoo.main.v2.my.address

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alvonix.library.kotlin.clickItemChildDelay
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.other.AlertDialog
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v2.my.adapter.AddressAdapter
import com.ralsatix.shihaoo.main.v2.my.adapter.AddressAdapter2
import com.ralsatix.shihaoo.order.entity.AddressEntity

class AddressManageActivity : BaseMvpActivityImp() {
    override fun setView() {
        // The right-hand title action opens AddressAddActivityNew with no extras, unlike the edit
        // path below, which passes the address id and business.
        setWhiteTitle("地址管理", "新增").setOnRightClickListener(View.OnClickListener {
            gotoActivity(AddressAddActivityNew::class.java)
        })
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.address_list) {
            // The empty image is hidden first so that a reload which now has entries clears an
            // earlier empty state; it is made visible again only when both lists are empty.
            findViewById<View>(R.id.iv_empty).gone()
            var entity = model.data as AddressEntity
            var recycleAdapter = AddressAdapter(R.layout.item_my_recycle_address, entity.elder_address)
            findViewById<RecyclerView>(R.id.recyclerView).setAdapterL(recycleAdapter)
            if (entity.elder_address.isEmpty()) findViewById<LinearLayout>(R.id.ll_1).gone()

            var recycleAdapter2 = AddressAdapter2(R.layout.item_my_recycle_address, entity.user_address)
            findViewById<RecyclerView>(R.id.recyclerView2).setAdapterL(recycleAdapter2)
            if (entity.user_address.isEmpty()) findViewById<TextView>(R.id.ll_2).gone()
            // Only the second list handles child clicks. Position i indexes the same
            // entity.user_address list that was given to the adapter, so the ids read below belong
            // to the tapped row.
            recycleAdapter2.clickItemChildDelay { view, i ->
                when (view.id) {
                    R.id.iv_delete -> {
                        val dialog = AlertDialog(this)
                        dialog.setTitle("温馨提示")
                        dialog.setMessage("是否确认删除地址？")
                        dialog.setYesOnclickListener("确定", object : AlertDialog.onYesOnclickListener {
                            override fun onYesClick(str: String?) {
                                // The removal request is sent before the dialog is dismissed. The
                                // list is not changed locally; it is refreshed when the removal
                                // succeeds, through the else branch of onSuccess.
                                deleteAddress(entity.user_address[i].id.toString())
                                dialog.dismiss()
                            }
                        })
                        dialog.setNoOnclickListener("取消", object : AlertDialog.onNoOnclickListener {
                            override fun onNoClick() {
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    }
                    R.id.iv_edit -> {
                        var intent = Intent(mContext, AddressAddActivityNew::class.java)
                        // All three extras are passed as strings: the address id plus the id and
                        // hotel_name of its business, so an id of 12 arrives as "12".
                        intent.putExtra("id", entity.user_address[i].id.toString())
                        intent.putExtra("business_id", entity.user_address[i].business.id.toString())
                        intent.putExtra("business_name", entity.user_address[i].business.hotel_name.toString())
                        startActivity(intent)
                    }
                }
            }
            if ((entity.elder_address == null || entity.elder_address.size == 0) && (entity.user_address == null || entity.user_address.size == 0)) {
                findViewById<View>(R.id.iv_empty).visible()
            }
        } else {
            // Reached after every successful request that is not the list fetch, which here is the
            // address_remove call from deleteAddress.
            this.getHttpData()
        }
    }

    override fun getHttpData() {
        // The map is created with an initial capacity of 5 but holds only the token here.
        var map = HashMap<String, Any>(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.address_list, AddressEntity::class.java)
    }

    fun deleteAddress(id: String) {
        var map = HashMap<String, Any>(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["id"] = id
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.address_remove, Any::class.java)
    }

    override fun setContentView(): Int {
        return R.layout.my_activity_address_manager
    }
}
