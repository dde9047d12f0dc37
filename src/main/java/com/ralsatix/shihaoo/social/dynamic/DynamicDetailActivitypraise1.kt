/*
 * Sends a praise request for a target and updates the screen from the reply. invoke builds a form
 * map with the stored access token, the target id and the type, records the type on the activity,
 * and posts the map. The callback parses the body into PraiseBean and branches on status_code. For
 * type 1 (the dynamic itself) it swaps the two praise icons. For type 2 (a comment) it writes
 * is_praised and praise_num into the comment in activity.list chosen by isParent, parentPosition
 * and childPosition, then refreshes the list. Those positions are read when the reply arrives, so
 * the values the activity holds at that moment decide which comment changes.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alvonix.library.kotlin.toast
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.tool.HttpUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.social.dynamic.entity.DynamicDetailBean
import com.ralsatix.shihaoo.social.dynamic.entity.PraiseBean
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class DynamicDetailActivitypraise1(@JvmField internal val activity: DynamicDetailActivity, @JvmField internal val targetId: Int, @JvmField internal val type: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The map is built with capacity 5 and holds three entries.
        val upLoadImageMap = HashMap<String, Any?>(5)
        val userUtils = UserUtils.getInstance(BaseApplication.getContext())
        val token = userUtils.accessToken
        upLoadImageMap.put("token", token)
        upLoadImageMap.put("target_id", targetId)
        upLoadImageMap.put("type", type)
        // The value is also stored on the activity. The callback reads the constructor's type, so a
        // second praise started before this reply arrives does not change which branch runs.
        activity.type = type
        HttpUtils.HttpPostFile(RequestPath.praise, "upLoadImage", upLoadImageMap).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val json = response.body()
                // A blank or whitespace-only body is logged and ignored, and nothing on screen
                // changes.
                if (json.trim { it <= ' ' }.isEmpty()) {
                    Log.e("OkHttp", json)
                    return
                }
                val gson = Gson()
                // This local type shadows the constructor's type. The branch below reads it
                // through the class label instead.
                val type = object : TypeToken<PraiseBean>() {

                }.getType()
                val praiseBean = gson.fromJson<PraiseBean>(json, type)
                // Status 0 is success, 1000 shows a login-expired toast, and any other code shows
                // the server's message.
                when (praiseBean.status_code) {
                    0 -> {//点赞成功
                        when (this@DynamicDetailActivitypraise1.type) {
                            1 -> {
                                // data is parsed through its string form: a value printed as "1.0"
                                // becomes 1.0f and then 1. The value 1 sets both icons to
                                // unpraise_4, and any other value sets unpraise_3 and unpraise_2.
                                if(praiseBean.data.toString().toFloat().toInt()==1){
                                    activity.findViewById<ImageView>(R.id.iv_praise_1).setImageResource(R.drawable.dynamic_unpraise_4)
                                    activity.findViewById<ImageView>(R.id.iv_praise_2).setImageResource(R.drawable.dynamic_unpraise_4)
                                } else{
                                    activity.findViewById<ImageView>(R.id.iv_praise_1).setImageResource(R.drawable.dynamic_unpraise_3)
                                    activity.findViewById<ImageView>(R.id.iv_praise_2).setImageResource(R.drawable.dynamic_unpraise_2)
                                }

                            }
                            2 -> {
                                // isParent true updates the top-level comment at parentPosition.
                                // Otherwise the code updates its reply at childPosition, which
                                // must be a ChildrenBean.
                                if (activity.isParent) {
                                    (activity.list[activity.parentPosition] as DynamicDetailBean.DiscussionBean).is_praised = praiseBean.data.toString().toFloat().toInt()
                                    (activity.list[activity.parentPosition] as DynamicDetailBean.DiscussionBean).praise_num = praiseBean.num
                                    activity.findViewById<RecyclerView>(R.id.rv_content)!!.adapter!!.notifyDataSetChanged()
                                } else {
                                    ((activity.list[activity.parentPosition] as DynamicDetailBean.DiscussionBean).children[activity.childPosition] as DynamicDetailBean.DiscussionBean.ChildrenBean).is_praised = praiseBean.data.toString().toFloat().toInt()
                                    ((activity.list[activity.parentPosition] as DynamicDetailBean.DiscussionBean).children[activity.childPosition] as DynamicDetailBean.DiscussionBean.ChildrenBean).praise_num = praiseBean.num
                                    activity.findViewById<RecyclerView>(R.id.rv_content)!!.adapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    1000 ->
                        //未登录的失效的用户
                        //账号已失效
                        "登录状态已失效，请重新登录。".toast()
                    else -> praiseBean.message.toast()
                }
            }

            // Network or HTTP failures only show the response message as a toast and leave the
            // screen unchanged.
            override fun onError(response: Response<String>) {
                super.onError(response)
                val err = response.message()
                err.toast()
            }
        })
    }
}
