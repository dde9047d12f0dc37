/*
 * Binds each RankBean into the recycle_item_invite row, showing the avatar through Glide, the
 * account name, the money prefixed with ¥, and a medal image for the first three entries. The
 * medal depends on the item's place in the adapter's data list, so the list must already be sorted
 * in rank order.
 */
package com.ralsatix.shihaoo.main.v3.promte;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrenex.library.weight.RoundAngleImageView;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v3.entity.RankBean;

public class InviteCodeAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {
    public InviteCodeAdapter() {
        super(R.layout.recycle_item_invite);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {
        // The position comes from indexOf on the data list, not from the holder, and indexOf
        // matches with equals, so two equal items both get the badge of the first one.
        int position = getData().indexOf(item);
        RoundAngleImageView roundAngleImageView = helper.getView(R.id.squareView);
        if (!TextUtils.isEmpty(item.avatar))
            Glide.with(helper.itemView.getContext())
                    .asBitmap()
                    .load(item.avatar)
                    .into(roundAngleImageView);
        else {
            // Rows are recycled, so the pending Glide request and the old drawable are cleared;
            // without this a row with no avatar could show the previous row's picture or get a
            // late load.
            Glide.with(helper.itemView.getContext()).clear(roundAngleImageView);
            roundAngleImageView.setImageDrawable(null);
        }
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.account);
        TextView tvMoney = helper.getView(R.id.tv_money);
        tvMoney.setText("¥" + item.money);
        ImageView ivGrage = helper.getView(R.id.iv_grade);

        switch (position) {
            case 0:
                ivGrage.setImageResource(R.mipmap.icon_first);
                ivGrage.setVisibility(View.VISIBLE);

                break;
            case 1:
                ivGrage.setImageResource(R.mipmap.icon_second);
                ivGrage.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivGrage.setImageResource(R.mipmap.icon_thind);
                ivGrage.setVisibility(View.VISIBLE);

                break;
            // Every row past the third hides the badge; setting GONE here keeps a recycled row
            // from showing a stale medal.
            default:
                ivGrage.setVisibility(View.GONE);
        }

    }

}
