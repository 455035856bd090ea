/*
 * Sends item clicks from an AddPopWindow to the PopItemClick hook of the activity held by the
 * PopWindowClickListener that opened it.
 */
package com.belralio.crowdsource.Activities;

import android.view.View;

import com.belralio.crowdsource.View.AddPopWindow;

class PopItemClickForwarder implements AddPopWindow.PopItemClick {
    final PopWindowClickListener clickHandler;

    PopItemClickForwarder(PopWindowClickListener clickHandler){
        this.clickHandler = clickHandler;
    }

    @Override
    public void click(View parent) {
        clickHandler.activity.PopItemClick(parent);
    }
}
