/*
 * Shows one row per coupon in a list the caller passes in. Each row gets the reduce amount with
 * price formatting, the coupon type name, the target name, and a validity range built from two
 * timestamps. The adapter keeps the caller's list rather than copying it, so the caller must call
 * a notify method after changing that list.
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
import com.telrenex.library.tool.date.DateUtils;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.payment.enity.PayResultRvBean;

import java.util.ArrayList;
import java.util.List;

public class PayResultRvAdapter extends RecyclerView.Adapter<PayResultRvAdapter.PayResultRvViewHolder> {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor, so the caller's list must not be
     * null, because getItemCount calls size on it.
     */
    private List<PayResultRvBean.DataListBean> beans=new ArrayList<>();

    public PayResultRvAdapter(Context context, List<PayResultRvBean.DataListBean> beans){
        this.context=context;
        this.beans=beans;
    }

    @NonNull
    @Override
    public PayResultRvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_pay_result_rv,parent,false);
        return new PayResultRvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayResultRvViewHolder holder, int position) {
        // Joining with an empty string turns the value into text, so a null value shows as "null"
        // and is not left blank.
        holder.tvNum.setText(""+beans.get(position).getReduce_money());
        DataFormatKt.setPriceType(holder.tvNum);
        holder.tvType.setText(""+beans.get(position).getCoupon_type_name());
        holder.tvName2.setText(""+beans.get(position).getTarget_name());
        // The start and end are multiplied by 1000L as longs. For example, 1600000000 seconds
        // becomes 1600000000000 ms, which would overflow an int, and the range is shown as two
        // formatted days joined by "-".
        holder.tvName3.setText(DateUtils.getDay2(beans.get(position).getValid_start_at()*1000L)+"-"+DateUtils.getDay2(beans.get(position).getValid_end_at()*1000L));

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class PayResultRvViewHolder extends RecyclerView.ViewHolder {
         private TextView tvNum,tvType,tvName1,tvName2,tvName3;
        public PayResultRvViewHolder(@NonNull View view) {
            super(view);
            tvNum=(TextView)view.findViewById(R.id.item_payresult_num);
            tvType=(TextView)view.findViewById(R.id.item_payresult_typetv);
            // tvName1 is looked up but onBindViewHolder never sets it, so it keeps whatever the
            // layout gives it.
            tvName1=(TextView)view.findViewById(R.id.item_payresult_name1);
            tvName2=(TextView)view.findViewById(R.id.item_payresult_name2);
            tvName3=(TextView)view.findViewById(R.id.item_payresult_name3);
        }
    }
}
