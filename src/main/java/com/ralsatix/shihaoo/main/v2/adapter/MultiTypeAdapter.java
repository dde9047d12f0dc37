/*
 * Binds a mixed home-feed list to a RecyclerView, choosing one of three layouts per row from the
 * numeric value of each entry's type. getItemViewType hands that value to onCreateViewHolder,
 * which inflates a layout into a bare Holder. onBindViewHolder then finds the views by id and
 * fills them according to the entry's class: a featured product, a shop with up to three sample
 * goods, or a section title with a link to more shops. The list is kept by reference, and setData
 * does not notify the RecyclerView.
 */
package com.ralsatix.shihaoo.main.v2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.module.utils.StringUtil;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.home.ui.BusinessActivity;
import com.ralsatix.shihaoo.home.ui.BusinessSearchActivity;
import com.ralsatix.shihaoo.main.v2.entity.CarefullyChosenData;
import com.ralsatix.shihaoo.main.v2.entity.HomeListTypeInterface;
import com.ralsatix.shihaoo.main.v2.entity.HomeTitleData;
import com.ralsatix.shihaoo.main.v2.entity.OldHome;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 多类型adapter
 */
public class MultiTypeAdapter<E extends HomeListTypeInterface> extends RecyclerView.Adapter<MultiTypeAdapter.Holder> {
    /**
     * Held by reference and public, so changes the caller makes to the list appear on the next
     * bind; null counts as an empty list.
     */
    public List<E> data;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // 1 and any unknown value inflate item_carefully_chosen, 2 item_home_title and 3
        // item_old_home. Binding picks its branch by the entry's class, not by this value, so an
        // entry's type must name the layout its class expects, or findViewById will not find the
        // views.
        switch (viewType) {
            case 1:
                view = View.inflate(context, R.layout.item_carefully_chosen, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.item_home_title, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.item_old_home, null);
                break;
            default:
                view = View.inflate(context, R.layout.item_carefully_chosen, null);
                break;

        }


