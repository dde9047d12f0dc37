/*
 * Fills one notification row from a BindEntity.DataBean: the time, the status name, the bound
 * elder's name and the applicant, each label text joined with its value, plus the elder's bed
 * number, which is blanked when elder is null so the recycled view keeps no old value.
 */
package com.ralsatix.shihaoo.main.v2.message.bind

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsatix.shihaoo.R

class BindAdapter(layoutResId: Int, data: ArrayList<BindEntity.DataBean>) : BaseQuickAdapter<BindEntity.DataBean, BaseViewHolder>(layoutResId, data)  {

    override fun convert(helper: BaseViewHolder, item: BindEntity.DataBean) {
        helper.setText(R.id.time,item.created_at)
        helper.setText(R.id.title,item.status_name)
        helper.setText(R.id.deal_person,"绑定老人："+item.elder_name)
        // elder may be null; the bed number is cleared when it is absent.
        if(item.elder!=null){
            helper.setText(R.id.bed_sn,item.elder.bed_no)
        } else {
            helper.setText(R.id.bed_sn,"")
        }
        helper.setText(R.id.apply_man,"申请人:"+item.name)
        helper.setText(R.id.time,item.created_at)
    }
}
