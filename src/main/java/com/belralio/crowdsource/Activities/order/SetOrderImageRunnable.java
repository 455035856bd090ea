/*
 * Runnable that shows a loaded order image in OrderInfoActivity on the main thread: a null bitmap
 * reveals notu and leaves order_img as it was, otherwise notu is hidden and order_img shows the
 * bitmap.
 */
package com.belralio.crowdsource.Activities.order;

import android.graphics.Bitmap;
import android.view.View;

class SetOrderImageRunnable implements Runnable {
    final OrderInfoActivity activity;
    final Bitmap bitmap;

    SetOrderImageRunnable(OrderInfoActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap == null) {
            activity.notu.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.notu.setVisibility(View.GONE);
        }
        activity.order_img.setImageBitmap(bitmap);
    }

}
