/*
 * Runnable that makes OrderInfoActivity's notu view visible; like the other view runnables here,
 * it must be posted to the main thread.
 */
package com.belralio.crowdsource.Activities.order;

import android.view.View;

class ShowEmptyViewRunnable implements Runnable {
    final OrderInfoActivity activity;

    ShowEmptyViewRunnable(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notu.setVisibility(View.VISIBLE);
    }

}
