/*
 * Dispatches a click on the dynamic's own controls, using the captured activity and view. Each
 * control has a portrait and a landscape id, and both ids lead to the same action: follow the
 * author, praise the dynamic, open the bottom menu, share, or start a top-level comment. Most ids
 * come from com.aliyun.demo.R, while title_tv comes from the app's own R.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.view.View
import android.widget.TextView
import com.aliyun.demo.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class DynamicDetailActivityonClick1(@JvmField internal val activity: DynamicDetailActivity,
                                             @JvmField internal val v: View) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (v.id) {
            R.id.tiktok_author_photo, R.id.tiktok_author_photo_land -> {
                // A user_id of -1 skips the follow request.
                if (activity.user_id != -1) {
                    activity.getFollow(activity.user_id)
                }
            }
            R.id.tiktok_like_icon, R.id.tiktok_like_icon_land -> {
                // Type 1 tells the praise handler that the target is the dynamic itself, not a
                // comment.
                activity.praise(activity.dynamic_id, 1)
            }
            R.id.tiktok_comment_icon, R.id.tiktok_comment_icon_land -> {
                activity.showBottomMenu()
            }
            R.id.tiktok_share_icon, R.id.tiktok_share_icon_land -> {
                activity.shareDynamic(activity.dynamic_id, activity.findViewById<TextView>(com.ralsatix.shihaoo.R.id.title_tv).text.toString())
            }
            R.id.ll_content, R.id.ll_open_comment_inner -> {
                activity.isParent = true
                // Target id 0 and an empty name, with isParent true, open the dialog for a comment
                // on the dynamic itself.
                activity.showCommentDialog(0, "")
            }
        }
    }
}
