package com.ralsatix.shihaoo.main.v3.message

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alvonix.net.base.imp.BaseMvpFragmentImp
import com.alvonix.net.base.mvp.BaseModel
import com.module.utils.toTimeFormat
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.main.v3.message.entity.MessagePageBean

/**
 * 主页面--消息: entries for new fans, praises, comments and system notices, each with its unread
 * count from message/page. The counts are fetched again whenever the tab is shown.
 */
class MessageFragmentV3 : BaseMvpFragmentImp(), View.OnClickListener {

    private lateinit var tvFansCount: TextView
    private lateinit var tvPraiseCount: TextView
    private lateinit var tvCommentCount: TextView
    private lateinit var tvNoticeCount: TextView
    private lateinit var tvNoticeMsg: TextView
    private lateinit var tvNoticeTime: TextView

    override fun setContentView(): Int = R.layout.fragment_message_v3

    override fun initView(rootView: View) {
        tvFansCount = rootView.findViewById(R.id.tv_message_fans_count)
        tvPraiseCount = rootView.findViewById(R.id.tv_message_praise_count)
        tvCommentCount = rootView.findViewById(R.id.tv_message_comment_count)
        tvNoticeCount = rootView.findViewById(R.id.tv_message_notice_count)
        tvNoticeMsg = rootView.findViewById(R.id.tv_message_notice_msg)
        tvNoticeTime = rootView.findViewById(R.id.tv_message_notice_time)
        rootView.findViewById<View>(R.id.ll_message_fans).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_message_praise).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_message_comment).setOnClickListener(this)
        rootView.findViewById<View>(R.id.ll_message_notice).setOnClickListener(this)
    }

    override fun getHttpData() {
        val token = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        // Without a login there is nothing to count.
        if (token.isEmpty()) return
        val map = HashMap<String, Any>(2)
        map["token"] = token
        mPresenter.getHttpDataResultEntity(map, TAG, RequestPath.message_page, MessagePageBean::class.java, false)
    }

    override fun onSuccess(model: BaseModel<*>, url: String) {
        if (url != RequestPath.message_page) return
        val bean = model.data as MessagePageBean
        showCount(tvFansCount, bean.followCount)
        showCount(tvPraiseCount, bean.praiseCount)
        showCount(tvCommentCount, bean.commentCount)
        showCount(tvNoticeCount, bean.mesCount)
        tvNoticeMsg.text = bean.msg ?: ""
        tvNoticeTime.text = if (bean.created_at.isNullOrEmpty()) "" else bean.created_at.toTimeFormat()
    }

    /** A count of 0 hides the badge; more than 99 shows "99+". */
    private fun showCount(view: TextView, count: Int) {
        view.visibility = if (count > 0) View.VISIBLE else View.GONE
        view.text = if (count > 99) "99+" else count.toString()
    }

    override fun onClick(v: View) {
        val target = when (v.id) {
            R.id.ll_message_fans -> FansListActivity::class.java
            R.id.ll_message_praise -> PraiseListActivity::class.java
            R.id.ll_message_comment -> CommentListActivity::class.java
            R.id.ll_message_notice -> MessageActivity::class.java
            else -> return
        }
        activity?.checkLogin {
            startActivity(Intent(mContext, target))
        }
    }
}
