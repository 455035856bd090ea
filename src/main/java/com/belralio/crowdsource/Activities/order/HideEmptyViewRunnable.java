/*
 * Runnable that hides OrderInfoActivity's notu view; because it changes a view, it must run on the
 * main thread.
 */
package com.belralio.crowdsource.Activities.order;

import android.view.View;

class HideEmptyViewRunnable implements Runnable {
    final OrderInfoActivity activity;

    HideEmptyViewRunnable(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notu.setVisibility(View.GONE);
    }
}
