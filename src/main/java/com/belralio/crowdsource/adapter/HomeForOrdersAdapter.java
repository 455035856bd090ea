/*
 * Shows orders in a RecyclerView, binding each ConfirmOrderListModel's type title, amount, pickup
 * time, sender and receiver addresses and a status badge, and opens an order screen when a row is
 * tapped. setData swaps in a new list and redraws. Bound views and the click handler both read the
 * same list field: binding by position, clicking by the holder's current adapter position.
 */
package com.belralio.crowdsource.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.order.GetOrderActivity;
import com.belralio.crowdsource.Activities.order.OrderInfoActivity;
import com.belralio.crowdsource.Model.RespParam.ConfirmOrderListModel;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class HomeForOrdersAdapter extends RecyclerView.Adapter<HomeForOrdersAdapter.OrderViewHolder> {
    /**
     * setData stores the caller's list reference here instead of a copy.
     */
    List<ConfirmOrderListModel> orders = new ArrayList<>();
    Context context;

    public HomeForOrdersAdapter(Context context) { this.context = context;}

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        ConfirmOrderListModel model = orders.get(position);
        holder.titleView.setText(model.getItems_type_title());
        holder.amountView.setText(model.getOrder_amount());
        // Time type "1" shows a fixed immediate-pickup label; any other value formats
        // take_items_time through StringUtil.subDate.
        if(model.getTake_items_time_type().equals("1")){
            holder.takeTimeView.setText("取件时间：立即取件");
        }else{
            holder.takeTimeView.setText("取件时间：" + StringUtil.subDate(model.getTake_items_time()));
        }
        // The address number is appended only when it is non-empty and not the placeholder "无";
        // for example, address "X Road" with number "3-201" shows "X Road3-201", with no
        // separator.
        if(!StringUtil.isEmpty(model.getSender_addr_number()) && !model.getSender_addr_number().equals("无")){
            holder.senderAddressView.setText((model.getSender_addr() + model.getSender_addr_number()));
        }else{
            holder.senderAddressView.setText(model.getSender_addr());
        }
        if(!StringUtil.isEmpty(model.getReceiver_addr_number()) && !model.getReceiver_addr_number().equals("无")){
            holder.receiverAddressView.setText(model.getReceiver_addr() + model.getReceiver_addr_number());
        }else{
            holder.receiverAddressView.setText(model.getReceiver_addr());
        }
        // Status codes 70, 80 and 90 each get their own badge image. Any other status hides the
        // badge, and the hide is needed because a reused holder may still show an older badge.
        if(model.getOrder_status().equals("70")){
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.mipmap.ic_yiwangcheng_s);
        }else if(model.getOrder_status().equals("80")){
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.mipmap.ic_yiguanbi);
        }else if(model.getOrder_status().equals("90")){
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.mipmap.ic_yiquxiao);
        }else{
            holder.statusImage.setVisibility(View.GONE);
        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_orders,parent,false);
        OrderViewHolder holder = new OrderViewHolder(view);
        return holder;
    }

    public void setData(List<ConfirmOrderListModel> _orders) {
        this.orders = _orders;
        this.notifyDataSetChanged();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView, amountView, takeTimeView,senderAddressView,receiverAddressView;
        ImageView statusImage;
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public OrderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_type_orders_home);
            statusImage = (ImageView) itemView.findViewById(R.id.iv_complite_orders_home);
            amountView = (TextView) itemView.findViewById(R.id.tv_price_orders_home);
            senderAddressView = (TextView) itemView.findViewById(R.id.tv_show_getaddress_dqd);
            receiverAddressView = (TextView) itemView.findViewById(R.id.tv_show_recipient_dqd);

            takeTimeView = (TextView) itemView.findViewById(R.id.tv_order_id);
            // The holder is its own listener, and it looks up the order at click time through
            // getAdapterPosition, so a tap matches the row's current position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // closed or cancelled orders (status above 70) cannot be opened
            if(Integer.parseInt(orders.get(getAdapterPosition()).getOrder_status()) > 70){
                ToastUtil.makeShortToastGravity("订单已被关闭或取消");
            }else {
                Intent intent;
                // Status exactly 70 opens OrderInfoActivity, and any lower status opens
                // GetOrderActivity; for example, "40" goes to GetOrderActivity. Both screens
                // receive the order id under the key "value". A non-numeric status makes parseInt
                // throw NumberFormatException.
                if(Integer.parseInt(orders.get(getAdapterPosition()).getOrder_status()) == 70){
                    intent = new Intent(context, OrderInfoActivity.class);
                }else {
                    intent = new Intent(context, GetOrderActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("value",orders.get(getAdapterPosition()).getOrder_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
