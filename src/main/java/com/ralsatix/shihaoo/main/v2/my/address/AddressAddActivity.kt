/*
 * Collects an address form and submits it through mPresenter: with an "id" extra it posts to
 * RequestPath.address_edit, otherwise to RequestPath.address_add. business_id comes from the
 * intent in receiveData or from BusinessSearchActivity's result in onActivityResult. relations_id
 * comes from the picker in showDialogRelations. Both fields are read only when the save button
 * builds the request map, and any success callback simply finishes the activity.
 */
package com.ralsatix.shihaoo.main.v2.my.address

import android.annotation.SuppressLint
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.widget.EditText
import android.widget.TextView
import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.textTrim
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

class AddressAddActivity : BaseMvpActivityImp() {

    override fun setContentView(): Int {
        return R.layout.activity_product_add_addr
    }

    /**
     * Sent as-is in both requests; it stays empty if neither the intent nor a search result
     * supplies one.
     */
    private var business_id = ""
    /**
     * Holds the index of the picked entry in getRelations(), not its text; it is 0 until the
     * picker reports a choice.
     */
    private var relations_id = 0

    @SuppressLint("SetTextI18n")
    override fun setView() {
        // With isorder true the institution is fixed: the row's drawables are cleared and no click
        // opens the search screen.
        if (intent.getBooleanExtra("isorder", false)){
            findViewById<TextView>(R.id.business_name).setCompoundDrawables(null, null, null, null)
        }else{
            findViewById<ConstraintLayout>(R.id.relativeLayout1).clickDelay {
                val intent = Intent(mContext, BusinessSearchActivity::class.java)
                intent.putExtra("Business_ID", "Business_ID")
                // The reply is handled in onActivityResult, which checks for result code 102
                // rather than this request code.
                startActivityForResult(intent, 102)
            }
        }
        // An id extra means edit mode; the title, the required fields and the endpoint differ
        // between the two branches.
        if (intent.getStringExtra("id") != null) {
            if (intent.getStringExtra("business_name") != null) {
                findViewById<TextView>(R.id.business_name).text = intent.getStringExtra("business_name")
            }
            setWhiteTitle("修改地址", "保存").setOnRightClickListener {
                // Checks run top to bottom and only the first empty field is reported; the request
                // goes out only when all of them pass. Edit mode also requires business_name,
                // which add mode does not check.
                when {
                    findViewById<TextView>(R.id.business_name).textTrim.isEmpty() -> toast("机构名称不能为空")
                    findViewById<EditText>(R.id.elder_name).textTrim.isEmpty() -> toast("老人姓名不能为空")
                    findViewById<TextView>(R.id.tv_relations).textTrim.isEmpty() -> toast("老人关系不能为空")
                    findViewById<EditText>(R.id.phone).textTrim.isEmpty() -> toast("电话号码不能为空")
                    findViewById<EditText>(R.id.user_name).textTrim.isEmpty() -> toast("您的姓名不能为空")
                    findViewById<EditText>(R.id.bed_no).textTrim.isEmpty() -> toast("床位号不能为空")
                    else -> {
                        val map: HashMap<String, Any> = HashMap(10)
                        val instance = UserUtils.getInstance(BaseApplication.getContext())
                        val accessToken = instance.accessToken
                        map["token"] = accessToken
                        map["business_id"] = business_id
                        map["id"] = intent.getStringExtra("id")
                        map["bed_no"] = findViewById<EditText>(R.id.bed_no).textTrim
                        map["user_name"] = findViewById<EditText>(R.id.user_name).textTrim
                        map["phone"] = findViewById<EditText>(R.id.phone).textTrim
                        map["elder_name"] = findViewById<EditText>(R.id.elder_name).textTrim
                        map["relation"] = relations_id
                        // Edit responses are parsed as Any, so nothing from the reply is used;
                        // onSuccess just finishes the screen.
                        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.address_edit, Any::class.java)
                    }
                }
            }
        } else {
            if (intent.getStringExtra("business_name") != null) {
                findViewById<TextView>(R.id.business_name).text = intent.getStringExtra("business_name")
            }
            setWhiteTitle("新增地址", "保存").setOnRightClickListener {
                when {
                    findViewById<EditText>(R.id.elder_name).textTrim.isEmpty() -> toast("老人姓名不能为空")
                    findViewById<TextView>(R.id.tv_relations).textTrim.isEmpty() -> toast("老人关系不能为空")
                    findViewById<EditText>(R.id.phone).textTrim.isEmpty() -> toast("电话号码不能为空")
                    findViewById<EditText>(R.id.user_name).textTrim.isEmpty() -> toast("您的姓名不能为空")
                    findViewById<EditText>(R.id.bed_no).textTrim.isEmpty() -> toast("床位号不能为空")
                    else -> {
                        val map: HashMap<String, Any> = HashMap(10)
                        val instance = UserUtils.getInstance(BaseApplication.getContext())
                        val accessToken = instance.accessToken
                        map["token"] = accessToken
                        map["business_id"] = business_id
                        map["bed_no"] = findViewById<EditText>(R.id.bed_no).textTrim
                        map["user_name"] = findViewById<EditText>(R.id.user_name).textTrim
                        map["phone"] = findViewById<EditText>(R.id.phone).textTrim
                        map["elder_name"] = findViewById<EditText>(R.id.elder_name).textTrim
                        map["relation"] = relations_id
                        // Add mode sends no id; the reply is parsed as AddressEntity2, but
                        // onSuccess ignores the model.
                        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.address_add, AddressEntity2::class.java)
                    }
                }
            }
        }
        findViewById<ConstraintLayout>(R.id.relativeLayout45).clickDelay {
             showDialogRelations()
        }
    }


    /**
     * Runs for either endpoint and ignores model and url, so any reported success closes the form.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        finish()
    }


    /**
     * Shows getRelations() with the first entry preselected. Picking writes the label to
     * tv_relations and the position to relations_id, which becomes the relation value sent.
     */
    private fun showDialogRelations() {
        DataPickerDialog2.Builder(this)
                .setData(getRelations())
                .setSelection(0)
                .setTitle("取消")
                .setOnDataSelectedListener(object : DataPickerDialog2.OnDataSelectedListener {
                    override fun onDataSelected(itemValue: String, position: Int) {
                        findViewById<TextView>(R.id.tv_relations).text = itemValue
                        relations_id = position
                    }
                    // Cancel leaves the earlier choice and relations_id unchanged.
                    override fun onCancel() {}
                }).create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data is dereferenced with !!, so a result code of 102 must come with an Intent carrying
        // business_name and business_id.
        if (resultCode == 102) {
            findViewById<TextView>(R.id.business_name).text = data!!.getStringExtra("business_name")
            business_id = data.getStringExtra("business_id")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun receiveData() {
        // Overwrites business_id only when the extra exists; otherwise the empty default remains
        // until a search result arrives.
        if (intent.getStringExtra("business_id") != null) {
            business_id = intent.getStringExtra("business_id")
        }
    }
}
