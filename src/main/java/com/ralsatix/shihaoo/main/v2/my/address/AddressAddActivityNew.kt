/*
 * Lets the user add or edit one of two kinds of address and submits it through the inherited
 * presenter. The kind is set by address_type: 0 is a receiver form with name, phone and detail
 * fields, and 1 is a form with institution, elder, relation, contact and bed fields. setView picks
 * edit or add mode by whether an "id" extra is present. It installs a save handler on the title
 * bar that checks the active form's fields, builds a parameter map and posts it to a path chosen
 * by mode and kind. Side flows feed shared state: the relation picker sets relations_id and the
 * business search result sets business_id. Any success closes the screen.
 */
package com.ralsatix.shihaoo.main.v2.my.address

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.getTextTrim
import com.alvonix.library.kotlin.toast
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.date.DataPickerDialog2
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.ui.BusinessSearchActivity
import com.ralsatix.shihaoo.main.v2.my.getRelations
import com.ralsatix.shihaoo.main.v2.my.address.entity.AddressEntity2

class AddressAddActivityNew : BaseMvpActivityImp() {

    /**
     * Layout resource inflated for this screen; every findViewById below looks up ids in it.
     */
    override fun setContentView(): Int {
        return R.layout.activity_product_add_addr_new
    }

    /**
     * 0 selects the receiver form and 1 the institution form; only the two tab handlers change it,
     * and the save handler reads it at click time.
     */
    private var address_type = 0
    /**
     * Index of the chosen item in the getRelations() list, sent as "relation". Before any pick it
     * stays 0.
     */
    private var relations_id = 0

    /**
     * Copies a "business_id" extra if present; otherwise the field keeps its initial empty string.
     */
    override fun receiveData() {
        if (intent.getStringExtra("business_id") != null) {
            business_id = intent.getStringExtra("business_id")
        }
    }

