/*
 * Binds each top-level comment row: the avatar, nickname, author badge, praise icon and count, and
 * the content followed by a smaller grey time. It also builds a nested list of replies with
 * DynamicCommentChildAdapter. Taps on a reply's praise icon are forwarded through
 * onPraisedListener with type 2, the reply's position and the parent row's position.
 * setPraisedListener must be called before any reply's praise icon is tapped.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.controlSrc
import com.alvonix.library.kotlin.controlVisible
import com.alvonix.library.kotlin.displayImage
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.library.kotlin.visible
import com.alvonix.library.tool.logger.LogUtils
import com.module.utils.toTimeFormat
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.social.dynamic.entity.DynamicDetailBean

class DynamicCommentAdapter(layoutResId: Int, data: MutableList<DynamicDetailBean.DiscussionBean>) :
    BaseQuickAdapter<DynamicDetailBean.DiscussionBean, BaseViewHolder>(layoutResId, data) {

    /**
     * This is lateinit, so a reply praise tap before setPraisedListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCallBack: onPraisedListener
    private var mCommentCallBack: onAddCommentListener? = null

    override fun convert(helper: BaseViewHolder, item: DynamicDetailBean.DiscussionBean) {
        // Registering these ids routes their taps to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.is_praised)
        helper.addOnClickListener(R.id.tv_all_comment)
        helper.addOnClickListener(R.id.iv_avatar)
        helper.addOnClickListener(R.id.ll_item)
        val created_at = item.created_at

        val dateFormat2 = created_at.toTimeFormat()
        helper.addOnClickListener(R.id.tv_close)
        helper.displayImage(R.id.iv_avatar, item.user.avatar)
        helper.setText(R.id.tv_nickname, item.user.nickname)
        helper.controlVisible(R.id.is_author, item.is_author == 1)
        helper.controlSrc(R.id.is_praised, item.is_praised == 0, R.drawable.dynamic_unpraise_1,
            R.drawable.dynamic_praise)

        // Four spaces separate the content from the time, so the spans start at content.length + 4
        // and style only the time. Example: with content "hi", the styling runs from index 6 to
        // the end.
        val s1 = "${item.content}    $dateFormat2"
        val spannable = SpannableString(s1)
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#bbbbbb")), item.content.length + 4,
            s1.length, SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            RelativeSizeSpan(0.8f),
            item.content.length + 4, s1.length, SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val tv = helper.getView<TextView>(jiguang.chat.R.id.content)
        tv.text = spannable

        // A count of zero shows the label "赞" instead of a number.
        if (item.praise_num == 0) {
            helper.setText(R.id.tv_praise_num, "赞")
        } else {
            helper.setText(R.id.tv_praise_num, item.praise_num.toString())
        }


        // The children are copied into a fresh list, so a null or empty children list gives an
        // empty nested adapter rather than an error.
        val childrenItem = ArrayList<DynamicDetailBean.DiscussionBean.ChildrenBean>()
        if (item.children != null && item.children.isNotEmpty()) {
            childrenItem.addAll(item.children)
        }

        val dynamicCommentChildAdapter = DynamicCommentChildAdapter(R.layout.item_dynamic_comment_type_2, childrenItem)
        helper.setAdapterL(R.id.rv_comment_item, dynamicCommentChildAdapter)

        val childSize = childrenItem.size
        // Example: 3 children and a count of 8 show "展开8条回复" and hide the close view. More than 10
        // children show both views. Any other case, such as no children or a count of 1 or less,
        // hides both.
        when {
            childSize in 1..10 && item.count > 1 -> {
                helper.visible(R.id.tv_all_comment)
                helper.setText(R.id.tv_all_comment, "展开" + item.count + "条回复")
                helper.gone(R.id.tv_close)
            }
            else -> {
                if (childrenItem.size > 10) {
                    helper.visible(R.id.tv_all_comment)
                    helper.setText(R.id.tv_all_comment, "展开更多回复")
                    helper.visible(R.id.tv_close)
                } else {
                    helper.gone(R.id.tv_all_comment)
                    helper.gone(R.id.tv_close)
                }
            }
        }

        // This check runs last, so it overrides the cases above: it hides the expand view and
        // shows the close view.
        if (item.isNotMore()) {
            helper.gone(R.id.tv_all_comment)
            helper.visible(R.id.tv_close)
        }


        // i is the reply's position in childrenItem. The parent position is read from the holder
        // at click time, so it reflects where the row is then.
        dynamicCommentChildAdapter.clickItemChild { view, i ->
            when (view.id) {
                R.id.is_praised -> {
                    mCallBack.onPraised(
                        childrenItem[i].id,
                        2,
                        i,
                        helper.adapterPosition
                    )
                }
            }
        }

        // Whole-reply clicks are only logged with the parent position.
        dynamicCommentChildAdapter.clickItemDelay {
            LogUtils.d("parentPosition:${helper.adapterPosition}")
        }
    }


    fun setPraisedListener(listener: DynamicCommentAdapter.onPraisedListener) {
        mCallBack = listener
    }

    interface onPraisedListener {
        fun onPraised(target_id: Int, type: Int, childPosition: Int, parentPosition: Int)
    }

    fun setAddCommentListener(listener: DynamicCommentAdapter.onAddCommentListener) {
        mCommentCallBack = listener
    }

    interface onAddCommentListener {
        fun onAddComment(parent_id: Int, nickname: String, parentPosition: Int)
    }
}
