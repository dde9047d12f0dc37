/*
 * Feeds a ViewPager with pages of supplier categories, where each page is one inner list given to
 * setData and shows that list's first five entries in five fixed slots of item_goods_sort.
 * instantiateItem inflates a new page view, binds each slot through setView and adds the view to
 * the container. destroyItem removes that same view, which is why isViewFromObject compares by
 * identity: the page view is its own key. Tapping a filled slot opens GoodsActivity for that
 * category.
 */
package com.ralsatix.shihaoo.main.v2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v2.GoodsActivity;
import com.ralsatix.shihaoo.main.v2.entity.SupplierCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsSortAdapter extends PagerAdapter {
    /**
     * One inner list per page. Indices 0 to 4 are read from each, so a list shorter than five
     * throws, while a null element only hides its slot.
     */
    private List<List<SupplierCategoryBean>> mData;
    private Context mContext;


    public GoodsSortAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every page shown; nothing is reused between pages.
        View view = View.inflate(mContext, R.layout.item_goods_sort, null);
        LinearLayout linearLayoutOne = view.findViewById(R.id.one);
        ImageView imageViewOne = view.findViewById(R.id.iv_one);
        TextView textViewOne = view.findViewById(R.id.tv_one);
        LinearLayout linearLayoutTwo = view.findViewById(R.id.two);
        ImageView imageViewTwo = view.findViewById(R.id.iv_two);
        TextView textViewTwo = view.findViewById(R.id.tv_two);
        LinearLayout linearLayoutThree = view.findViewById(R.id.three);
        ImageView imageViewThree = view.findViewById(R.id.iv_three);
        TextView textViewThree = view.findViewById(R.id.tv_three);
        LinearLayout linearLayoutFour = view.findViewById(R.id.four);
        ImageView imageViewFour = view.findViewById(R.id.iv_four);
        TextView textViewFour = view.findViewById(R.id.tv_four);
        LinearLayout linearLayoutFive = view.findViewById(R.id.five);
        ImageView imageViewFive = view.findViewById(R.id.iv_five);
        TextView textViewFive = view.findViewById(R.id.tv_five);
        if (mData != null && mData.size() != 0) {
            setView(mData.get(position).get(0), linearLayoutOne, imageViewOne, textViewOne);
            setView(mData.get(position).get(1), linearLayoutTwo, imageViewTwo, textViewTwo);
            setView(mData.get(position).get(2), linearLayoutThree, imageViewThree, textViewThree);
            setView(mData.get(position).get(3), linearLayoutFour, imageViewFour, textViewFour);
            setView(mData.get(position).get(4), linearLayoutFive, imageViewFive, textViewFive);
        }

        container.addView(view);
        return view;
    }

    /**
     * Binds one slot from one category: image through Glide, name as text, and a click that opens
     * GoodsActivity with title, intent_flag 0 and the category id as type. A null category makes
     * the slot INVISIBLE, which keeps its space so the other slots stay in place.
     */
    private void setView(SupplierCategoryBean msg, LinearLayout linearLayout, ImageView imageView, TextView textView) {
        if (msg != null) {
            Glide.with(mContext).load(msg.getImg_url()).into(imageView);
            textView.setText(msg.getName());
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsActivity.class);
                    intent.putExtra("title", msg.getName());
                    intent.putExtra("intent_flag", 0);
                    intent.putExtra("type", msg.getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes exactly that
        // page.
        container.removeView((View) object);
    }

    /**
     * The outer list is copied into the adapter's own list, so later adds or removals on the
     * caller's list don't reach it, but the inner lists are shared. A null argument throws in
     * addAll.
     */
    public void setData(List<List<SupplierCategoryBean>> data) {
        mData.clear();
        mData.addAll(data);

        notifyDataSetChanged();
    }

}
