/*
 * Lists past orders. Each row shows the item type, amount, pickup time, sender and receiver
 * addresses, and a status badge. Tapping a row starts OrderInfoActivity with the order id in the
 * extras under the key "value".
 */
package com.belralio.crowdsource.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.order.OrderInfoActivity;
import com.belralio.crowdsource.Model.RespParam.ConfirmOrderListModel;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    Context context;
    /**
     * Starts empty, so the count is 0 until setData. setData keeps the caller's reference.
     */
    List<ConfirmOrderListModel> orders = new ArrayList<>();

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        ConfirmOrderListModel order = orders.get(position);
        holder.typeText.setText(order.getItems_type_title());
        holder.priceText.setText(order.getOrder_amount());
        // The pickup-time label is prepended to the date as trimmed by StringUtil.subDate.
        holder.timeText.setText("取件时间：" + StringUtil.subDate(order.getTake_items_time()));
        // The address number is appended only when it is non-empty and is not the literal 无. The
        // receiver address follows the same rule.
        if (!StringUtil.isEmpty(order.getSender_addr_number()) && !"无".equals(order.getSender_addr_number())) {
            holder.senderAddressText.setText(order.getSender_addr() + order.getSender_addr_number());
        } else {
            holder.senderAddressText.setText(order.getSender_addr());
        }

        if (!StringUtil.isEmpty(order.getReceiver_addr_number()) && !"无".equals(order.getReceiver_addr_number())) {
            holder.receiverText.setText(order.getReceiver_addr() + order.getReceiver_addr_number());
        } else {
            holder.receiverText.setText(order.getReceiver_addr());
        }
        // Statuses "70", "90" and "80" each pick their own badge. The status must not be null,
        // because equals is called on it.
        if (order.getOrder_status().equals("70")) {//已完成
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.mipmap.ic_yiwangcheng_s);
        } else if (order.getOrder_status().equals("90")) {//已取消
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.mipmap.ic_yiquxiao);
        } else if (order.getOrder_status().equals("80")) {//已关闭
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.mipmap.ic_yiguanbi);
        }else {
            // Rows are recycled, so the badge has to be hidden explicitly. Otherwise a row could
            // keep an earlier order's icon.
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_history_orders, parent, false));
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(List<ConfirmOrderListModel> list) {
        this.orders = list;
        notifyDataSetChanged();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView typeText;
        ImageView statusIcon;
        TextView priceText;
        TextView timeText;
        TextView senderAddressText;
        TextView receiverText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_type_orders_history);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_complite_orders_history);
            priceText = (TextView) itemView.findViewById(R.id.tv_price_orders_history);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_history);
            senderAddressText = (TextView) itemView.findViewById(R.id.tv_show_getaddress_dqd_history);
            receiverText = (TextView) itemView.findViewById(R.id.tv_show_recipient_dqd_history);
            itemView.setOnClickListener(this);
        }

        /**
         * Looks up the order by its current adapter position and passes only its id.
         * OrderInfoActivity is expected to read the id back from the key "value".
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, OrderInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("value", orders.get(getAdapterPosition()).getOrder_id());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
