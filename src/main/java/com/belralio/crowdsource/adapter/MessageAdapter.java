/*
 * Shows messages in a RecyclerView, with each row holding a message's create time and content.
 * setData replaces the list and redraws every row. A static helper also formats a millisecond
 * timestamp as month-day text.
 */
package com.belralio.crowdsource.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belralio.crowdsource.Model.RespParam.MessageModel;
import com.belralio.crowdsource.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    List<MessageModel> orders = new ArrayList<>();
    Context context;

    public MessageAdapter(Context context) { this.context = context;}

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageModel model = orders.get(position);
        holder.timeView.setText(model.getCreate_time());
        holder.contentView.setText(model.getContent());
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_message,parent,false);
        MessageViewHolder holder = new MessageViewHolder(view);
        return holder;
    }

    /**
     * The caller's list reference is stored as is, and every row is rebound.
     */
    public void setData(List<MessageModel> _orders) {
        this.orders = _orders;
        this.notifyDataSetChanged();
    }

    /**
     * A new SimpleDateFormat is built on each call, using the device's default time zone. For
     * example, 0 gives "01-01" in a UTC zone, but "12-31" in any zone west of UTC.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd");
        return sf.format(d);
    }
    class MessageViewHolder extends RecyclerView.ViewHolder{
        public MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_tongzhi);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView)itemView.findViewById(R.id.tv_content);
        }
        TextView titleView, timeView, contentView;
    }
}
