/*
 * Lists orders awaiting confirmation. Each row shows the item type, unpaid and reservation icons,
 * pickup time, a distance/weight line, the price, and the sender and receiver addresses. Tapping a
 * row copies the order's fields into a GetOrderInfoRespModel and passes it to showDialog.
 * showDialog adds or reuses a NewOrderDialog fragment tagged "orderDialog" in the host Activity.
 * showDialog also accepts a JPushModel, which it forwards to an existing dialog. The context must
 * be an Activity, because showDialog casts it to reach the fragment manager.
 */
package com.belralio.crowdsource.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Model.RespParam.JPushModel;
import com.belralio.crowdsource.Model.RespParam.PreConfirmListResponse;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.LocationUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.View.Dialog.NewOrderDialog;

import java.util.ArrayList;
import java.util.List;

public class DqdAdapter extends RecyclerView.Adapter<DqdAdapter.DqdViewHolder> {

    Context context;
    /**
     * Starts empty, so nothing is shown until setData. setData keeps the caller's reference.
     */
    List<PreConfirmListResponse> list = new ArrayList<>();

    public DqdAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(DqdViewHolder holder, int position) {
        PreConfirmListResponse order = list.get(position);
        //物品类型
        holder.typeText.setText(order.getItems_type_title());
        // A pay status of "2" shows the unpaid icon, and any other value hides it. The status must
        // not be null, because equals is called on it.
        if (order.getPay_status().equals("2")) {//未付款状态
            holder.unpaidIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unpaidIcon.setVisibility(View.GONE);
        }
        // A pickup time type of "2" shows the reservation icon. Type "1" below prints the literal
        // immediate-pickup text. Every other type prints the time after StringUtil.subDate.
        if (order.getTake_items_time_type().equals("2")) {//预约状态
            holder.prepaidIcon.setVisibility(View.VISIBLE);
        } else {
            holder.prepaidIcon.setVisibility(View.GONE);
        }
        //取件时间
        if (order.getTake_items_time_type().equals("1")) {//立即取件
            holder.pickupTimeText.setText("立即取件");
        } else {
            holder.pickupTimeText.setText(StringUtil.subDate(order.getTake_items_time()));
        }
        // Computes the distance from the app's current position to the sender. The sender
        // coordinates must be numeric strings: Double.valueOf throws NumberFormatException on bad
        // text and NullPointerException on null.
        String distance = LocationUtil.distanceOfTowPoint(CSApp.getInstance().latitude, CSApp.getInstance().longitude, Double.valueOf(order.getSender_addr_latitude()), Double.valueOf(order.getSender_addr_longitude()));
        // The line is the server distance, then the kilometre unit, then the weight with the
        // kilogram unit, then the computed distance. For example, distance "5", weight "2" and
        // computed d give "5公里/2公斤/" followed by d.
        holder.infoText.setText(order.getDistance() + "公里/" + order.getWeight() + "公斤/" + distance);
        holder.priceText.setText(order.getOrder_amount());
        //发件人信息
        if (!StringUtil.isEmpty(order.getSender_addr_number()) && !"无".equals(order.getSender_addr_number())) {
            holder.senderAddressText.setText(order.getSender_addr() + order.getSender_addr_number());
        } else {
            holder.senderAddressText.setText(order.getSender_addr());
        }
        //收件人信息
        if (!StringUtil.isEmpty(order.getReceiver_addr_number()) && !"无".equals(order.getReceiver_addr_number())) {
            holder.receiverText.setText(order.getReceiver_addr() + order.getReceiver_addr_number());
        } else {
            holder.receiverText.setText(order.getReceiver_addr());
        }
    }

