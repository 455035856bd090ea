/*
 * Lists cash account entries in a RecyclerView. setData swaps in a new list and redraws. Each row
 * copies the entry's balance type title, explanation, display time and signed amount into four
 * text views.
 */
package com.belralio.crowdsource.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belralio.crowdsource.Model.RespParam.CashAccountListModel;
import com.belralio.crowdsource.R;

import java.util.ArrayList;
import java.util.List;

public class CashAccountAdapter extends RecyclerView.Adapter<CashAccountAdapter.CashAccountViewHolder> {
    Context context;
    /**
     * Starts empty, so the item count is 0 until setData is called.
     */
    List<CashAccountListModel> orders = new ArrayList<>();

    public CashAccountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(CashAccountViewHolder holder, int position) {
        CashAccountListModel order = orders.get(position);
        holder.typeText.setText(order.getBalance_type_title());
        holder.orderIdText.setText(order.getExplain());
        holder.timeText.setText(order.getShow_time());
        // The signed amount is shown as given, with no formatting.
        holder.priceText.setText(order.getSign_amount());
    }

    @Override
    public CashAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CashAccountViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_cashaccount, parent, false));
    }

    /**
     * Keeps the caller's list reference rather than copying it. The list must not be null, because
     * getItemCount calls size on it.
     */
    public void setData(List<CashAccountListModel> list) {
        this.orders = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the four text views so binding does not look them up again.
     */
    class CashAccountViewHolder extends RecyclerView.ViewHolder {

        TextView typeText;
        TextView orderIdText;
        TextView timeText;
        TextView priceText;

        public CashAccountViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView)itemView.findViewById(R.id.tv_type_cashaccount);
            orderIdText = (TextView)itemView.findViewById(R.id.tv_orderid_cashaccount);
            timeText = (TextView)itemView.findViewById(R.id.tv_time_cashaccount);
            priceText = (TextView)itemView.findViewById(R.id.tv_price_dqd);
        }
    }
}
