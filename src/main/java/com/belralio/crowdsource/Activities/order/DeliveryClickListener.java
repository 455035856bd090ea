/*
 * Click handler for a GetOrderActivity dialog button: it closes the activity's fdmDialog if one is
 * open, then opens DeliveryActivity with the activity's orderId.
 */
package com.belralio.crowdsource.Activities.order;

import android.view.View;

class DeliveryClickListener implements View.OnClickListener {
    final GetOrderActivity activity;

    DeliveryClickListener(GetOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fdmDialog != null) {
            activity.fdmDialog.dismiss();
        }
        activity.startActivity(DeliveryActivity.class, activity.orderId);
    }

}