    @Override
    public DqdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DqdViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_dqd, parent, false));
    }

    public void setData(List<PreConfirmListResponse> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does nothing for null or for any type other than the two handled below.
     */
    public void showDialog(Object object) {
        if (object != null) {
            Log.e("object", object + "");
            // Looks up an existing dialog by its tag, so repeated taps reuse one fragment instead
            // of stacking new ones.
            NewOrderDialog orderDialog = (NewOrderDialog) ((Activity) context).getFragmentManager().findFragmentByTag("orderDialog");
            if (object instanceof GetOrderInfoRespModel) {
                // A dialog that is already visible keeps its current order, so the tap is ignored.
                if (orderDialog == null || !orderDialog.isVisible()) {
                    NewOrderDialog shownDialog;
                    if (orderDialog == null) {
                        shownDialog = NewOrderDialog.newInstance();
                    } else {
                        shownDialog = orderDialog;
                    }
                    shownDialog.setOrderInfoRespModel((GetOrderInfoRespModel) object);
                    FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();
                    // The fragment is added only when it is new. commitAllowingStateLoss keeps the
                    // commit from throwing if the Activity has already saved its state.
                    if (orderDialog == null) {
                        ft.add(shownDialog, "orderDialog");
                        ft.commitAllowingStateLoss();
                    }
                    ft.show(shownDialog);
                }
            } else if (object instanceof JPushModel) {
                if (orderDialog != null) {
                    orderDialog.showYBQD((JPushModel) object);
                }
            }
        }
    }

    class DqdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView typeText;
        ImageView prepaidIcon;
        ImageView unpaidIcon;
        TextView priceText;
        TextView pickupTimeText;
        TextView infoText;
        TextView senderAddressText;
        TextView receiverText;

        public DqdViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_type_dqd);
            prepaidIcon = (ImageView) itemView.findViewById(R.id.iv_yvyue_dqd);
            unpaidIcon = (ImageView) itemView.findViewById(R.id.iv_weifu_dqd);
            priceText = (TextView) itemView.findViewById(R.id.tv_price_dqd);
            pickupTimeText = (TextView) itemView.findViewById(R.id.tv_show_getorder_time_address_dqd);
            infoText = (TextView) itemView.findViewById(R.id.tv_info_dqd);
            senderAddressText = (TextView) itemView.findViewById(R.id.tv_show_getaddress_dqd);
            receiverText = (TextView) itemView.findViewById(R.id.tv_show_recipient_dqd);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Rebuilds a GetOrderInfoRespModel from the tapped list entry, field by field, so the
            // dialog can show it without another request.
            GetOrderInfoRespModel info = new GetOrderInfoRespModel();
            PreConfirmListResponse order = list.get(getAdapterPosition());
            info.setOrder_amount(order.getOrder_amount());
            // Tags the built model with a from value of 2.
            info.setFrom(2);
            info.setOrder_id(order.getOrder_id());
            info.setItems_type_title(order.getItems_type_title());
            info.setOrder_sn(order.getOrder_sn());
            info.setOrder_status(order.getOrder_status());
            info.setOrder_status_title(order.getOrder_status_title());
            info.setPay_status(order.getPay_status());
            info.setPay_status_title(order.getPay_status_title());
            info.setTake_items_time(order.getTake_items_time());
            info.setTake_items_time_type(order.getTake_items_time_type());
            info.setSender(order.getSender());
            info.setSender_phone(order.getSender_phone());
            info.setSender_addr(order.getSender_addr());
            info.setSender_addr_number(order.getSender_addr_number());
            info.setReceiver(order.getReceiver());
            info.setReceiver_addr(order.getReceiver_addr());
            info.setReceiver_addr_number(order.getReceiver_addr_number());
            info.setSender_addr_latitude(order.getSender_addr_latitude());
            info.setSender_addr_longitude(order.getSender_addr_longitude());
            info.setReceiver_addr_latitude(order.getReceiver_addr_latitude());
            info.setReceiver_addr_longitude(order.getReceiver_addr_longitude());
            info.setWeight(order.getWeight());
            info.setDistance(order.getDistance());
            info.setTake_items_time_type_title(order.getTake_items_time_type_title());
            showDialog(info);
        }
    }
}
