package com.belralio.crowdsource.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view between a header and a footer label. A vertical drag that passes the
 * touch slop while the view is at its top (down) or its end (up), and that the mode allows, calls
 * the listener when the finger is lifted.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * Pull down from the top only.
		 */
		PULL_FROM_START,
		/**
		 * Both directions.
		 */
		BOTH
	}

	/**
	 * Told which way the list was pulled.
	 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private T mRefreshableView;
	private TextView mHeaderLabel;
	private TextView mFooterLabel;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	private float mInitialX, mInitialY;
	// NONE, or the direction of the drag under way
	private int mPullState = NONE;
	private boolean mRefreshing = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLabel = createLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mFooterLabel = createLabel(context);
		addView(mHeaderLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, padding, 0, padding);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.GRAY);
		label.setVisibility(View.GONE);
		return label;
	}

	/**
	 * Builds the view that is wrapped, once, from the constructor.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the view shows its first item at the very top, so a drag down is a pull.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * True when the view shows its last item at the very bottom, so a drag up is a pull.
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/**
	 * Ends the refresh and hides both labels; a new pull can start after it.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLabel.setVisibility(View.GONE);
		mFooterLabel.setVisibility(View.GONE);
	}

	/**
	 * Every touch passes here first, whether the wrapped view or this layout ends up handling it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		onPullEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Takes the touch away from the wrapped view once a pull has started.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mPullState != NONE;
	}

	/**
	 * Reached when the wrapped view did not take the touch; keeps the touch while a pull can start.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mPullState != NONE || !mRefreshing;
	}

	private void onPullEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mInitialY = ev.getY();
				mPullState = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPullState == NONE && !mRefreshing) {
					float dy = ev.getY() - mInitialY;
					float dx = ev.getX() - mInitialX;
					// Only a mostly vertical drag past the touch slop counts.
					if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
						if (dy > 0 && isReadyForPullStart()) {
							mPullState = PULL_DOWN;
							showLabel(mHeaderLabel, "下拉刷新");
						} else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
							mPullState = PULL_UP;
							showLabel(mFooterLabel, "上拉加载更多");
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				int state = mPullState;
				mPullState = NONE;
				if (state != NONE) {
					startRefresh(state == PULL_DOWN);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mPullState != NONE) {
					mPullState = NONE;
					onRefreshComplete();
				}
				break;
			default:
				break;
		}
	}

	private void showLabel(TextView label, String text) {
		label.setText(text);
		label.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows "正在加载..." in the pulled label and tells the listeners which way was pulled. The
	 * listener ends it with onRefreshComplete.
	 */
	private void startRefresh(boolean pullDown) {
		mRefreshing = true;
		showLabel(pullDown ? mHeaderLabel : mFooterLabel, "正在加载...");
		if (mOnRefreshListener != null) {
			if (pullDown) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
		if (mOnRefreshListener2 != null) {
			if (pullDown) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
