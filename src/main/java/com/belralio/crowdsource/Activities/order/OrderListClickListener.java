/*
 * Click handler for the tip dialog's confirm button in TakePictureUpLoadActivity: it dismisses
 * fdmDialog if present, opens GetOrderActivity with order_id, then finishes the photo screen.
 */
package com.belralio.crowdsource.Activities.order;

import android.view.View;

class OrderListClickListener implements View.OnClickListener {
    final TakePictureUpLoadActivity activity;

    OrderListClickListener(TakePictureUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fdmDialog != null) {
            activity.fdmDialog.dismiss();
        }
        activity.startActivity(GetOrderActivity.class, activity.order_id);
        activity.finish();
    }

}
