/*
 * Binds each CouponEntity.CouponBean to a coupon row. The amount texts, hotel name and time are
 * always set, and then status picks the text colors, background drawables and status label. Status
 * 1 gets one color and the "2" drawables. Statuses 2 and 3 share a second color and the "3"
 * drawables, and differ only in their label.
 */
package com.ralsatix.shihaoo.main.v2.my.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.setPriceBig
import com.alvonix.library.kotlin.setPriceFormat
import com.ralsatix.shihaoo.R
import com.ralsatix.shihaoo.main.v2.my.discount.CouponEntity

class DiscountAdapter(layoutResId: Int, data: MutableList<CouponEntity.CouponBean>) : BaseQuickAdapter<CouponEntity.CouponBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CouponEntity.CouponBean) {
        // The limit_money view shows item.money, formatted with setPriceFormat inside fixed text.
        // The money view below gets item.limit_money through setPriceBig, with 2f as its last
        // argument.
        helper.setText(R.id.limit_money,"满${item.money.setPriceFormat()}元可用")
        helper.setPriceBig(R.id.money,item.limit_money,2f)
        helper.setText(R.id.tv_nickname,item.business.hotel_name)
        helper.setText(jiguang.chat.R.id.time,item.time)

        // Each branch sets the type_name text, all six text colors, three backgrounds and the
        // status label because rows are recycled. A status other than 1, 2 or 3 sets none of
        // these, so the row keeps whatever the previous item left.
        if(item.status==1){
            helper.setText(R.id.type_name,"${item.type_name}(${item.sort_name})")
            // Colors are parsed from ARGB hex strings again on every bind.
            helper.getView<TextView>(R.id.limit_money).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.money).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.type_name).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.tv_nickname).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(jiguang.chat.R.id.time).setTextColor(Color.parseColor("#FFFF4848"))
            helper.getView<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FFFF4848"))
            helper.setBackgroundRes(R.id.cl_discount_background,R.drawable.markting_discount_background2)
            helper.setBackgroundRes(R.id.cl_discount_division1,R.drawable.markting_discount_division2)
            helper.setBackgroundRes(R.id.cl_discount_division2,R.drawable.markting_discount_division2)
            helper.setText(R.id.tv_status,"去使用")
        }else if(item.status==2||item.status==3){
            helper.setText(R.id.type_name,"${item.type_name}(${item.sort_name})")
            helper.getView<TextView>(R.id.limit_money).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.money).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.type_name).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.tv_nickname).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(jiguang.chat.R.id.time).setTextColor(Color.parseColor("#FF999999"))
            helper.getView<TextView>(R.id.tv_status).setTextColor(Color.parseColor("#FF999999"))
            helper.setBackgroundRes(R.id.cl_discount_background,R.drawable.markting_discount_background3)
            helper.setBackgroundRes(R.id.cl_discount_division1,R.drawable.markting_discount_division3)
            helper.setBackgroundRes(R.id.cl_discount_division2,R.drawable.markting_discount_division3)
            if(item.status==2){
                helper.setText(R.id.tv_status,"已过期")
            }else{
                helper.setText(R.id.tv_status,"已使用")
            }
        }
    }
}
