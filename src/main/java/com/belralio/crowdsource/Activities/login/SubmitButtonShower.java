/*
 * Runnable posted to the main looper once all three image URLs are set; it makes the activity's
 * package-private submit button visible.
 */
package com.belralio.crowdsource.Activities.login;

import android.view.View;

class SubmitButtonShower implements Runnable {

    final RegisterSecondActivity activity;

    SubmitButtonShower(RegisterSecondActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submit.setVisibility(View.VISIBLE);
    }
}
