/*
 * Lists invitation records in a RecyclerView, showing each invitee's phone and invite time per
 * row. setData stores the caller's list reference and redraws every row.
 */
package com.belralio.crowdsource.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belralio.crowdsource.Model.RespParam.InvitationListResModel;
import com.belralio.crowdsource.R;

import java.util.ArrayList;
import java.util.List;

public class InvitationRecordAdapter extends RecyclerView.Adapter<InvitationRecordAdapter.InvitationViewHolder> {
    List<InvitationListResModel> orders = new ArrayList<>();
    Context context;

    public InvitationRecordAdapter(Context context) { this.context = context;}

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(InvitationViewHolder holder, int position) {
        InvitationListResModel model = orders.get(position);
        holder.phoneView.setText(model.getInvitees_phone());
        // Appending "" turns the invite time into a String. This matters if the getter returns a
        // number, since TextView.setText(int) would treat an int as a resource id.
        holder.timeView.setText(model.getInvite_time()+"");
    }

    @Override
    public InvitationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_invitationrecord,parent,false);
        InvitationViewHolder holder = new InvitationViewHolder(view);
        return holder;
    }

    /**
     * The caller's list reference is kept, not copied.
     */
    public void setData(List<InvitationListResModel> _orders) {
        this.orders = _orders;
        this.notifyDataSetChanged();
    }

    class InvitationViewHolder extends RecyclerView.ViewHolder{
        TextView invitedNumberView,phoneView,timeView;
        public InvitationViewHolder(View itemView) {
            super(itemView);
            invitedNumberView = (TextView) itemView.findViewById(R.id.tv_invited_number);
            phoneView = (TextView) itemView.findViewById(R.id.tv_show_invited_number);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
