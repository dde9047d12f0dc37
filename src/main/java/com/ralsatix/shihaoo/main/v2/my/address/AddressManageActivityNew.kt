/*
 * Shows two address lists built from the address_list_v6 response. getHttpData requests that path
 * with the access token. When it succeeds, onSuccess merges the elder build_address and
 * un_build_address lists into the first RecyclerView and copies receiving_address into the second.
 * A section header is hidden when its list is empty, and the empty image appears only when both
 * lists end up empty. A success for any other path triggers a new list request.
 */
package com.ralsatix.shihaoo.main.v2.my.address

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
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v2.my.adapter.AddressAdapterMy
import com.ralsatix.shihaoo.main.v2.my.adapter.AddressAdapterOld
import com.ralsatix.shihaoo.main.v2.my.address.entity.BuildAddress
import com.ralsatix.shihaoo.main.v2.my.address.entity.ReceivingAddress
import com.ralsatix.shihaoo.order.entity.CartSubmitEntityNew

class AddressManageActivityNew : BaseMvpActivityImp() {
    override fun setView() {
        // The title action opens AddressAddActivityNew with no extras.
        setWhiteTitle("地址管理", "新增").setOnRightClickListener(View.OnClickListener {
            gotoActivity(AddressAddActivityNew::class.java)
        })
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.address_list_v6) {
            findViewById<View>(R.id.iv_empty).gone()
            // Each source list is copied only when it is non-null and non-empty, so null lists
            // from the response become empty ArrayLists instead of reaching the adapters. For
            // example, 2 build entries and 3 un-build entries give a first list of 5, with the
            // build entries first.
            var entity = model.data as CartSubmitEntityNew.AddressBean
            var list = ArrayList<BuildAddress>()
            if (entity.elder_address.build_address != null && entity.elder_address.build_address.size != 0) list.addAll(entity.elder_address.build_address)
            if (entity.elder_address.un_build_address != null && entity.elder_address.un_build_address.size != 0) list.addAll(entity.elder_address.un_build_address)
            var list2 = ArrayList<ReceivingAddress>()
            if (entity.receiving_address != null && entity.receiving_address.size != 0) list2.addAll(entity.receiving_address)
            var recycleAdapter = AddressAdapterOld(R.layout.item_my_recycle_address, list)
            findViewById<RecyclerView>(R.id.recyclerView).setAdapterL(recycleAdapter)
            if (list.size == 0) findViewById<LinearLayout>(R.id.ll_1).gone()

            var recycleAdapter2 = AddressAdapterMy(R.layout.item_my_recycle_address, list2)
            findViewById<RecyclerView>(R.id.recyclerView2).setAdapterL(recycleAdapter2)
            if (list2.size == 0) findViewById<TextView>(R.id.ll_2).gone()
            recycleAdapter2.clickItemChildDelay { view, i ->
                when (view.id) {
                    R.id.iv_delete -> {
                    }
                    R.id.iv_edit -> {
                    }
                }
            }
            // This checks the merged lists, so the empty image shows only when all three source
            // lists were null or empty.
            if (list.size == 0 && list2.size == 0) {
                findViewById<View>(R.id.iv_empty).visible()
            }
        } else {
            // Any successful request other than the list fetch leads back here and reloads both
            // lists.
            this.getHttpData()
        }
    }

    override fun getHttpData() {
        var map = HashMap<String, Any>(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.address_list_v6, CartSubmitEntityNew.AddressBean::class.java)
    }

    private fun deleteAddress(id: String) {
        // Same request shape as the list call, with the address id added; its success reloads the
        // lists through the else branch of onSuccess.
        var map = HashMap<String, Any>(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        map["id"] = id
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.address_remove, Any::class.java)
    }

    override fun setContentView(): Int {
        return R.layout.my_activity_address_manager_new
    }
}
