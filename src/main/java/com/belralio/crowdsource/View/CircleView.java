/*
 * Draws a circular countdown driven by a background thread. start() launches a thread that steps
 * mPercent from 0 to 68, one step per second, and asks for a redraw after each step. onDraw shows
 * a grey disc with the number 8 - mPercent for the first eight steps, then a coloured disc with an
 * arc that shrinks over the next sixty. Each draw also reports 68 - mPercent to the ICircleTimer
 * if one is set.
 */
package com.belralio.crowdsource.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.belralio.crowdsource.IInterface.ICircleTimer;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.AndroidUtil;

/**
 * 自定义百分比进度条
 **/
public class CircleView extends View {

	private int mWidth;

	private int mHeight;

	private int mEndAngle;
	// 已经过的秒数
	private int mPercent;

	// 外部弧形区域的宽度
	private float mStripeWidth;

	// 目标内容部分的外环颜色
	private int mSmallColor;

	// 目标内容部分的内环颜色
	private int mBigColor;

	// 文字的大小
	private float mCenterTextSize;

	private float mRadius;

	private float x, y;
	private ICircleTimer circleTimer;
	private boolean isStop = false;

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 初始化自定义属性，按CirclePercentView属性下标读取
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyleAttr, 0);
		// Indexes 0, 1, 3, 5 and 6 of the styleable are read by position, with the given defaults
		// when an attribute is absent. onMeasure replaces mRadius when both specs are exact.
		mStripeWidth = ta.getDimension(1, AndroidUtil.dpToPx(30, context));
		mSmallColor = ta.getColor(3, 0xFFafb4db);
		mBigColor = ta.getColor(5, 0x00d7d4);
		mCenterTextSize = ta.getDimensionPixelSize(6,
				AndroidUtil.spToPx(20, context));
		mRadius = ta.getDimensionPixelSize(0, AndroidUtil.dpToPx(100, context));
	}


	/**
	 * 绘制核心在于利用Paint,Canvas完成 首先绘制外环区域,再根据百分比完成内容出入工作
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		Paint bigPaint = new Paint();
		Paint smallPaint = new Paint();
		Paint arcPaint = new Paint();

		if(mPercent >= 8){
			// Six degrees per step over sixty steps. mPercent 8 gives start -90 and sweep 360, a
			// full ring from the top; 38 gives start 90 and sweep 180; 68 gives start 270 and
			// sweep 0.
			mEndAngle = (mPercent - 8) * 6 - 90;

			bigPaint.setColor(mBigColor);
			smallPaint.setColor(mSmallColor);

			arcPaint.setColor(getResources().getColor(R.color.circle_3));

			// 绘制内层内容
			bigPaint.setAntiAlias(true);
			canvas.drawCircle(x, y, mRadius, bigPaint);

			// 绘制外圆边框
			smallPaint.setStrokeWidth(mStripeWidth);
			smallPaint.setAntiAlias(true);
			smallPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x, y, mRadius, smallPaint);

			// 绘制内圆扇形
			arcPaint.setStrokeWidth(mStripeWidth);
			arcPaint.setAntiAlias(true);
			arcPaint.setStyle(Paint.Style.STROKE);
			// For a square view, the 10-pixel inset matches the radius of half the width minus 10
			// set in onMeasure, so the arc lies on the ring.
			canvas.drawArc(new RectF(10, 10, mWidth - 10, mHeight - 10), mEndAngle, 270 - mEndAngle, false, arcPaint);
		}else{
			bigPaint.setColor(getResources().getColor(R.color.circle_4));
			smallPaint.setColor(getResources().getColor(R.color.circle_4));
			arcPaint.setColor(getResources().getColor(R.color.circle_4));

			// 绘制内层内容
			bigPaint.setAntiAlias(true);
			canvas.drawCircle(x, y, mRadius, bigPaint);

			// 绘制外圆边框
			smallPaint.setStrokeWidth(mStripeWidth);
			smallPaint.setAntiAlias(true);
			smallPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x, y, mRadius, smallPaint);

			// 绘制内圆
			arcPaint.setStrokeWidth(mStripeWidth);
			arcPaint.setAntiAlias(true);
			arcPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(x, y, mRadius, arcPaint);
		}

		// 绘制文字
		Paint textPaint = new Paint();
		String text;
		// Shows 8, 7 and so on down to 1 during the first eight steps, then the fixed character
		// from step 8 on.
		if(8-mPercent > 0){
			text = "" + (8-mPercent);
		}else{
			text = "抢";
		}
		textPaint.setTextSize(mCenterTextSize);
		float textWidth = textPaint.measureText(text);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setStrokeWidth(22);
		canvas.drawText(text, x - textWidth / 2, y + mCenterTextSize / 2 - 4, textPaint);
		
		if (circleTimer != null) {
			circleTimer.currentTime(68 - mPercent);
		}

	}

	class mRunnable implements Runnable {

		@Override
		public void run() {
			// i runs from 0 to 68 inclusive, so a full run takes about 69 seconds. mPercent
			// changes before each sleep, and the redraw comes after it.
			for (int i = 0; i <= 68; i++) {
				try {
					mPercent = i;
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The flag is checked only after a sleep, so setStop(true) takes effect within a
				// second and skips that step's redraw. start does not clear the flag.
				if (isStop) {
					break;
				}
				CircleView.this.postInvalidate();
			}

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int hightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthSpecMode == MeasureSpec.EXACTLY && hightSpecMode == MeasureSpec.EXACTLY) {
			mRadius = widthSpecSize / 2 - 10;
			x = widthSpecSize / 2;
			y = hightSpecSize / 2;
			mWidth = widthSpecSize;
			mHeight = hightSpecSize;
		}
		// Without exact specs, mWidth and mHeight keep their earlier values, which are 0 before
		// the first exact measure.
		setMeasuredDimension(mWidth, mHeight);

	}
	
	public void setCircleTimer (ICircleTimer circleTimer) {
		this.circleTimer = circleTimer;
	}

	public void setStop (boolean isStop) {
		this.isStop = isStop;
	}
	
	public void start () {
		mPercent = 0;
		new Thread(new mRunnable()).start();
	}
	
}
