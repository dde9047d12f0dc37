/*
 * Lists payment records, each showing time, elder name, business hotel name and amount. The list
 * starts empty, so no rows appear until setList supplies data. setList swaps in the new list and
 * refreshes every row at once.
 */
package com.ralsatix.shihaoo.payment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.library.kotlin.DataFormatKt;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.payment.enity.PayInformationBean;

import java.util.ArrayList;
import java.util.List;

public class PaymentInformationRvAdapter extends RecyclerView.Adapter<PaymentInformationRvAdapter.PaymentInformationRvViewHolder> {

    private Context context;
    private List<PayInformationBean.DataListBean> list=new ArrayList<>();

    public PaymentInformationRvAdapter (Context context){
        this.context=context;
    }

    /**
     * Keeps the list it is given without copying it, and a null list makes getItemCount throw when
     * size is called.
     */
    public void setList(List<PayInformationBean.DataListBean> list) {
        this.list = list;
        // Redraws the whole list, with no per-item animation, because the old and new lists are
        // never compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PaymentInformationRvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment_information_rv, parent, false);
        return new PaymentInformationRvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentInformationRvViewHolder holder, int position) {
        // setText with a String argument, so a null created_at leaves the view empty.
        holder.tvTime.setText(list.get(position).getCreated_at());
        holder.tvName.setText("床位老人:"+list.get(position).getElder_name());
        // getBusiness must not be null for any entry, or this bind throws.
        holder.tvAddress.setText(list.get(position).getBusiness().getHotel_name());
        // Joins the currency sign to the float, so 12.5 shows as "¥12.5" before setPriceType is
        // applied.
        holder.tvPrice.setText("¥"+list.get(position).getMoney());
        DataFormatKt.setPriceType(holder.tvPrice);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four views once per holder, so rebinding does not search the layout again.
     */
    class PaymentInformationRvViewHolder extends RecyclerView.ViewHolder{
        TextView tvTime,tvName,tvAddress,tvPrice;
        public PaymentInformationRvViewHolder(@NonNull View view) {
            super(view);
            tvTime=(TextView)view.findViewById(R.id.item_payment_information_time);
            tvName=(TextView)view.findViewById(R.id.item_payment_information_name);
            tvAddress=(TextView)view.findViewById(R.id.item_payment_information_address);
            tvPrice=(TextView)view.findViewById(R.id.item_payment_information_price);
        }
    }
}
