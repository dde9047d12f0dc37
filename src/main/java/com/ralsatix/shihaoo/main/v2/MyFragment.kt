/*
 * Shows the signed-in user's profile page and routes its tap targets to the account, order,
 * address and coupon screens. setView registers the fragment as the one click listener for every
 * item, and onClick chooses a screen by view id. getHttpData asks the presenter for the user
 * record using the stored token. onSuccess, or an onActivityResult with code 102, fills the name,
 * signature, avatar and counters and stores has_password, which the account-safety screen later
 * receives.
 */
package com.ralsatix.shihaoo.main.v2

import android.content.Intent
import android.view.View
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.visible
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.kotlin.toNetWorkPager
import com.telrenex.library.weight.onclick.SingleClick
import com.vector.update_app.utils.AppUpdateUtils
import com.xiaodaotianxia.seller.db.entity.UserEntity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.gotoLogin
import com.ralsatix.shihaoo.main.v2.my.address.AddressManageActivity
import com.ralsatix.shihaoo.main.v2.my.discount.DiscountActivity
import com.ralsatix.shihaoo.main.v2.my.inform.AccountSafeActivity
import com.ralsatix.shihaoo.main.v2.my.inform.ContactActivity
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivity
import com.ralsatix.shihaoo.main.v2.my.other.AttentionActivity
import com.ralsatix.shihaoo.main.v2.my.other.BinderActivity
import com.ralsatix.shihaoo.main.v3.MainActivityV3
import com.ralsatix.shihaoo.order.OrderMyActivity
import com.ralsatix.shihaoo.order.RefundActivity
import kotlinx.android.synthetic.main.fragment_home_my.view.*

class MyFragment : BaseMvpFragmentImp(), View.OnClickListener{
    override fun setContentView(): Int {
        return R.layout.fragment_home_my
    }

    override fun notLogin() {

    }

    // Stays 0 until onSuccess or a 102 result assigns it, so tapping account safety before the
    // first load passes 0.
    private var has_password:Int=0

    @SingleClick
    override fun onClick(v: View) {

        // Any tap while tv_name still shows this exact label goes to login instead; onSuccess and
        // onActivityResult always overwrite tv_name with the nickname or the "set nickname" text,
        // so after either one taps route normally.
        if(view!!.tv_name.text=="立即登录"){
            gotoLogin()
            return
        }

        // The when has no else branch, so an id that is registered but not listed does nothing.
        // Five ids share OrderMyActivity and differ only in the "page" extra: start_time 0,
        // tv_payment 1, tv_services 2, tv_make_sure 3, tv_evaluate 4. tv_refund opens
        // RefundActivity instead.
        when (v.id) {
            //个人信息
            R.id.item_title -> gotoActivity(MyInformationActivity::class.java)

            //关注
            R.id.tv_attention->gotoActivity(AttentionActivity::class.java)
            //绑定老人
            R.id.tv_bind_older->gotoActivity(BinderActivity::class.java)
            //优惠券
            R.id.tv_coupon->gotoActivity(DiscountActivity::class.java)
            //更多订单
            R.id.start_time->{
                val intent=Intent(activity,OrderMyActivity::class.java)
                // The page index is sent as a String, so the receiving screen must read it as a
                // string extra.
                intent.putExtra("page","0")
                startActivity(intent)
            }
            //待支付
            R.id.tv_payment->{
                val intent=Intent(activity,OrderMyActivity::class.java)
                intent.putExtra("page","1")
                startActivity(intent)
            }

            //待服务
            R.id.tv_services->{
                val intent=Intent(activity,OrderMyActivity::class.java)
                intent.putExtra("page","2")
                startActivity(intent)
            }
            //已退款
            R.id.tv_refund->gotoActivity(RefundActivity::class.java)
            //待确认
            R.id.tv_make_sure->{
                val intent=Intent(activity,OrderMyActivity::class.java)
                intent.putExtra("page","3")
                startActivity(intent)
            }
            //待评价
            R.id.tv_evaluate->{
                val intent=Intent(activity,OrderMyActivity::class.java)
                intent.putExtra("page","4")
                startActivity(intent)
            }
            //地址管理
            R.id.tv_address_manage->gotoActivity(AddressManageActivity::class.java)
            //账户安全
            R.id.tv_account_safe->{
                val intent=Intent(mContext,AccountSafeActivity::class.java)
                // The value comes from the last user record applied by onSuccess or
                // onActivityResult.
                intent.putExtra("has_password",has_password)
                startActivity(intent)
            }
            //联系我们
            R.id.tv_contact->gotoActivity(ContactActivity::class.java)
            //关于是好
            R.id.tv_about-> toNetWorkPager("关于是好","https://h5app.example/web/aboutUser.html?id="+ AppUpdateUtils.getVersionName(activity))


        }
    }

