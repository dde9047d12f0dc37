/*
 * Binds red-packet opening records into rows showing the opener's avatar and nickname, the time,
 * the amount and a marker when the record belongs to the current user.
 */
package com.ralsatix.shihaoo.main.v3.red;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v3.entity.RedPacketBean;

public class RedDetailAdapter extends BaseQuickAdapter<RedPacketBean.Record, BaseViewHolder> {
    public RedDetailAdapter() {
        super(R.layout.rectange_red_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketBean.Record item) {
        ImageView ivAvatar=helper.getView(R.id.iv_avatar);
        // open_user is dereferenced with no check, so every record must carry it.
        Glide.with(helper.itemView.getContext()).asBitmap().load(item.open_user.avatar).into(ivAvatar);
        ImageView ivMine=helper.getView(R.id.iv_mine);
        // Only the value 1 shows the marker; both branches set visibility because rows are
        // recycled.
        if(item.is_oneself==1){
            ivMine.setVisibility(View.VISIBLE);
        }else {
            ivMine.setVisibility(View.GONE);
        }
        TextView tvName=helper.getView(R.id.tv_name);
        tvName.setText(item.open_user.nickname);
        TextView tvTime=helper.getView(R.id.tv_time);
        tvTime.setText(item.created_at);
        TextView tvMoney=helper.getView(R.id.tv_money);
        // An amount of 1.5 displays as +1.5元.
        tvMoney.setText("+"+item.amount+"元");
    }

}
