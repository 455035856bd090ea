/*
 * Reads per-pointer coordinates from the wrapped MotionEvent by index, rather than only the first
 * pointer's position.
 */
package com.belralio.crowdsource.TouchView;

import android.view.MotionEvent;

public class MultiPointerTouchEvent extends MultiTouchEvent {
    protected MultiPointerTouchEvent(MotionEvent event) {
        super(event);
    }

    @Override
    public float getPointerX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getPointerY(int pointerIndex) {
        return event.getY(pointerIndex);
    }

}