    // Only these fourteen views reach onClick; a new item needs a line here as well as a case in
    // the when.
    override fun setView() {
        view!!.item_title.setOnClickListener(this)
        view!!.tv_attention.setOnClickListener(this)
        view!!.tv_bind_older.setOnClickListener(this)
        view!!.tv_coupon.setOnClickListener(this)
        view!!.start_time.setOnClickListener(this)
        view!!.tv_payment.setOnClickListener(this)
        view!!.tv_services.setOnClickListener(this)
        view!!.tv_refund.setOnClickListener(this)
        view!!.tv_make_sure.setOnClickListener(this)
        view!!.tv_evaluate.setOnClickListener(this)
        view!!.tv_address_manage.setOnClickListener(this)
        view!!.tv_account_safe.setOnClickListener(this)
        view!!.tv_contact.setOnClickListener(this)
        view!!.tv_about.setOnClickListener(this)
    }

    override fun getHttpData() {
        // Only the token is put, so the initial capacity of 5 leaves room to spare.
        val map: HashMap<String, String> = HashMap(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // fails early when not hosted by MainActivityV3
        activity as MainActivityV3
        //登录状态-请求详情
        mPresenter.getHttpDataResultEntity(
            map,
            TAG,
            RequestPath.user,
            UserEntity::class.java,
            isFirstFill)
    }

    // The data is cast to UserEntity without a check, so a response of another type throws here.
    // Each counter is its label, a newline and the number; for example follow = 3 shows "关注机构\n3".
    // Empty nickname or signature fields are replaced by prompt texts rather than shown blank.
    override fun onSuccess(model: BaseModel<*>, url: String) {
        val userDetailInfo: UserEntity = model.data as UserEntity
        view!!.iv_change.visible()
        view!!.iv_head.displayImage(userDetailInfo.avatar)
        if(userDetailInfo.nickname.isNotEmpty()){
            view!!.tv_name.text =userDetailInfo.nickname
        }else{
            view!!.tv_name.text="请设置昵称"
        }

        if(userDetailInfo.signature.isNotEmpty()){
            view!!.tv_signature.text = userDetailInfo.signature
        }else{
            view!!.tv_signature.text="请设置签名"
        }


        view!!.tv_attention.text = "关注机构\n" + userDetailInfo.follow.toString()
        view!!.tv_bind_older.text = "绑定老人\n" + userDetailInfo.bind.toString()
        view!!.tv_coupon.text = "优惠券\n" + userDetailInfo.coupon_num.toString()
        has_password=userDetailInfo.has_password
    }

    // Failures change nothing, so the page keeps whatever was shown last and has_password keeps
    // its previous value.
    override fun onError(message: String?, url: String) {

    }

    // Only resultCode 102 is handled, whatever the requestCode. It requires an Intent whose extras
    // hold a UserEntity under "user_info", because both are force-unwrapped. It repeats
    // onSuccess's filling, but it does not call iv_change.visible().
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==102){
            val userDetailInfo:UserEntity = data!!.extras!!.get("user_info") as UserEntity
            view!!.iv_head.displayImage(userDetailInfo.avatar)
            if(userDetailInfo.nickname.isNotEmpty()){
                view!!.tv_name.text =userDetailInfo.nickname
            }else{
                view!!.tv_name.text="请设置昵称"
            }

            if(userDetailInfo.signature.isNotEmpty()){
                view!!.tv_signature.text = userDetailInfo.signature
            }else{
                view!!.tv_signature.text="请设置签名"
            }


            view!!.tv_attention.text = "关注机构\n" + userDetailInfo.follow.toString()
            view!!.tv_bind_older.text = "绑定老人\n" + userDetailInfo.bind.toString()
            view!!.tv_coupon.text = "优惠券\n" + userDetailInfo.coupon_num.toString()
            has_password=userDetailInfo.has_password
        }
    }
}
