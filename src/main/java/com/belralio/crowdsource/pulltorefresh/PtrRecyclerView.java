package com.belralio.crowdsource.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.belralio.crowdsource.View.DividerItemDecoration;

/**
 * A RecyclerView that can be pulled down to refresh and pulled up to load the next page.
 */
public class PtrRecyclerView extends PullToRefreshBase<RecyclerView> {

	public PtrRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout's attributes stay with this wrapper, so the inner list does not share its id.
	 */
	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		return new RecyclerView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollVertically(1);
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		getRefreshableView().setLayoutManager(layoutManager);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * 设置分割线: a vertical gap of size px under every item.
	 */
	public void setDiviDer(Context context, int size) {
		getRefreshableView().addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, size));
	}
}
