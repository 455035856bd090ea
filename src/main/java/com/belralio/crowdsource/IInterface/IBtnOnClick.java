/*
 * Receives a button click as a position index plus the clicked View.
 */
package com.belralio.crowdsource.IInterface;

import android.view.View;

public interface IBtnOnClick {
    void btnClick(int position,View v);
}
