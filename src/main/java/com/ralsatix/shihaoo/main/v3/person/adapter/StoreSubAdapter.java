/*
 * Binds one goods entry in a store row's horizontal list: image, name and monthly sales, plus a
 * tap that opens the product detail screen with the goods id. StoreAdapter makes a new instance of
 * this adapter for each store row it binds.
 */
package com.ralsatix.shihaoo.main.v3.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v2.entity.OldHomeGoodsData;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

public class StoreSubAdapter extends BaseQuickAdapter<OldHomeGoodsData, BaseViewHolder> {

    public StoreSubAdapter() {
        super(R.layout.recycle_item_store_sub);
    }

    @Override
    protected void convert(BaseViewHolder helper, OldHomeGoodsData item) {
        // The context is taken once per bind; the click listener captures it, together with this
        // call's item.
        Context context = helper.itemView.getContext();
        LinearLayout linearSub = helper.getView(R.id.linear_sub);
        linearSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivityNew.class);
                // Concatenating with "" turns the id into a String extra, so 42 is sent as "42";
                // StoreAdapter instead passes its id exactly as the getter returns it.
                intent.putExtra("id", "" + item.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvSales = helper.getView(R.id.tv_sales);


        RequestOptions options = new RequestOptions();
        options.error(R.drawable.icon_chat_photo)
                .placeholder(R.drawable.icon_chat_photo)
                .centerInside();
        Glide.with(helper.itemView.getContext()).asBitmap()
                .apply(options)
                .load(item.getIcon()).into(ivImage);

        tvName.setText(item.getName());
        tvSales.setText("月销：" + item.getSale_num());

    }
}
