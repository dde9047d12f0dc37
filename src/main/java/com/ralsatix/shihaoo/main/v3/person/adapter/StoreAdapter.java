/*
 * Binds each store entry to a row that opens the business detail screen when tapped, shows the
 * entry's goods in a nested horizontal list drawn by StoreSubAdapter, and fills image, badge,
 * name, score, sales and binding status. The base adapter calls convert every time a row is bound,
 * including recycled rows. So every view and listener is set again on each call, and both sides of
 * each visibility toggle are written.
 */
package com.ralsatix.shihaoo.main.v3.person.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrenex.library.weight.RoundAngleImageView;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.home.ui.BusinessActivity;
import com.ralsatix.shihaoo.main.v2.entity.OldHomeGoodsData;
import com.ralsatix.shihaoo.main.v3.person.entity.StoreEntity;

import java.text.DecimalFormat;
import java.util.List;

public class StoreAdapter extends BaseQuickAdapter<StoreEntity.StoreBean, BaseViewHolder> {

    /**
     * Every row is inflated from R.layout.recycle_item_store; convert only fills it.
     */
    public StoreAdapter() {
        super(R.layout.recycle_item_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreEntity.StoreBean item) {

        LinearLayout llContent = helper.itemView.findViewById(R.id.ll_content);
        // The listener is replaced on each bind, so the captured item always matches the row's
        // current data.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //餐厅详情
                Intent intent = new Intent(helper.itemView.getContext(), BusinessActivity.class);
                intent.putExtra("id", item.getId());
                // The new-task flag lets startActivity work from the item view's context even when
                // that context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                helper.itemView.getContext().startActivity(intent);
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and a new StoreSubAdapter are made on every bind, so the inner list
        // shows only this item's goods and never a recycled row's.
        LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        List<OldHomeGoodsData> dataList = item.getGoods();
        StoreSubAdapter subAdapter = new StoreSubAdapter();
        subAdapter.setNewData(dataList);
        recyclerView.setAdapter(subAdapter);


        RoundAngleImageView ivImg = helper.getView(R.id.iv_img);
        ImageView ivVLogo = helper.getView(R.id.iv_v_logo);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTips = helper.getView(R.id.tv_tips);
        LinearLayout unbindLayout = helper.getView(R.id.unbind_layout);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvSales = helper.getView(R.id.tv_sales);
        TextView tvStatus = helper.getView(R.id.tv_status);

        // TextUtils.isEmpty treats both null and "" as unbound. Each branch sets the status text,
        // background, tips and unbind layout, so no state from a previous store is left on a
        // reused row.
        if (TextUtils.isEmpty(item.getAccompany_info())) {
            tvStatus.setText("明星养老院");
            tvStatus.setBackgroundResource(R.mipmap.icon_unbind_bg);
            tvTips.setVisibility(View.GONE);
            unbindLayout.setVisibility(View.VISIBLE);
        } else {
            //绑定明星养老院
            tvStatus.setText("已绑定养老院");
            tvStatus.setBackgroundResource(R.mipmap.icon_bind_bg);
            tvTips.setText(item.getAccompany_info());
            tvTips.setVisibility(View.VISIBLE);
            unbindLayout.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions();
        // The same drawable is used while loading and on failure, including when the avatar URL is
        // null.
        options.error(R.drawable.icon_chat_photo).placeholder(R.drawable.icon_chat_photo);
        Glide.with(helper.itemView.getContext()).asBitmap()
                .apply(options)
                .load(item.getAvatar()).into(ivImg);


        // Only a value of exactly 0 hides the badge; any other value shows it.
        if (item.getIs_v() == 0) {
            ivVLogo.setVisibility(View.GONE);
        } else {
            ivVLogo.setVisibility(View.VISIBLE);
        }
        tvName.setText(item.getHotel_name());
        // The "#.0" pattern always prints one decimal and drops a leading zero. For example, 4.56
        // becomes "4.6" and 0.5 becomes ".5".
        tvScore.setText("评分：" + new DecimalFormat("#.0").format(item.getScore()));
        tvSales.setText("销量：" + item.getSale_num());
    }
}
