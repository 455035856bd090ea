package com.belralio.crowdsource.TouchView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可拖动、双指缩放、双击放大的图片. The image first fits the view (scale 1) and can zoom up to
 * maxScale; MatrixTouchListener moves the matrix, this class keeps it inside the view's bounds. A
 * single tap reaches the OnClickListener 300 ms later unless a second tap makes it a double tap.
 */
public class TouchImageView extends ImageView {
    // 拖动后的惯性衰减
    static final float FRICTION = 0.9f;

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // 0: 无, 1: 拖动模式, 2: 缩放模式
    int mode = 0;

    PointF last = new PointF();
    PointF mid = new PointF();
    PointF start = new PointF();
    PointF lastDelta = new PointF(0, 0);
    float minScale = 1f;
    float maxScale = 3f;
    float saveScale = 1f;
    float oldDist = 1f;
    float velocity = 0;
    long lastPressTime = 0, lastDragTime = 0;
    boolean allowInert = false;

    // 适配后图片四周的空白, the view's size, the image's fitted size and how far it may move
    float redundantXSpace, redundantYSpace;
    float width, height;
    float origWidth, origHeight;
    float right, bottom;
    // the matrix's current translation, refreshed by fillMatrixXY
    float matrixX, matrixY;
    private final float[] m = new float[9];

