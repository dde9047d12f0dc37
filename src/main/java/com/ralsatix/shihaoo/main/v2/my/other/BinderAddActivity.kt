/*
 * Collects the details for an application to bind an elder to a business and submits them to the
 * users_apply endpoint. The business comes back from BusinessSearchActivity through
 * onActivityResult, and the relation comes from a picker that stores its position. The title bar's
 * right action validates the form, sends the request and shows a progress dialog. onSuccess
 * dismisses it, may open the chosen business, posts a BindEvent and closes the screen.
 */
package com.ralsatix.shihaoo.main.v2.my.other

import android.content.Intent
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.getTextTrim
import com.alvonix.library.kotlin.isEmpty
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.date.DataPickerDialog2
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.home.ui.BusinessSearchActivity
import com.ralsatix.shihaoo.main.event.BindEvent
import com.ralsatix.shihaoo.main.v2.my.getRelations
import kotlinx.android.synthetic.main.my_activity_address_bind_older.*
import org.greenrobot.eventbus.EventBus

class BinderAddActivity : BaseMvpActivityImp() {
    /**
     * Index of the picked entry in getRelations(), sent as "relation"; it stays 0 until a pick is
     * made.
     */
    private var relations_id: Int = 0
    /**
     * Set only from the search screen's result, sent as is, and parsed with toInt() in onSuccess.
     */
    private var business_id: String = ""
    override fun setView() {
        // The token is added first, then each field is checked in turn; the first empty one shows
        // a toast and aborts, so no request is sent on partial input.
        setWhiteTitle("绑定老人","提交").setOnRightClickListener {
            val map = HashMap<String, Any>(5)
            val instance = UserUtils.getInstance(BaseApplication.getContext())
            val accessToken = instance.accessToken
            map.put("token",accessToken)
            if (business_name.isEmpty()){
                toast("机构名称不能为空")
                return@setOnRightClickListener
            }
            if (elder_name.isEmpty()){
                toast("老人姓名不能为空")
                return@setOnRightClickListener
            }
            // tv_relations is written only by the picker, so passing this check means relations_id
            // came from a user choice rather than the default 0.
            if (tv_relations.isEmpty()){
                toast("老人关系不能为空")
                return@setOnRightClickListener
            }
            if (phone.isEmpty()){
                toast("电话号码不能为空")
                return@setOnRightClickListener
            }
            if (name.isEmpty()){
                toast("您的姓名不能为空")
                return@setOnRightClickListener
            }
            map.put("business_id",business_id)
            map.put("elder_name",elder_name.getTextTrim())
            map.put("relation",relations_id)
            map.put("phone",phone.getTextTrim())
            map.put("name",name.getTextTrim())
            isFirstFill=true
            mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.users_apply, Any::class.java, true)
            showDialog()
        }
        relativeLayout1.clickDelay {
            val intent = Intent(mContext, BusinessSearchActivity::class.java)
            intent.putExtra("Business_ID", "Business_ID")
            startActivityForResult(intent, 102)
        }
        relativeLayout45.clickDelay {
            showDialogRelations()
        }

    }

    private fun showDialogRelations() {
        val build:DataPickerDialog2 = DataPickerDialog2.Builder(this).setData(getRelations()).setSelection(0)
                .setTitle("取消")
                .setOnDataSelectedListener(object : DataPickerDialog2.OnDataSelectedListener {
                    // position indexes getRelations(); for example, picking the third entry stores
                    // 2.
                    override fun onDataSelected(itemValue: String, position: Int) {
                        tv_relations.text = itemValue
                        relations_id = position
                    }

                    override fun onCancel() {
                    }
                }).create()
        build.show()
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        dismissDialog()
        // Only a caller that set firstBinder=true is led on to BusinessActivity for the chosen
        // business.
        if (intent.getBooleanExtra("firstBinder",false)){
            val intent = Intent(mContext, BusinessActivity::class.java)
            intent.putExtra("id", business_id.toInt())
            startActivity(intent)
        }
        // Posted on every success so subscribed screens can react to the new binding.
        EventBus.getDefault().post(BindEvent())
        finish()
    }


    override fun setContentView(): Int {
        return R.layout.my_activity_address_bind_older
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The business search screen reports its pick with result code 102
        when (resultCode){
            // Only resultCode is matched and requestCode is ignored, so any result returned with
            // code 102 is taken as a business pick.
            102 ->{
                business_name.text = data!!.getStringExtra("business_name")
                business_id = data.getStringExtra("business_id")!!
            }


        }
    }
}
