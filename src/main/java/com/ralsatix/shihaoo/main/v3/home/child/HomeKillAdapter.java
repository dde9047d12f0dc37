/*
 * Binds each SeckillGoods to a recycle_item_kill row: an icon, a current price from
 * amount_to_price and a struck-through market_price, with a tap opening ProductDetailActivityNew
 * for the goods id. Each field is checked for empty and the view reset in that case, because
 * reused holders would otherwise keep an earlier row's image or text.
 */
package com.ralsatix.shihaoo.main.v3.home.child;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

public class HomeKillAdapter extends BaseQuickAdapter<SeckillGoods, BaseViewHolder> {


    public HomeKillAdapter() {
        super(R.layout.recycle_item_kill);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SeckillGoods item) {
        LinearLayout linearLayout = helper.itemView.findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(helper.itemView.getContext(), ProductDetailActivityNew.class);
                // Concatenating with "" turns the long id into a String extra, the same form
                // HomeGoodsAdapter sends.
                intent.putExtra("id", "" + item.getId());
                helper.itemView.getContext().startActivity(intent);
            }
        });
        ImageView imageView = helper.getView(R.id.iv_img);
        RequestOptions options = new RequestOptions();
        // The error and placeholder drawables match the image set for an empty icon, so failed,
        // pending and empty loads all look alike.
        options.error(R.drawable.icon_chat_photo)
                .placeholder(R.drawable.icon_chat_photo);
        // Glide is called only for a non-empty icon. Otherwise the view shows the placeholder
        // image.
        if (!TextUtils.isEmpty(item.icon))
            Glide.with(helper.itemView.getContext()).asBitmap()
                    .apply(options)
                    .load(item.icon)
                    .into(imageView);
        else {
            // clear cancels any pending Glide request on this reused view, so a late result from
            // the previous row cannot replace the placeholder set next.
            Glide.with(helper.itemView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.icon_chat_photo);
        }
        TextView price1 = helper.getView(R.id.tv_price1);
        // An empty price clears the previous row's text when the holder is
        // reused.
        if (!TextUtils.isEmpty(item.amount_to_price))
            price1.setText(item.amount_to_price);
        else
            price1.setText("");

        TextView price2 = helper.getView(R.id.tv_price2);
        // setFlags adds strike-through to the existing flag set, drawing market_price
        // crossed out.
        price2.getPaint().setFlags(price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (!TextUtils.isEmpty(item.market_price))
            price2.setText(item.market_price);
        else
            price2.setText("");
    }
}
