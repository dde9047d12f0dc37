/*
 * Shows the people of an event in two lists: the first entry of the list passed in the intent goes
 * in the top list, and the rest go in the second. receiveData must run before setView, because
 * setView reads the lateinit bean. Tapping a row opens PersonActivity with that user's id. Tapping
 * a row's follow button records the row and its list, then sends a follow request. onSuccess uses
 * those saved values to update that one row.
 */
package com.ralsatix.shihaoo.social.story

import android.content.Intent
import android.view.View
import com.alvonix.library.kotlin.clickItem
import com.alvonix.library.kotlin.clickItemChild
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.onclick.SingleClick
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.main.v3.entity.FollowBean
import com.ralsatix.shihaoo.main.v3.person.PersonActivity
import com.ralsatix.shihaoo.social.story.adapter.SponsorAdapter2
import com.ralsatix.shihaoo.social.story.entity.StoryDetailBean
import kotlinx.android.synthetic.main.activity_event_person.*

class EventPersonnelActivity : BaseMvpActivityImp() ,View.OnClickListener{
    @SingleClick
    override fun onClick(v: View) {

    }

    private lateinit var bean:ArrayList<StoryDetailBean.InvitationsInfoBean>
    private var pos:Int=0
    private var pos2:Int=0
    private var list:ArrayList<StoryDetailBean.InvitationsInfoBean> = ArrayList()
    override fun receiveData() {
        // The caller must put a serializable ArrayList under the key "list", or this cast throws.
        bean= intent.getSerializableExtra("list") as ArrayList<StoryDetailBean.InvitationsInfoBean>
    }

    private var list2:ArrayList<StoryDetailBean.InvitationsInfoBean> = ArrayList()
    override fun getHttpData() {

    }

    override fun setView() {
        setWhiteTitle("事件人员")
        // The count leaves out the first entry, so 5 entries show 4 participants.
        tv_count.text="参与者（"+(bean.size-1)+"）"

        // bean must not be empty, or bean[0] throws here.
        list.add(bean[0])

        val ads= SponsorAdapter2(R.layout.item_my_attention_fans,list)
        ads.clickItem {i->
            val intent = Intent(this, PersonActivity::class.java)
            intent.putExtra("user_id", list[i].id)
            startActivity(intent)
        }
        ads.clickItemChild {
            it,i->
            if(it.id==R.id.tv_follow){
                // The index is saved before the request so onSuccess can find the row. A second
                // tap before the reply overwrites it.
                pos=i
                getFollow(list[i].id)
                type=1
            }
        }
        rv_content.setAdapterL(ads,true,R.layout.message_layout_store_empty)

        // This removes the first entry from the received list itself, so list2 gets only the
        // remaining entries.
        bean.remove(bean[0])
        list2.addAll(bean)
        // With only one entry, list2 is empty and the second list is hidden.
        if(list2.size<=0){
            rv_content2.invisible()
        }

        val ads2= SponsorAdapter2(R.layout.item_my_attention_fans,list2)
        ads2.clickItem {i->
            val intent = Intent(this, PersonActivity::class.java)
            intent.putExtra("user_id", list2[i].id)
            startActivity(intent)
        }
        ads2.clickItemChild {
            it,i->
            if(it.id==R.id.tv_follow){
                pos2=i
                getFollow(list2[i].id)
                type=2
            }
        }
        rv_content2.setAdapterL(ads2,true,R.layout.message_layout_store_empty)
    }
    // Which list the pending follow request belongs to: 1 = list, 2 = list2
    private var type:Int=-1

    // The token comes from the stored user session, and the reply comes back through onSuccess
    // keyed by RequestPath.follow.
    private fun getFollow(target_id: Int) {
        val params = HashMap<String, Any>(5)
        params["user_id"] = target_id
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultEntity(params, TAG, RequestPath.follow, FollowBean::class.java, true)
    }
    override fun onSuccess(model: BaseModel<*>, url: String) {
        // The new follow_status from the reply is written into the saved row, and only that row is
        // rebound.
        if (url == RequestPath.follow) {
            val follow = model.data as FollowBean
            val fstatus = follow.follow_status
            if(type==1){
                list[pos].follow_status=fstatus
                rv_content.adapter!!.notifyItemChanged(pos)
            }
            if(type==2){
                list2[pos2].follow_status=fstatus
                rv_content2.adapter!!.notifyItemChanged(pos2)
            }
        }
    }

    // A failed follow request leaves the row's shown status unchanged.
    override fun onError(str: String?, url: String) {

    }

    override fun setContentView(): Int {
        return R.layout.activity_event_person
    }

}
