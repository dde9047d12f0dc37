/*
 * Handles clicks inside a comment row of the detail list, given the clicked view and the row's
 * index in activity.list. Depending on the view id, it collapses a comment's replies, opens the
 * reply dialog, expands more replies, praises the comment or opens the commenter's profile.
 * Branches write parentPosition, isParent, clickPosition and commentPage on the activity. Later
 * calls such as showCommentDialog, openComment and the praise reply handler read that shared
 * state, so these writes decide which comment those calls act on.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.content.Intent
import android.graphics.Rect
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alvonix.library.kotlin.dp
import com.alvonix.library.tool.logger.LogUtils
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.checkLogin
import com.ralsatix.shihaoo.main.v3.person.PersonActivity
import com.ralsatix.shihaoo.social.dynamic.entity.DynamicDetailBean
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class DynamicDetailActivitydynamicDetails4(@JvmField internal val activity: DynamicDetailActivity) : Lambda<Unit>(2), Function2<View, Int, Unit> {
    override fun invoke(v: View, position: Int) {
        when (v.id) {
            R.id.tv_close -> {
                // Only the first reply is kept, so the row must have at least one child, and the
                // later cast needs the row to be a DiscussionBean.
                val closeBean = activity.list[position].children[0]
                activity.commentPage = 1
                activity.list[position].children.clear()
                activity.list[position].children.add(closeBean)
                (activity.list[position] as DynamicDetailBean.DiscussionBean).notMore = false
                // Finds the row's item_content view so the code can measure where the collapsed
                // row now sits in the window.
                val view: View = activity.adapter.getViewByPosition(activity.findViewById(R.id.rv_content), position, R.id.item_content)
                val arr = IntArray(2)
                // arr[1] is the row's top edge in window pixels.
                view.getLocationInWindow(arr)
                LogUtils.d("clickPosition:" + activity.clickPosition)
                LogUtils.d("arr:" + arr[0] + "," + arr[1])
                val viewRect = Rect()
                view.getLocalVisibleRect(viewRect)
                LogUtils.d("rect:" + viewRect.top)
                // Scroll the collapsed comment back below the top bar if it went out of view
                if (arr[1] < 64.dp) {
                    // With arr[1] of 20 and 64.dp equal to 128 pixels, scrollBy gets -108 and
                    // scrolls up, which moves the row down by 108 pixels to the 64dp line.
                    val ns_scroll = activity.findViewById<NestedScrollView>(R.id.ns_scroll)
                    ns_scroll.scrollBy(0, arr[1] - 64.dp)
                }
                // Redraws every row, because the list was changed above.
                activity.findViewById<RecyclerView>(R.id.rv_content)!!.adapter!!.notifyDataSetChanged()
            }
            R.id.ll_item -> {
                activity.checkLogin {
                    // isParent false marks the coming comment as a reply to the comment at this
                    // position, addressed to that commenter's nickname.
                    activity.parentPosition = position
                    activity.isParent = false
                    activity.showCommentDialog(activity.list[position].id, activity.list[position].user.nickname)
                }
            }
            R.id.open_layout, R.id.tv_all_comment -> {
                // Paging restarts at 1 only when a different comment is expanded, so expanding the
                // same comment again keeps the page the activity already holds.
                if (activity.parentPosition != position) {
                    activity.commentPage = 1
                }
                activity.clickPosition = position
                activity.parentPosition = position

                // Passes the id of the first reply, so the row needs at least one child here as
                // well.
                activity.openComment(activity.dynamic_id, activity.commentPage, activity.list[position].id, activity.list[position].children[0].id)
            }
            R.id.is_praised -> {
                // The praise reply handler reads isParent and parentPosition to pick the comment
                // it updates; isParent true selects this top-level comment.
                activity.praise(activity.list[position].id, 2)
                activity.parentPosition = position
                activity.isParent = true
            }
            R.id.iv1 -> {
                val intent = Intent(activity, PersonActivity::class.java)
                // Opens the profile screen of the user who wrote this comment.
                intent.putExtra("user_id", activity.list[position].user_id)
                activity.startActivity(intent)
            }
        }
    }
}
