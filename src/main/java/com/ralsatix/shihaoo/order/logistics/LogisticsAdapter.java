/*
 * Binds each logistics entry to a row that shows its time, its status and a marker image.
 */
package com.ralsatix.shihaoo.order.logistics;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.order.logistics.entity.LogisticEntity;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticEntity.LogisticBean, BaseViewHolder> {

    public LogisticsAdapter() {
        super(R.layout.recycler_item_logistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticEntity.LogisticBean item) {
        ImageView point = helper.itemView.findViewById(R.id.iv_logo);
        TextView time = helper.itemView.findViewById(R.id.tv_time);
        TextView content = helper.itemView.findViewById(R.id.tv_content);
        // On the first bind of a view, its original drawable is cached in a tag. A recycled view
        // that last showed a grey point can then get the original image back when it is bound
        // again at position 0.
        if(!(point.getTag(R.id.iv_logo) instanceof Drawable[])){
            point.setTag(R.id.iv_logo, new Drawable[]{point.getDrawable()});
        }
        // If the position is -1 because the holder has no position, the else branch runs and the
        // row gets the first-row marker.
        if(helper.getAdapterPosition() > 0){
            point.setImageResource(R.mipmap.icon_grey_point);
        } else {
            point.setImageDrawable(((Drawable[]) point.getTag(R.id.iv_logo))[0]);
        }
        time.setText(item.time);
        content.setText(item.status);
    }

}
