/*
 * Binds each NaviMenu to a recycle_item_nav row with a circular image loaded through Glide, the
 * name as title, and a click handler that opens one of two activities. Type 12 opens StoreActivity
 * with the id and name; any other type opens SekillActivity with only the id, sent as a String.
 */
package com.ralsatix.shihaoo.main.v3.home.child;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrenex.library.weight.RoundAngleImageView;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v3.person.StoreActivity;
import com.ralsatix.shihaoo.main.v3.promte.SekillActivity;

public class HomeChildAdapter extends BaseQuickAdapter<NaviMenu, BaseViewHolder> {


    public HomeChildAdapter() {
        super(R.layout.recycle_item_nav);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final NaviMenu item) {


        RelativeLayout linear = helper.itemView.findViewById(R.id.relative_layout);
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This branch passes getId() unchanged, while the else branch converts it with
                // String.valueOf, so the two screens receive the id extra in different types.
                if(item.type==12){
                    Intent intent = new Intent(helper.itemView.getContext(), StoreActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("name", item.getName());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the item view's context
                    // is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    helper.itemView.getContext().startActivity(intent);
                }else {
                    Intent intent = new Intent(helper.itemView.getContext(), SekillActivity.class);
                    intent.putExtra("id", String.valueOf(item.getId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    helper.itemView.getContext().startActivity(intent);
                }
            }
        });
        RoundAngleImageView imageView = helper.getView(R.id.iv_img);
        RequestOptions options = new RequestOptions();
        // centerCrop runs before circleCrop; the same chat photo shows while loading and when the
        // load fails.
        options.centerCrop().circleCrop()
                .placeholder(R.drawable.icon_chat_photo)
                .error(R.drawable.icon_chat_photo);
        Glide.with(helper.itemView.getContext()).asBitmap()
                .apply(options)
                .load(item.img_url).into(imageView);
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.name);

    }

}