    ScaleGestureDetector mScaleDetector;
    Timer mClickTimer;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        matrix.setTranslate(1f, 1f);
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setOnTouchListener(new MatrixTouchListener(this));
    }

    /**
     * MatrixTouchListener has already handled the event; keeping it brings the rest of the
     * gesture here. Clicks come from ClickTask, not from here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Fits and centres the drawable in the measured size and resets the zoom.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        Drawable drawable = getDrawable();
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float bmWidth = drawable.getIntrinsicWidth();
        float bmHeight = drawable.getIntrinsicHeight();
        float scale = Math.min(width / bmWidth, height / bmHeight);
        matrix.setScale(scale, scale);
        saveScale = 1f;

        redundantXSpace = (width - scale * bmWidth) / 2;
        redundantYSpace = (height - scale * bmHeight) / 2;
        matrix.postTranslate(redundantXSpace, redundantYSpace);
        origWidth = width - 2 * redundantXSpace;
        origHeight = height - 2 * redundantYSpace;
        calcPadding();
        setImageMatrix(matrix);
    }

    /**
     * After a drag the image glides on, slowing by FRICTION each frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!allowInert) return;
        final float deltaX = lastDelta.x * velocity, deltaY = lastDelta.y * velocity;
        if (deltaX > width || deltaY > height) return;
        velocity *= FRICTION;
        if (Math.abs(deltaX) < 0.1 && Math.abs(deltaY) < 0.1) return;
        checkAndSetTranslate(deltaX, deltaY);
        setImageMatrix(matrix);
    }

    /**
     * Moves by the delta, cut short so no gap opens at an edge. A side narrower than the view
     * does not move along that axis.
     */
    void checkAndSetTranslate(float deltaX, float deltaY) {
        float scaleWidth = Math.round(origWidth * saveScale);
        float scaleHeight = Math.round(origHeight * saveScale);
        fillMatrixXY();
        if (scaleWidth < width) {
            deltaX = 0;
            if (matrixY + deltaY > 0) deltaY = -matrixY;
            else if (matrixY + deltaY < -bottom) deltaY = -(matrixY + bottom);
        } else if (scaleHeight < height) {
            deltaY = 0;
            if (matrixX + deltaX > 0) deltaX = -matrixX;
            else if (matrixX + deltaX < -right) deltaX = -(matrixX + right);
        } else {
            if (matrixX + deltaX > 0) deltaX = -matrixX;
            else if (matrixX + deltaX < -right) deltaX = -(matrixX + right);
            if (matrixY + deltaY > 0) deltaY = -matrixY;
            else if (matrixY + deltaY < -bottom) deltaY = -(matrixY + bottom);
        }
        matrix.postTranslate(deltaX, deltaY);
        checkSiding();
    }

    /**
     * While the zoomed image is away from its left and right edges, the parent (a pager, a scroll
     * view) may not take the drag away.
     */
    void checkSiding() {
        fillMatrixXY();
        float scaleWidth = Math.round(origWidth * saveScale);
        boolean onLeftSide = -matrixX < 10.0f;
        boolean onRightSide = (scaleWidth >= width && (matrixX + scaleWidth - width) < 10)
                || (scaleWidth <= width && -matrixX + scaleWidth <= width);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(!onLeftSide && !onRightSide);
        }
    }

    void calcPadding() {
        right = width * saveScale - width - (2 * redundantXSpace * saveScale);
        bottom = height * saveScale - height - (2 * redundantYSpace * saveScale);
    }

    void fillMatrixXY() {
        matrix.getValues(m);
        matrixX = m[Matrix.MTRANS_X];
        matrixY = m[Matrix.MTRANS_Y];
    }

    /**
     * Centres the image along each axis where it is off by more than half a pixel.
     */
    void scaleMatrixToBounds() {
        fillMatrixXY();
        if (Math.abs(matrixX + right / 2) > 0.5f) matrix.postTranslate(-(matrixX + right / 2), 0);
        if (Math.abs(matrixY + bottom / 2) > 0.5f) matrix.postTranslate(0, -(matrixY + bottom / 2));
    }

    double distanceBetween(PointF left, PointF right) {
        return Math.sqrt(Math.pow(left.x - right.x, 2) + Math.pow(left.y - right.y, 2));
    }

    /**
     * Distance between the first two fingers, 0 for a single-finger event.
     */
    float spacing(MultiTouchEvent event) {
        float x = 0, y = 0;
        try {
            x = event.getPointerX(0) - event.getPointerX(1);
            y = event.getPointerY(0) - event.getPointerY(1);
        } catch (IllegalArgumentException e) {
            // 单指事件
        }
        return (float) Math.sqrt(x * x + y * y);
    }

    void midPoint(PointF point, MultiTouchEvent event) {
        float x = event.getPointerX(0) + event.getPointerX(1);
        float y = event.getPointerY(0) + event.getPointerY(1);
        point.set(x / 2, y / 2);
    }

    PointF midPointF(MultiTouchEvent event) {
        PointF point = new PointF();
        midPoint(point, event);
        return point;
    }

    /**
     * 单击: runs on the timer's thread, so the click is posted to the UI thread.
     */
    class ClickTask extends TimerTask {
        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    performClick();
                }
            });
        }
    }

    /**
     * Pinch zoom, at most 5% a step, kept between minScale and maxScale. Zooming out pulls the
     * edges back inside the view.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = Math.min(Math.max(.95f, detector.getScaleFactor()), 1.05f);
            float origScale = saveScale;
            saveScale *= mScaleFactor;
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }
            calcPadding();
            if (origWidth * saveScale <= width || origHeight * saveScale <= height) {
                matrix.postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                if (mScaleFactor < 1) {
                    fillMatrixXY();
                    if (Math.round(origWidth * saveScale) < width) {
                        if (matrixY < -bottom) matrix.postTranslate(0, -(matrixY + bottom));
                        else if (matrixY > 0) matrix.postTranslate(0, -matrixY);
                    } else {
                        if (matrixX < -right) matrix.postTranslate(-(matrixX + right), 0);
                        else if (matrixX > 0) matrix.postTranslate(-matrixX, 0);
                    }
                }
            } else {
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                fillMatrixXY();
                if (mScaleFactor < 1) {
                    if (matrixX < -right) matrix.postTranslate(-(matrixX + right), 0);
                    else if (matrixX > 0) matrix.postTranslate(-matrixX, 0);
                    if (matrixY < -bottom) matrix.postTranslate(0, -(matrixY + bottom));
                    else if (matrixY > 0) matrix.postTranslate(0, -matrixY);
                }
            }
            return true;
        }
    }
}
