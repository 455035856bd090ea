/*
 * Closes the given BaseActivity through its finish override when the title bar's back area is
 * clicked.
 */
package com.belralio.crowdsource.Activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
    final BaseActivity activity;

    FinishClickListener(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
