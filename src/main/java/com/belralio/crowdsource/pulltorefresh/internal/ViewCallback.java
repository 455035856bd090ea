package com.belralio.crowdsource.pulltorefresh.internal;

import android.view.View;

/**
 * @hide
 */
public interface ViewCallback {

	/**
	 * Receives the given {@link View}.
	 * 
	 * @param view
	 *            - View passed to the callback
	 */
	void onViewClicked(View view);

}