    /**
     * Institution id sent with kind-1 saves. It is set from the intent extra or from the
     * BusinessSearchActivity result.
     */
    private var business_id = ""
    override fun setView() {
        // With "isorder" true, the business_name drawables are cleared and no click handler is
        // attached, so the institution cannot be changed from this screen.
        if (intent.getBooleanExtra("isorder", false)) {
            findViewById<TextView>(R.id.business_name).setCompoundDrawables(null, null, null, null)
        } else {
            // Opens the business search with request code 102; onActivityResult reads the reply.
            findViewById<ConstraintLayout>(R.id.relativeLayout1).clickDelay {
                val intent = Intent(mContext, BusinessSearchActivity::class.java)
                intent.putExtra("Business_ID", "Business_ID")
                startActivityForResult(intent, 102)
            }
        }


        // A non-null "id" extra means editing an existing record; that id is added to both edit
        // requests.
        if (intent.getStringExtra("id") != null) {
            if (intent.getStringExtra("business_name") != null) {
                findViewById<TextView>(R.id.business_name).text = intent.getStringExtra("business_name")
            }
            // Edit-mode save: the fields are read when the button is clicked, not when the screen
            // is built.
            setWhiteTitle("修改地址", "保存")
                .setOnRightClickListener(View.OnClickListener { view ->
                    if (address_type == 0) {
                        // Checks stop at the first empty field: a toast is shown and the listener
                        // returns without sending a request.
                        if (findViewById<EditText>(R.id.et_receiver_name).getTextTrim().isEmpty()) {
                            toast(getString(R.string.toast_receiver_name))
                            return@OnClickListener
                        }
                        if (findViewById<EditText>(R.id.et_phone_number).getTextTrim().isEmpty()) {
                            toast(getString(R.string.toast_phone_number))
                            return@OnClickListener
                        }
                        if (findViewById<EditText>(R.id.et_detail_address).getTextTrim().isEmpty()) {
                            toast(getString(R.string.toast_detail_address))
                            return@OnClickListener
                        }


                        // Capacity 10 only sizes the map. Only five entries are put here.
                        var params = HashMap<String, Any?>(10)
                        var user = UserUtils.getInstance(BaseApplication.getContext())
                        params.put("token", user.getAccessToken())
                        params.put("id", intent.getStringExtra("id"))
                        params.put("name", findViewById<EditText>(R.id.et_receiver_name).getTextTrim())
                        params.put("detailed_address", findViewById<EditText>(R.id.et_detail_address).getTextTrim())
                        params.put("mobile", findViewById<EditText>(R.id.et_phone_number).getTextTrim())
                        // The response is parsed as Any; onSuccess ignores it and only closes the
                        // screen.
                        mPresenter.getHttpDataResultEntity(
                            params,
                            TAG,
                            RequestPath.MY_ADDRESS_EDIT,
                            Any::class.java
                        )
                    } else {

                        // The kind-1 edit checks six fields in this order: business_name,
                        // elder_name, tv_relations, phone, user_name, bed_no.
                        if (findViewById<TextView>(R.id.business_name).getTextTrim().isEmpty()) {
                            toast("机构名称不能为空")
                            return@OnClickListener
                        }

                        if (findViewById<EditText>(R.id.elder_name).getTextTrim().isEmpty()) {
                            toast("老人姓名不能为空")
                            return@OnClickListener
                        }

                        if (findViewById<TextView>(R.id.tv_relations).getTextTrim().isEmpty()) {
                            toast("老人关系不能为空")
                            return@OnClickListener
                        }

                        if (findViewById<EditText>(R.id.phone).getTextTrim().isEmpty()) {
                            toast("电话号码不能为空")
                            return@OnClickListener
                        }


                        if (findViewById<EditText>(R.id.user_name).getTextTrim().isEmpty()) {
                            toast("您的姓名不能为空")
                            return@OnClickListener
                        }

                        if (findViewById<EditText>(R.id.bed_no).getTextTrim().isEmpty()) {
                            toast("床位号不能为空")
                            return@OnClickListener
                        }
                        var params = HashMap<String, Any?>(10)
                        var user = UserUtils.getInstance(BaseApplication.getContext())
                        params.put("token", user.getAccessToken())
                        // business_id comes from the extra or from the latest search result,
                        // whichever was set last.
                        params.put("business_id", business_id)
                        params.put("id", intent.getStringExtra("id"))
                        params.put("bed_no", findViewById<EditText>(R.id.bed_no).getTextTrim())
                        params.put("user_name", findViewById<EditText>(R.id.user_name).getTextTrim())
                        params.put("phone", findViewById<EditText>(R.id.phone).getTextTrim())
                        params.put("elder_name", findViewById<EditText>(R.id.elder_name).getTextTrim())
                        // The picker index is sent, not the text shown in tv_relations. For
                        // example, picking the third entry sends 2.
                        params.put("relation", relations_id)
                        mPresenter.getHttpDataResultEntity(
                            params,
                            TAG,
                            RequestPath.address_edit,
                            Any::class.java
                        )
                    }
                })
        } else {

            // Add mode pre-fills the institution name the same way as edit mode.
            if (intent.getStringExtra("business_name") != null) {
                findViewById<TextView>(R.id.business_name).text = intent.getStringExtra("business_name")
            }
            // Add-mode save: it matches the edit handler except that no "id" is sent and the add
            // paths are used.
            setWhiteTitle("新增地址", "保存").setOnRightClickListener(View.OnClickListener { view ->

                //我的地址
                if (address_type == 0) {
                    if (findViewById<EditText>(R.id.et_receiver_name).getTextTrim().isEmpty()) {
                        toast(getString(R.string.toast_receiver_name))
                        return@OnClickListener
                    }
                    if (findViewById<EditText>(R.id.et_phone_number).getTextTrim().isEmpty()) {
                        toast(getString(R.string.toast_phone_number))
                        return@OnClickListener
                    }
                    if (findViewById<EditText>(R.id.et_detail_address).getTextTrim().isEmpty()) {
                        toast(getString(R.string.toast_detail_address))
                        return@OnClickListener
                    }


                    // Same three receiver fields as the edit request, without "id".
                    var params = HashMap<String, Any?>(10)
                    var user = UserUtils.getInstance(BaseApplication.getContext())
                    params.put("token", user.getAccessToken())
                    params.put("name", findViewById<EditText>(R.id.et_receiver_name).getTextTrim())
                    params.put("detailed_address", findViewById<EditText>(R.id.et_detail_address).getTextTrim())
                    params.put("mobile", findViewById<EditText>(R.id.et_phone_number).getTextTrim())
                    mPresenter.getHttpDataResultEntity(
                        params,
                        TAG,
                        RequestPath.MY_ADDRESS_ADD_v6,
                        Any::class.java
                    )
                } else {


                    // The kind-1 add checks five fields and starts at elder_name. Unlike the edit
                    // path, business_name is not checked.
                    if (findViewById<EditText>(R.id.elder_name).getTextTrim().isEmpty()) {
                        toast("老人姓名不能为空")
                        return@OnClickListener
                    }

                    if (findViewById<TextView>(R.id.tv_relations).getTextTrim().isEmpty()) {
                        toast("老人关系不能为空")
                        return@OnClickListener
                    }

                    if (findViewById<EditText>(R.id.phone).getTextTrim().isEmpty()) {
                        toast("电话号码不能为空")
                        return@OnClickListener
                    }


                    if (findViewById<EditText>(R.id.user_name).getTextTrim().isEmpty()) {
                        toast("您的姓名不能为空")
                        return@OnClickListener
                    }

                    if (findViewById<EditText>(R.id.bed_no).getTextTrim().isEmpty()) {
                        toast("床位号不能为空")
                        return@OnClickListener
                    }


                    // token, business_id, bed_no, user_name, phone, elder_name and relation, with
                    // no "id".
                    var params = HashMap<String, Any?>(10)
                    var user = UserUtils.getInstance(BaseApplication.getContext())
                    params.put("token", user.getAccessToken())
                    params.put("business_id", business_id)
                    params.put("bed_no", findViewById<EditText>(R.id.bed_no).getTextTrim())
                    params.put("user_name", findViewById<EditText>(R.id.user_name).getTextTrim())
                    params.put("phone", findViewById<EditText>(R.id.phone).getTextTrim())
                    params.put("elder_name", findViewById<EditText>(R.id.elder_name).getTextTrim())
                    params.put("relation", relations_id)
                    // Only this request asks for AddressEntity2 as the response type. onSuccess
                    // still ignores the parsed model.
                    mPresenter.getHttpDataResultEntity(
                        params,
                        TAG,
                        RequestPath.address_add,
                        AddressEntity2::class.java
                    )
                }

            })
        }



        // Clicking the relation row opens the picker that fills tv_relations and relations_id.
        findViewById<ConstraintLayout>(R.id.relativeLayout45).clickDelay {
            showDialogRelations()
        }

        // Switches to the receiver form: it shows linear_layout_myself and iv_my_address and hides
        // the institution counterparts.
        findViewById<RelativeLayout>(R.id.tab_my_address).clickDelay {
            // The guard skips the visibility updates when this kind is already active. Field
            // contents are kept when switching.
            if (address_type != 0) {
                address_type = 0
                findViewById<LinearLayout>(R.id.linear_layout_myself).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linear_layout_old).visibility = View.GONE

                findViewById<ImageView>(R.id.iv_my_address).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_old_address).visibility = View.GONE
            }
        }

        // Mirror of the receiver tab: it sets kind 1 and shows linear_layout_old and
        // iv_old_address.
        findViewById<RelativeLayout>(R.id.tab_old_address).clickDelay {
            if (address_type != 1) {
                address_type = 1
                findViewById<LinearLayout>(R.id.linear_layout_myself).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linear_layout_old).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.iv_my_address).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_old_address).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every successful request, whether add or edit and of either kind, ends the activity; model
     * and url are not read.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        finish()
    }

    /**
     * Keeps the base class handling, then logs the message. The screen stays open so the user can
     * retry.
     */
    override fun onError(str: String?) {
        super.onError(str)
        Log.e("----------", "  -----   " + str)
    }

    /**
     * Builds a picker over getRelations() with the first item preselected. The selection reaches
     * the rest of the class only through tv_relations and relations_id.
     */
    private fun showDialogRelations() {

        DataPickerDialog2.Builder(this)

            .setData(getRelations())
            .setSelection(0)
            .setTitle("取消").setOnDataSelectedListener(object : DataPickerDialog2.OnDataSelectedListener {
                // The shown text fills tv_relations, which the save checks require to be
                // non-empty. The position becomes the value sent as "relation".
                override fun onDataSelected(itemValue: String, position: Int) {
                    findViewById<TextView>(R.id.tv_relations).text = itemValue
                    relations_id = position
                }

                // Cancelling leaves the previous relation text and id unchanged.
                override fun onCancel() {

                }
            }).create().show()
    }


    /**
     * Calls super first, then handles the business search reply.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The branch is chosen by the result code 102, not by the request code, so any started
        // activity that returns 102 updates the institution.
        if (resultCode == 102) {
            // data!! throws if the reply carries no intent, so a returning activity that uses
            // result code 102 must supply one.
            findViewById<TextView>(R.id.business_name).text = data!!.getStringExtra("business_name")

            // The new id replaces any id from the launch extra and is used by later kind-1 saves.
            business_id = data!!.getStringExtra("business_id")
        }
    }


}
