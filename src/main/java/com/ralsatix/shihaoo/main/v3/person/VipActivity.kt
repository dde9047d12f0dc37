/*
 * Shows the membership page with either promotional or earned figures, and opens VipPayActivity
 * from its confirm button. receiveData reads intent_flag, and setView relies on it: flag 1 renders
 * the user passed in the intent, and flag 0 requests user_info_v6, with onSuccess storing and
 * rendering the result. The user field is shared state; setData reads it to fill the views, and
 * onClick reads it to build the payment intent. Any other flag value loads and renders nothing.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import com.alvonix.library.kotlin.displayImage
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.FontsUtils
import com.telrenex.library.weight.onclick.SingleClick
import com.module.utils.DeviceUtil
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.person.entity.UserInfoBeanNew
import kotlinx.android.synthetic.main.activity_vip.*

class VipActivity : BaseMvpActivityImp(), View.OnClickListener {
    // 0 means fetch from the server, 1 means use the user_info extra; it is read in receiveData
    // before setView branches on it.
    private var intentFlag: Int = 0
    // Starts as an empty instance so onClick can read it before any data arrives; it is replaced
    // by the intent extra or by the response.
    private var user: UserInfoBeanNew = UserInfoBeanNew()

    override fun receiveData() {
        intentFlag = intent.getIntExtra("intent_flag", 0)
        if (intentFlag == 1)
            // The cast is to a non-null type, so a missing or mismatched user_info extra throws
            // here.
            user = intent.getSerializableExtra("user_info") as UserInfoBeanNew

    }

    override fun setContentView(): Int {
        return R.layout.activity_vip
    }

    override fun setImmersion(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun setView() {
        var stateHeight = DeviceUtil.getStateBarHeight(this)
        // Deferred until the view is laid out; it sizes the spacer to the status-bar height
        // because the page is drawn full screen. The cast requires the spacer's parent to be a
        // LinearLayout.
        view.post {
            var linearParams: LinearLayout.LayoutParams =
                view.layoutParams as LinearLayout.LayoutParams
            linearParams.height = stateHeight
            view.layoutParams = linearParams
        }
        fullScreenNoTitle()
        when (intentFlag) {
            0 -> {
                val map = HashMap<String, Any?>(5)
                var token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                map["token"] = token
                mPresenter.getHttpDataResultEntity(
                    map,
                    TAG,
                    RequestPath.user_info_v6,
                    UserInfoBeanNew::class.java
                )
            }
            1 -> setData(user)
        }
        iv_back.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
    }

    fun getData() {

    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        when (url) {
            RequestPath.user_info_v6 -> {
                // Kept in the field so onClick sends the fetched values, not the empty default.
                user = model.data as UserInfoBeanNew
                setData(user)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(userInfo: UserInfoBeanNew) {
        // Only 0 shows the non-member text with fixed sample amounts; any other is_vip value is
        // treated as a member.
        if (userInfo.is_vip == 0) {
            tv_pension.text = "一年可赚取"
            tv_save.text = "一年可省"
            btn_confirm.text = "立即开通"
            tv_pension_money.text = "5316.21"
            tv_save_money.text = "6021.05"
            iv_vip.visibility = View.GONE
            tv_remark.text = "普通用户"
            tv_not_vip.visibility = View.VISIBLE
        } else {
            tv_pension.text = "已为您赚取"
            tv_save.text = "已为您节省"
            btn_confirm.text = "立即续费"
            tv_pension_money.text = userInfo.pensions_count
            tv_save_money.text = userInfo.economize_money_count
            iv_vip.visibility = View.VISIBLE
            tv_remark.text = userInfo.vip_expired_at + " 会员到期"
            tv_not_vip.visibility = View.INVISIBLE
        }
        iv_header.displayImage(userInfo.avatar)
        tv_name.text = userInfo.nickname
        // For example, price 99 and renew_time_date "Y" give "¥99/Y"; the spans below shrink index
        // 0 and the last two characters, so only the final two characters of a longer period are
        // shrunk.
        val newPrice = "¥" + userInfo.min_vip_set_meal.price + "/" + userInfo.min_vip_set_meal.renew_time_date
        tv_new_price.typeface = FontsUtils.getTypeface(this)
        // Shrink the currency sign and the trailing period text
        val spannableString = SpannableString(newPrice)
        spannableString.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            RelativeSizeSpan(0.7f),
            newPrice.length - 2,
            newPrice.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_new_price.text = spannableString
        tv_old_price.text =
            "¥" + userInfo.min_vip_set_meal.origin_price + "/" + userInfo.min_vip_set_meal.renew_time_date
        tv_old_price.paint.apply {
            // Adds strike-through while keeping the paint's existing flags.
            this.flags = this.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            // The back id comes from a different R class than the confirm id, so both must resolve
            // to the ids in activity_vip.
            com.aliyun.demo.R.id.iv_back -> finish()
            R.id.btn_confirm -> {
                val intent = Intent(mContext, VipPayActivity::class.java)
                // Sends the current is_vip, so the payment page gets 0 for non-members, or the
                // empty default if the response has not arrived yet.
                intent.putExtra("vip_type", user.is_vip)
                intent.putExtra("name", user.nickname)
                startActivity(intent)
            }
        }
    }
}
