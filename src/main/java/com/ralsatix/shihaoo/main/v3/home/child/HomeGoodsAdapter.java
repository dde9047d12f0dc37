/*
 * Binds each GoodsData to a recycle_item_tab_view row: a Glide-loaded icon, the origin price, a
 * title line with the name in dark grey followed by the market price in red, and a line with the
 * pension amount in red between dark text. Tapping the row opens ProductDetailActivityNew with the
 * goods id sent as a String.
 */
package com.ralsatix.shihaoo.main.v3.home.child;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v2.entity.GoodsData;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

public class HomeGoodsAdapter extends BaseQuickAdapter<GoodsData, BaseViewHolder> {


    public HomeGoodsAdapter() {
        super(R.layout.recycle_item_tab_view);
    }



    @Override
    protected void convert(BaseViewHolder helper, final GoodsData item) {

        // Kept final so the click listener below can use it after convert returns.
        final Context context=helper.itemView.getContext();

        ConstraintLayout constraintLayout = helper.getView(R.id.consta_item);
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivityNew.class);
                // Concatenating with "" turns the id into a String extra, the same form
                // HomeKillAdapter sends.
                intent.putExtra("id", "" + item.getId());
                context.startActivity(intent);
            }
        });

        TextView textView = helper.getView(R.id.tv_title);
        TextView presentOrSellOut = helper.getView(R.id.tv_huiyuan_price);
        TextView tv_yangoalao = helper.getView(R.id.tv_yangoalao);
        ImageView imageView = helper.getView(R.id.iv_img);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_chat_photo)
                .placeholder(R.drawable.icon_chat_photo);
        Glide.with(helper.itemView.getContext()).asBitmap()
                .apply(options)
                .load(item.getIcon())
                .into(imageView);

        // The price string is shown as given after ¥, with no number formatting.
        presentOrSellOut.setText("¥" + item.getOrigin_price());


        String vipPrice= item.getMarket_price();
        // For name "Tea" and market price "9.9", ss is "Tea¥9.9" (length 7); the first span colors
        // 0..3 dark and the second 3..7 red, so the ¥ sign is red along with the price.
        String ss=item.getName()+"¥"+vipPrice;


        SpannableString ssStr = new SpannableString(ss);
        ssStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, item.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4848")), item.getName().length(), ssStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssStr);


        // Amount in red between the two-character prefix and the three-character suffix
        SpannableString message = new SpannableString("再赚" + item.getPension_money() + "元养老金");
        // For pension money "5" the text is "再赚5元养老金" (length 7); the spans cover 0..2 dark, 2..4
        // red and 4..7 dark, so the red part is "5元" and only the last three characters stay dark.
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4848")),  2, message.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),  message.length()-3, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yangoalao.setText(message);
    }
}