        return new Holder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // This value is what onCreateViewHolder receives as viewType, and RecyclerView only
        // recycles holders between rows with the same value.
        return data.get(position).getType().value;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Views are looked up by id on every bind instead of being kept in the Holder. Each branch
        // sets every text, image, visibility and listener it uses, so a recycled row keeps nothing
        // from the entry it showed before.
        final E entry = data.get(position);
        if (entry instanceof CarefullyChosenData) {
            ImageView imageView = holder.itemView.findViewById(R.id.image_view_goods);
            Glide.with(imageView.getContext()).load(((CarefullyChosenData) entry).getIcon())
                    .into(imageView);

            TextView textViewOrigin = holder.itemView.findViewById(R.id.text_view_title);
            // For example, name Tea with market price 12 gives "Tea ¥12". The target list holds
            // the same "¥12" substring, which goes to matcherSearchText together with
            // color_FF4848.
            String showText = ((CarefullyChosenData) entry).getName() + " ¥" + ((CarefullyChosenData) entry).getMarket_price();
            List<String> target = new ArrayList<>();
            target.add("¥" + ((CarefullyChosenData) entry).getMarket_price());
            textViewOrigin.setText(
                    StringUtil.matcherSearchText(showText, target,
                            ContextCompat.getColor(textViewOrigin.getContext(), R.color.color_FF4848)));

            TextView textViewVip = holder.itemView.findViewById(R.id.text_view_vip_price);
            // This view shows origin_price, while the title above carries market_price.
            textViewVip.setText("¥" + ((CarefullyChosenData) entry).getOrigin_price());

            TextView textViewAgain = holder.itemView.findViewById(R.id.text_view_again);
            // For example, pension money 5 gives "再赚5养老金", and the bare "5" is the target passed
            // with the colour.
            String again = "再赚" + ((CarefullyChosenData) entry).getPension_money() + "养老金";
            List<String> tar = new ArrayList<>();
            tar.add(((CarefullyChosenData) entry).getPension_money());
            textViewAgain.setText(
                    StringUtil.matcherSearchText(again, tar,
                            ContextCompat.getColor(textViewAgain.getContext(), R.color.color_FF4848)));

            LinearLayout linearLayout = holder.itemView.findViewById(R.id.layout_item);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(linearLayout.getContext(), ProductDetailActivityNew.class);
                    // ProductDetailActivityNew gets the id as a String extra, while the shop click
                    // further down passes BusinessActivity the id as getId returns it, so the two
                    // screens read different extra types under the same key.
                    intent.putExtra("id", ((CarefullyChosenData) entry).getId() + "");
                    linearLayout.getContext().startActivity(intent);
                }
            });
        } else if (entry instanceof OldHome) {
            TextView textViewName = holder.itemView.findViewById(R.id.text_view_home_name);
            TextView textViewGrade = holder.itemView.findViewById(R.id.text_view_grade);
            TextView textViewSales = holder.itemView.findViewById(R.id.text_view_sales);
            ImageView imageViewVip = holder.itemView.findViewById(R.id.image_view_vip);
            textViewName.setText(((OldHome) entry).getHotel_name());
            // Only is_v equal to 1 shows the badge; any other value uses GONE, which also frees
            // the badge's space.
            if (((OldHome) entry).getIs_v() == 1) {
                imageViewVip.setVisibility(View.VISIBLE);
            } else {
                imageViewVip.setVisibility(View.GONE);
            }
            textViewGrade.setText("评分：" + ((OldHome) entry).getScore());
            textViewSales.setText("销量：" + ((OldHome) entry).getSale_num());
            ImageView imageViewHead = holder.itemView.findViewById(R.id.image_view_head);
            ImageView imageViewGoodsOne = holder.itemView.findViewById(R.id.image_view_goods_first);
            ImageView imageViewGoodsSecond = holder.itemView.findViewById(R.id.image_view_goods_second);
            ImageView imageViewGoodsThird = holder.itemView.findViewById(R.id.image_view_goods_third);
            TextView textViewGoodsNameOne = holder.itemView.findViewById(R.id.text_view_goods_name_first);
            TextView textViewGoodsNameSecond = holder.itemView.findViewById(R.id.text_view_goods_name_second);
            TextView textViewGoodsNameThird = holder.itemView.findViewById(R.id.text_view_goods_name_third);
            TextView textViewGoodsSalesOne = holder.itemView.findViewById(R.id.text_view_goods_sales_first);
            TextView textViewGoodsSalesSecond = holder.itemView.findViewById(R.id.text_view_goods_sales_second);
            TextView textViewGoodsSalesThird = holder.itemView.findViewById(R.id.text_view_goods_sales_third);
            LinearLayout linearLayoutGoodsFirst = holder.itemView.findViewById(R.id.layout_goods_first);
            LinearLayout linearLayoutGoodsSecond = holder.itemView.findViewById(R.id.layout_goods_second);
            LinearLayout linearLayoutGoodsThird = holder.itemView.findViewById(R.id.layout_goods_third);
            Glide.with(imageViewHead.getContext()).load(((OldHome) entry).getAvatar()).into(imageViewHead);
            // All three goods slots are filled only when the list has at least three entries. With
            // fewer, all three slots are cleared here.
            if (((OldHome) entry).getGoods() != null && ((OldHome) entry).getGoods().size() > 2) {
                // Each slot's click handler reads goods index 0, 1 or 2 from the entry when
                // tapped, not when bound, so it sees the goods list as it is at that moment.
                Glide.with(imageViewGoodsOne.getContext()).load(((OldHome) entry).getGoods().get(0).getIcon())
                        .into(imageViewGoodsOne);
                Glide.with(imageViewGoodsSecond.getContext()).load(((OldHome) entry).getGoods().get(1).getIcon())
                        .into(imageViewGoodsSecond);
                Glide.with(imageViewGoodsThird.getContext()).load(((OldHome) entry).getGoods().get(2).getIcon())
                        .into(imageViewGoodsThird);
                textViewGoodsNameOne.setText(((OldHome) entry).getGoods().get(0).getName());
                textViewGoodsNameSecond.setText(((OldHome) entry).getGoods().get(1).getName());
                textViewGoodsNameThird.setText(((OldHome) entry).getGoods().get(2).getName());
                textViewGoodsSalesOne.setText("月销：" + ((OldHome) entry).getGoods().get(0).getSale_num());
                textViewGoodsSalesSecond.setText("月销：" + ((OldHome) entry).getGoods().get(1).getSale_num());
                textViewGoodsSalesThird.setText("月销：" + ((OldHome) entry).getGoods().get(2).getSale_num());
                linearLayoutGoodsFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(linearLayoutGoodsFirst.getContext(), ProductDetailActivityNew.class);
                        intent.putExtra("id", ((OldHome) entry).getGoods().get(0).getId() + "");
                        linearLayoutGoodsFirst.getContext().startActivity(intent);
                    }
                });
                linearLayoutGoodsSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(linearLayoutGoodsSecond.getContext(), ProductDetailActivityNew.class);
                        intent.putExtra("id", ((OldHome) entry).getGoods().get(1).getId() + "");
                        linearLayoutGoodsSecond.getContext().startActivity(intent);
                    }
                });
                linearLayoutGoodsThird.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(linearLayoutGoodsThird.getContext(), ProductDetailActivityNew.class);
                        intent.putExtra("id", ((OldHome) entry).getGoods().get(2).getId() + "");
                        linearLayoutGoodsThird.getContext().startActivity(intent);
                    }
                });
            } else {
                // Loading a null model makes Glide clear each goods image, so a recycled row
                // doesn't keep the previous shop's pictures.
                Glide.with(imageViewGoodsOne.getContext()).load((String) null).into(imageViewGoodsOne);
                Glide.with(imageViewGoodsSecond.getContext()).load((String) null).into(imageViewGoodsSecond);
                Glide.with(imageViewGoodsThird.getContext()).load((String) null).into(imageViewGoodsThird);
                textViewGoodsNameOne.setText("");
                textViewGoodsNameSecond.setText("");
                textViewGoodsNameThird.setText("");
                textViewGoodsSalesOne.setText("");
                textViewGoodsSalesSecond.setText("");
                textViewGoodsSalesThird.setText("");
                // Removing the listeners stops taps on empty slots from opening a product of
                // whatever shop the row showed before.
                linearLayoutGoodsFirst.setOnClickListener(null);
                linearLayoutGoodsSecond.setOnClickListener(null);
                linearLayoutGoodsThird.setOnClickListener(null);
            }
            // The shop header opens BusinessActivity whichever goods branch ran above, because it
            // is wired after both.
            RelativeLayout relativeLayout = holder.itemView.findViewById(R.id.relative_layout);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(relativeLayout.getContext(), BusinessActivity.class);
                    intent.putExtra("id", ((OldHome) entry).getId());
                    relativeLayout.getContext().startActivity(intent);
                }
            });
        } else if (entry instanceof HomeTitleData) {
            // A title row has no fields to fill; the only binding is its link to
            // BusinessSearchActivity, which is opened with no extras.
            LinearLayout linearLayoutMore = holder.itemView.findViewById(R.id.linear_layout_more_home);
            linearLayoutMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(linearLayoutMore.getContext(), BusinessSearchActivity.class);
                    linearLayoutMore.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for null lets the adapter be attached to a RecyclerView before setData is
        // called.
        return data == null ? 0 : data.size();
    }

    /**
     * Stores the caller's list as is, without copying; call a notify method afterwards or the
     * RecyclerView keeps showing the old rows.
     */
    public void setData(List<E> data) {
        this.data = data;
    }

    public List<E> getData() {
        return data;
    }

    /**
     * Bare holder with no cached views; onBindViewHolder fetches every child from itemView by id.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
