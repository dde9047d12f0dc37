/*
 * Shows the organizations the user follows and lets the user unfollow one. getHttpData requests
 * the follow list, and onSuccess tells the replies apart by URL. A list reply builds a fresh
 * adapter, and an unfollow reply calls getHttpData again, so the list is reloaded after each
 * unfollow. Tapping a row opens BusinessActivity for that organization, and tapping its tv_follow
 * child asks for confirmation before the unfollow request is sent.
 */
package com.ralsatix.shihaoo.main.v2.my.other

import android.content.Intent
import com.alvonix.library.kotlin.clickItemChildDelay
import com.alvonix.library.kotlin.clickItemDelay
import com.alvonix.library.kotlin.setAdapterL
import com.alvonix.net.base.imp.BaseMvpActivityImp
import com.alvonix.net.base.mvp.BaseModel
import com.telrenex.library.BaseApplication
import com.telrenex.library.constant.RequestPath
import com.telrenex.library.weight.other.AlertDialog
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.UserUtils
import com.ralsatix.shihaoo.home.entity.BusinessEntity
import com.ralsatix.shihaoo.home.ui.BusinessActivity
import com.ralsatix.shihaoo.main.v2.my.adapter.AttentionAdapter
import kotlinx.android.synthetic.main.activity_rv_content.*

class AttentionActivity : BaseMvpActivityImp() {
    override fun setContentView(): Int {
        return R.layout.activity_rv_content
    }

    override fun setView() {
        setWhiteTitle("关注机构")
    }

    override fun onSuccess(
            model: BaseModel<*>,
            url: String) {
        if (url == RequestPath.business_follow_list) {
            // The reply data is cast unchecked to a list of BusinessEntity. The adapter and both
            // click handlers share this one list, so a clicked position indexes it directly.
            val list = model.data as MutableList<BusinessEntity>
            //设置适配器
            val adapter=AttentionAdapter(R.layout.item_my_attention_org, list)
            adapter.clickItemChildDelay { view, position ->
                when {
                    view.id == R.id.tv_follow -> {
                        // A new dialog is built on each tap, and each button handler dismisses the
                        // dialog itself.
                        val dialog = AlertDialog(this)
                        dialog.setTitle("温馨提示")
                        dialog.setMessage("确定要取消该关注机构吗？")
                        dialog.setYesOnclickListener("确定", object : AlertDialog.onYesOnclickListener {
                            override fun onYesClick(
                                    str: String) {
                                //联网请求 取消关注
                                val params = HashMap<String, Any>(10)
                                params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
                                params["business_id"] = list[position].id
                                // For this unfollow request to follow_v1, type is set to 0, and
                                // the organization is picked by the tapped position.
                                params["type"] = 0
                                mPresenter.getHttpDataResultEntity(
                                        params, TAG, RequestPath.follow_v1, Any::class.java)
                                dialog.dismiss()
                            }
                        })
                        dialog.setNoOnclickListener("取消", object : AlertDialog.onNoOnclickListener {
                            override fun onNoClick() {
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    }
                }
            }
            //条目点击
            adapter.clickItemDelay {
                val intent = Intent(mContext,
                        BusinessActivity::class.java)
                intent.putExtra("id", list[it].id)
                startActivity(intent)
            }
            // If the list is empty, my_recycle_org_empty is shown in place of the rows.
            rv_content.setAdapterL(adapter, emptyLayout = R.layout.my_recycle_org_empty)
        } else if (url == RequestPath.follow_v1) {
            // Reloads the follow list, which builds a new adapter so the rows match the server's
            // updated list.
            getHttpData()
        }
    }

    override fun getHttpData() {
        val params = HashMap<String, Any>(10)
        params["token"] = UserUtils.getInstance(BaseApplication.getContext()).accessToken
        mPresenter.getHttpDataResultList(
                params, TAG, RequestPath.business_follow_list, BusinessEntity::class.java)

    }

}
