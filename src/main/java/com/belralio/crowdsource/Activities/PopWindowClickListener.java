/*
 * Builds a fresh AddPopWindow on each click of the title's add area, applies the activity's
 * getType() value, and shows the window anchored on the submit icon.
 */
package com.belralio.crowdsource.Activities;

import android.view.View;
import android.widget.ImageView;

import com.belralio.crowdsource.View.AddPopWindow;

class PopWindowClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final ImageView imageView;

    PopWindowClickListener(BaseActivity activity, ImageView imageView){
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        AddPopWindow pw = new AddPopWindow(activity, new PopItemClickForwarder(this));
        pw.setmVisiable(activity.getType());
        pw.showPopupWindow(imageView);
    }
}
