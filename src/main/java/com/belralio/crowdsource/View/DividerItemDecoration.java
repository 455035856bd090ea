/*
 * Draws flat dividers between RecyclerView items in a vertical or horizontal list. getItemOffsets
 * reserves mItemSize pixels below each item (vertical) or to its right (horizontal). onDraw runs
 * before the items are drawn and fills that gap with the bg colour through drawVertical or
 * drawHorizontal.
 */
package com.belralio.crowdsource.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.belralio.crowdsource.R;

public class DividerItemDecoration  extends RecyclerView.ItemDecoration{

	private int mOrientation = LinearLayoutManager.VERTICAL;
	private int mItemSize = 5;
	private Paint mPaint;

	public DividerItemDecoration(Context context, int orientation, int itemSize){
		this.mOrientation = orientation;
		this.mItemSize = itemSize;
		// Any orientation other than the two LinearLayoutManager constants throws. The fields are
		// assigned first, but the object is never returned.
		if(orientation!= LinearLayoutManager.VERTICAL && orientation!= LinearLayoutManager.HORIZONTAL){
			throw new IllegalArgumentException("请传入正确的参数");
		}
		float size = TypedValue.applyDimension(itemSize, 1, context.getResources().getDisplayMetrics());
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(context.getResources().getColor(R.color.bg));
		mPaint.setStyle(Paint.Style.FILL);
	}

	private void drawHorizontal(Canvas c, RecyclerView parent){
		int top = parent.getPaddingTop();
		int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i=0 ; i<childCount; i++){
			final View childView = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
			final int left = childView.getRight() + params.rightMargin;
			// The rect spans the list's padded height and starts just after the child's right
			// margin. For example, child right 300 with margin 4 and size 5 gives 304 to 309.
			final int right = left + mItemSize;
			c.drawRect(left, top, right, bottom, mPaint);
		}
	}

	private void drawVertical(Canvas c, RecyclerView parent){
		int left = parent.getPaddingLeft();
		int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i=0; i<childCount; i++){
			final View childView = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
			// Uses the laid-out bottom of each attached child, so only attached items get a
			// divider, the last one included.
			final int top = childView.getBottom() + params.bottomMargin;
			final int bottom = top + mItemSize;
			c.drawRect(left, top, right, bottom, mPaint);
		}
	}
	@Override
	public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state){
		if(mOrientation == LinearLayoutManager.VERTICAL){
			// The same gap applies to every item, so the last item also gets space below it.
			outRect.set(0,0,0,mItemSize);
		}else {
			outRect.set(0,0,mItemSize,0);
		}

	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state){
		if(mOrientation == LinearLayoutManager.VERTICAL){
			drawVertical(c, parent);
		}else{
			drawHorizontal(c,parent);
		}
	}
}
