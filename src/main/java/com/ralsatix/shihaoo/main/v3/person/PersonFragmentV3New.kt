/*
 * Shows the signed-in user's profile and order summary and routes taps on its rows to other
 * screens. setView fills placeholder text when no access token is stored and registers this
 * fragment as the click listener on each tappable view. getHttpData sends a user-info request
 * through the presenter, and onSuccess writes the returned UserInfoBeanNew into the badges, VIP
 * area, name and totals. onSuccess also keeps that object in user, which the VIP screen later
 * receives.
 */
package com.ralsatix.shihaoo.main.v3.person

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alvonix.library.kotlin.clickDelay
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.tool.logger.LogUtils
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.Constants
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.RoundAngleImageView
import com.telrenex.library.weight.onclick.SingleClick
import com.module.picture.PictureActivity
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.dialogDismiss
import com.ralsatix.shihaoo.login.LoginActivity
import com.ralsatix.shihaoo.main.event.LoginEvent
import com.ralsatix.shihaoo.main.event.VideoEvent
import com.ralsatix.shihaoo.main.v3.MainActivityV3
import com.ralsatix.shihaoo.main.v3.person.entity.UserInfoBeanNew
import com.ralsatix.shihaoo.main.v2.my.other.BinderActivity
import com.ralsatix.shihaoo.main.v2.my.address.AddressManageActivityNew
import com.ralsatix.shihaoo.payment.ui.PaymentInformationActivity
import com.ralsatix.shihaoo.main.v2.GoodsActivity
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivityNew
import com.ralsatix.shihaoo.order.OrderMyActivity
import com.ralsatix.shihaoo.main.v3.promte.PromoteActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonFragmentV3New : BaseMvpFragmentImp(), View.OnClickListener {
    /**
     * Last user info loaded by onSuccess, passed to VipActivity. Until a request succeeds it is a
     * default-constructed UserInfoBeanNew, so a tap on tv_vip before loading sends that empty
     * object.
     */
    var user: UserInfoBeanNew = UserInfoBeanNew()

    /**
     * Picks the target screen from the clicked view's id. Most branches hand their navigation to
     * checkLogin as a block rather than starting it directly. Views only reach here if setView
     * registered this fragment as their listener.
     */
    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_header -> activity!!.checkLogin { gotoActivity(MyInformationActivityNew::class.java) }
            R.id.layout_tool_bind_old -> activity!!.checkLogin { gotoActivity(BinderActivity::class.java) }
            // OrderMyActivity gets its tab as the string extra "page": "2" here, "0" for order,
            // after-sale and all, "1" for service and "3" for evaluated.
            R.id.layout_state_confirm -> activity!!.checkLogin {
                Intent(activity, OrderMyActivity::class.java).apply {
                    putExtra("page", "2")
                    startActivity(this)
                }
            }
            // Three different rows share the same page "0" on purpose, so adding a row here needs
            // no new page value.
            R.id.layout_order, R.id.layout_state_after, R.id.layout_state_all ->
                activity!!.checkLogin {
                    Intent(activity, OrderMyActivity::class.java).apply {
                        putExtra("page", "0")
                        startActivity(this)
                    }
                }
            R.id.layout_state_service -> activity!!.checkLogin {
                Intent(activity, OrderMyActivity::class.java).apply {
                    putExtra("page", "1")
                    startActivity(this)
                }
            }
            // GoodsActivity is opened with a title, intent_flag 1 and type 0, and is started from
            // the hosting activity, not from the fragment.
            R.id.layout_tool_collect_goods -> activity!!.checkLogin {
                Intent(activity, GoodsActivity::class.java).apply {
                    putExtra("title", "关注商品")
                    putExtra("intent_flag", 1)
                    putExtra("type", 0)
                    activity!!.startActivity(this)
                }
            }
            R.id.layout_tool_bed_payment -> activity!!.checkLogin { gotoActivity(PaymentInformationActivity::class.java) }
            R.id.layout_home_page -> activity!!.checkLogin { gotoActivity(HomepageActivity::class.java) }
            R.id.layout_tool_my_prmote -> activity!!.checkLogin { gotoActivity(PromoteActivity::class.java) }
            R.id.layout_tool_my_help -> {
            }
            R.id.layout_state_evaluated -> activity!!.checkLogin {
                Intent(activity, OrderMyActivity::class.java).apply {
                    putExtra("page", "3")
                    startActivity(this)
                }
            }
            R.id.layout_tool_my_address -> activity!!.checkLogin { gotoActivity(AddressManageActivityNew::class.java) }
            R.id.layout_tool_settings -> activity!!.checkLogin { gotoActivity(MyInformationActivityNew::class.java) }
            // Tapping the name skips checkLogin and reads the token itself. With an empty token it
            // opens LoginActivity; with a token the tap does nothing.
            R.id.tv_name -> {
                val accessToken = UserUtils.getInstance(activity).accessToken
                if (accessToken.isEmpty()) {
                    gotoActivity(LoginActivity::class.java)
                }
            }
            R.id.layout_pension -> activity!!.checkLogin { gotoActivity(PensionListActivity::class.java) }
            // Passes the cached user object, so the VIP screen reflects the last successful load,
            // not fresh server data.
            R.id.tv_vip -> activity!!.checkLogin {
                Intent(activity, VipActivity::class.java).apply {
                    putExtra("user_info", user)
                    startActivity(this)
                }
            }
        }
    }

    /**
     * Runs against the inflated layout from setContentView, so every requireView lookup assumes
     * those ids exist there.
     */
    override fun setView() {
        val accessToken = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // Without a token no user info will load, so name and profile get default strings and the
        // three totals show "-" instead of stale or empty values.
        if (accessToken.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_name).text = getString(R.string.name_default)
            requireView().findViewById<TextView>(R.id.tv_profile).text = getString(R.string.profile_default)
            requireView().findViewById<TextView>(R.id.tv_pension).text = "-"
            requireView().findViewById<TextView>(R.id.tv_save).text = "-"
            requireView().findViewById<TextView>(R.id.tv_coupon).text = "-"
        }
        // Each id registered here needs a matching branch in onClick, or its taps are silently
        // ignored.
        requireView().findViewById<TextView>(R.id.tv_name).setOnClickListener(this)
        requireView().findViewById<RoundAngleImageView>(R.id.iv_header).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_vip).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_order).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.layout_state_service).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_state_confirm).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.layout_state_evaluated).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_state_after).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_state_all).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_tool_bind_old).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_tool_my_help).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_tool_my_prmote).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_tool_my_address).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_tool_bed_payment).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_tool_collect_goods).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_tool_settings).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_pension).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.layout_home_page).setOnClickListener(this)
    }

    /**
     * When the host's current tab is index 4 the request is passed to checkLogin. Apart from that,
     * any stored token triggers a request directly. The cast assumes MainActivityV3 hosts this
     * fragment.
     */
    override fun getHttpData() {
        if ((activity as MainActivityV3).fragmentTabHost.currentTab == 4) {
            activity!!.checkLogin {
                getUserInfo()
            }
        }
        if (UserUtils.getInstance(activity).accessToken.isEmpty()) return
        getUserInfo()
    }

    /**
     * Sends the stored token as the only parameter. The reply is matched in onSuccess by
     * RequestPath.user_info_v6, the same path passed here.
     */
    private fun getUserInfo() {
        val map: MutableMap<String, String> = HashMap(5)
        map["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // TAG and isFirstFill are handed through to the presenter unchanged; the response is
        // parsed into UserInfoBeanNew.
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.user_info_v6, UserInfoBeanNew::class.java, isFirstFill)
    }

    /**
     * Only the user_info_v6 reply is handled; any other url leaves the screen untouched and does
     * not reach dialogDismiss.
     */
    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url == RequestPath.user_info_v6) {
            val uibn = model.data as UserInfoBeanNew
            // Each order count drives one badge: zero hides it, any other value shows the number.
            // For example refund_orders_count 3 makes tv_after visible with text "3".
            if (uibn.in_service_order_count == 0) {
                requireView().findViewById<TextView>(R.id.tv_service).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_service).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_service).text = uibn.in_service_order_count.toString()
            }
            if (uibn.pending_confirm_order_count == 0) {
                requireView().findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_confirm).text =
                    uibn.pending_confirm_order_count.toString()
            }
            if (uibn.pending_appraise_order_count == 0) {
                requireView().findViewById<TextView>(R.id.tv_evaluated).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_evaluated).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_evaluated).text =
                    uibn.pending_appraise_order_count.toString()
            }
            if (uibn.refund_orders_count == 0) {
                requireView().findViewById<TextView>(R.id.tv_after).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_after).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_after).text = uibn.refund_orders_count.toString()
            }
            // Cached before the VIP branch so a later tv_vip tap sends this same object.
            user = uibn
            requireView().findViewById<RoundAngleImageView>(R.id.iv_header).displayImage( uibn.avatar)
            // is_vip 0 hides the VIP icon and shows the join prompt. Any other value shows the
            // icon, the expiry text built from vip_expired_at, and the renew label.
            if (uibn.is_vip == 0) {
                requireView().findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_vip_remark).text = "开通会员10倍赚省"
                requireView().findViewById<TextView>(R.id.tv_vip).text = "立即开通"
            } else {
                requireView().findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vip_remark).text = "${uibn.vip_expired_at}会员到期"
                requireView().findViewById<TextView>(R.id.tv_vip).text = "立即续费"
            }
            // Copies the id as a string into the shared user entity so other screens using
            // UserUtils see the current user's id.
            UserUtils.getInstance(mContext).userEntity.id = uibn.id.toString() + ""
            requireView().findViewById<TextView>(R.id.tv_name).text = uibn.nickname
            // pensions_count and economize_money_count are set as text directly, while
            // coupons_count needs toString.
            requireView().findViewById<TextView>(R.id.tv_pension).text = uibn.pensions_count
            requireView().findViewById<TextView>(R.id.tv_save).text = uibn.economize_money_count
            requireView().findViewById<TextView>(R.id.tv_coupon).text = uibn.coupons_count.toString() + ""
            // Attaches a click action to the avatar on every successful load. It sets
            // Constants.CAN_IMAGE before opening PictureActivity with the single avatar url at
            // position "0".
            requireView().findViewById<RoundAngleImageView>(R.id.iv_header).clickDelay {
                val intent = Intent()
                Constants.CAN_IMAGE = true
                intent.putExtra("img_url", uibn.avatar)
                intent.putExtra("position", "0")
                intent.putExtra("single", true)
                intent.setClass(mContext, PictureActivity::class.java)
                startActivity(intent)
            }
            // Dismisses the presenter's dialog only after all fields are filled.
            mPresenter.dialogDismiss()
        }
    }

    /**
     * Layout inflated for this fragment; setView and onSuccess look up their views in it.
     */
    override fun setContentView(): Int {
        return R.layout.main_fragment_person_v3_new
    }

    /**
     * Runs on the main thread and only logs the VideoEvent; the screen is not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VideoEvent) {
        LogUtils.d("event is receive.")
    }

    /**
     * Same as the VideoEvent handler: a LoginEvent is logged and nothing is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        LogUtils.d("event is receive.")
    }

    override fun openEventBus(): Boolean {
        return true
    }
}
