package com.belralio.crowdsource.TouchView;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent for TouchImageView. This base form knows a single pointer only;
 * MultiPointerTouchEvent reads the others.
 */
public class MultiTouchEvent {
    protected MotionEvent event;

    protected MultiTouchEvent(MotionEvent event) {
        this.event = event;
    }

    /**
     * Events with more than one pointer get the multi-pointer form.
     */
    public static MultiTouchEvent wrap(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return new MultiPointerTouchEvent(event);
        }
        return new MultiTouchEvent(event);
    }

    public int getAction() {
        return event.getAction();
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    /**
     * Only index 0 exists here; any other index throws IllegalArgumentException.
     */
    public float getPointerX(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getX();
    }

    public float getPointerY(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getY();
    }

    private void checkPointerIndex(int pointerIndex) {
        if (pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index " + pointerIndex + " for a single-pointer event");
        }
    }
}
