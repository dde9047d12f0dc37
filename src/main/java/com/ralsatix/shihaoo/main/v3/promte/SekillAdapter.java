/*
 * Binds GoodsData items into product cards: a tap opens ProductDetailActivityNew for the item, the
 * image loads with a placeholder, and the name, two prices and an HTML-styled earnings line are
 * filled in. Each bind replaces the row's click listener and texts, so recycled rows always
 * reflect the current item.
 */
package com.ralsatix.shihaoo.main.v3.promte;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v2.entity.GoodsData;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

public class SekillAdapter extends BaseQuickAdapter<GoodsData, BaseViewHolder> {
    public SekillAdapter() {
        super(R.layout.recycle_item_sekill);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsData item) {
        LinearLayout content = helper.itemView.findViewById(R.id.linearLayout);
        // A new listener is set on every bind and captures the final item, so a recycled row opens
        // the product it now shows rather than an earlier one.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(helper.itemView.getContext(), ProductDetailActivityNew.class);
                // The id is sent as a String built by concatenation, for example an id of 42
                // becomes "42".
                intent.putExtra("id", "" + item.getId());
                // NEW_TASK lets startActivity work from the item view's context even if that
                // context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                helper.itemView.getContext().startActivity(intent);
            }
        });
        ImageView icon = helper.itemView.findViewById(R.id.image);
        RequestOptions mOptions2 = new RequestOptions();
        // The same drawable is shown while loading and when the load fails.
        mOptions2.placeholder(R.drawable.icon_chat_photo).error(R.drawable.icon_chat_photo);
        Glide
                .with(helper.itemView.getContext()).asBitmap().apply(mOptions2).load(item.getIcon())
                .into(icon);
        TextView tvGoodsName = (TextView) helper.itemView.findViewById(R.id.tv_title);
        TextView tvShopPrice = (TextView) helper.itemView.findViewById(R.id.tv_money);
        TextView tvMemberPrice = (TextView) helper.itemView.findViewById(R.id.tv_huiyuan_price);
        TextView tvEarnMoney = (TextView) helper.itemView.findViewById(R.id.tv_money2);
        tvGoodsName.setText(item.getName());
        // The tv_huiyuan_price view gets the origin price, while tv_money below gets the market
        // price.
        tvMemberPrice.setText("¥" + item.getOrigin_price());
        // For a pension money of 3 and an amount-to-price of 17, this renders as 会员赚3 相当于花了17元,
        // with both numbers shown in red once passed through Html.fromHtml.
        String sb = "会员赚<font color='#FF4848'>" + item.getPension_money() + "</font>" +
                "  " +
                "相当于花了<font color='#FF4848'>" + item.getAmount_to_price() + "</font>元";

        Spanned result = Html.fromHtml(sb);
        tvShopPrice.setText("¥" + item.getMarket_price());
        tvEarnMoney.setText(result);
    }
}
