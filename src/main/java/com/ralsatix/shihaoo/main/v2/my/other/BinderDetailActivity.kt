/*
 * Shows one elder-binding record fetched from the elder_bind_show endpoint, using the id passed in
 * the launching intent. receiveData stores the id, and getHttpData sends it with the user's token.
 * onSuccess casts the result to BinderDetailEntity, fills the text views and picks the status view
 * and title from the status code.
 */
package com.ralsatix.shihaoo.main.v2.my.other

import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v2.my.other.entity.BinderDetailEntity
import kotlinx.android.synthetic.main.activity_my_binding_older.*

class BinderDetailActivity : BaseMvpActivityImp() {
    // Record id taken from the "id" extra; it is 0 when the extra is missing.
    private var id_2: Int = 0
    override fun receiveData() {
        id_2 = intent.getIntExtra("id", 0)
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        // This cast matches the response type requested in getHttpData.
        val entity = model.data as BinderDetailEntity
        avatar.displayImage(entity.avatar)
        elder_name.text = entity.elder_name.toString()
        hotel_name.text = entity.hotel_name.toString()
        address.text = entity.address.toString()
        name.text = entity.name.toString()
        phone.text = entity.phone.toString()
        created_at.text = entity.created_at.toString()
        // Statuses 0, 1 and 2 each reveal their own view and set a title; any other value changes
        // neither the status views nor the title.
        when(entity.status){
            0->{
                status_0.visible()
                setWhiteTitle("申请中")
            }
            1->{
                status_1.visible()
                setWhiteTitle("已绑定")
            }
            2->{
                status_2.visible()
                setWhiteTitle("已拒绝")
            }
        }
    }

    override fun setView() {
    }

    override fun getHttpData() {
        val map = HashMap<String, Any>(5)
        val instance = UserUtils.getInstance(BaseApplication.getContext())
        val accessToken = instance.accessToken
        map.put("token", accessToken)
        map.put("id", id_2)
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.elder_bind_show, BinderDetailEntity::class.java)

    }

    override fun setContentView(): Int {
        return R.layout.activity_my_binding_older
    }

}
