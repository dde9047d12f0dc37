/*
 * Renders the list of product category names in which one row is selected. The selected row gets a
 * white background and red label text, and the other rows get a light grey background and dark
 * text, through the SingleView hooks used by the base adapter. Each row also decides from its
 * label whether to show a hot-sale icon.
 */
package com.ralsatix.shihaoo.home.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.alvonix.library.kotlin.invisible
import com.alvonix.library.kotlin.gone
import com.alvonix.library.kotlin.resColor
import com.alvonix.library.kotlin.visible
import com.telrenex.library.BaseApplication
import com.telrenex.library.change.adapter.BaseSingleQuickAdapter
import com.telrenex.library.change.adapter.SingleView
import com.ralsatix.shihaoo.R

class ProductLeftAdapter(data: MutableList<String>) :
    BaseSingleQuickAdapter<String, BaseViewHolder>(
        R.layout.item_fragment_home_product_type,
        data
    ), SingleView {


    override fun onItemSelectedView(viewHolder: BaseViewHolder) {
        viewHolder.setBackgroundColor(R.id.content,resColor(R.color.color_FFFFFF))
        viewHolder.getView<TextView>(R.id.item_type).setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_FF4848))
    }

    override fun onItemUnselectedView(viewHolder: BaseViewHolder) {
        viewHolder.setBackgroundColor(R.id.content,resColor(R.color.color_FAFAFA))
        viewHolder.getView<TextView>(R.id.item_type).setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_333333))
    }

    override fun convertSingle(helper: BaseViewHolder, item: String) {
        // The label "热销" shows the hot icon. Labels longer than two characters set both icons to
        // gone, so the text takes their space. Shorter labels only make icon_hot invisible, which
        // keeps its room. For example, "新鲜水果" (length 4) collapses the icons, while "水果" (length
        // 2) keeps the space reserved.
        if (item=="热销"){
            helper.getView<View>(R.id.icon_hot).visible()
        }else{
            if(item.length>2){
                helper.getView<View>(R.id.icon_hot).gone()
                helper.getView<View>(R.id.icon_hot2).gone()
            }else{
                helper.getView<View>(R.id.icon_hot).invisible()
            }

        }
        helper.setText(R.id.item_type, item)
    }
}
