/*
 * Turns a view about the Y axis through half a turn. Each frame, a Camera is rotated and pushed
 * back in depth, its matrix is copied into the transformation, and that matrix is shifted so the
 * turn happens about the given pivot. Every interpolated time is first passed to an optional
 * listener, for example to swap content partway through. The Camera is created in initialize, so
 * that must run before the first frame.
 */
package com.belralio.crowdsource.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.belralio.crowdsource.IInterface.IInterpolatedTimeListener;

public class FlipAnimation extends Animation {
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private Camera camera;
    private IInterpolatedTimeListener listener;

    public FlipAnimation(float centerX, float centerY, boolean reverse) {
        pivotX = centerX;
        pivotY = centerY;
        this.reverse = reverse;
        // The default length is 800 ms, and a caller may change it after construction.
        this.setDuration(800);
    }

    /**
     * The listener receives the raw interpolated time each frame, before the matrix is built.
     */
    public void setInterpolatedTimeListener(IInterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        // Rotation runs 0 -> 180 degrees when reversed, otherwise 360 -> 180 degrees
        float fromDegrees;
        float toDegrees;
        if (reverse) {
            toDegrees = 180.0f;
            fromDegrees = 0.0f;
        } else {
            fromDegrees = 360.0f;
            toDegrees = 180.0f;
        }
        // The angle is a straight line between the two ends. For example, at time 0.25 a reversed
        // flip gives 45 degrees, while a forward flip gives 360 - 45 = 315 degrees.
        float degrees = (toDegrees - fromDegrees) * interpolatedTime + fromDegrees;

        //是否旋转过了一半
        boolean isBackSide = interpolatedTime > 0.5f;
        //如果旋转过了一半
        //退到屏幕后面的时候，需要旋转180度
        if (isBackSide) {
            // Past the midpoint, 180 degrees are removed so the view faces forward instead of
            // showing its mirrored back. For example, reversed at time 0.75 gives 135 - 180 = -45,
            // and forward at 0.75 gives 225 - 180 = 45.
            degrees -= 180.f;
        }
        // The depth offset is 0 at both ends and peaks at 5 at time 0.5. At time 0.25 it is (0.5 -
        // 0.25) * 10 = 2.5, which pushes the view back while it is edge-on.
        final float centerZ = (0.5f - Math.abs(interpolatedTime - 0.5f)) * 10.f;

        final Matrix matrix = transformation.getMatrix();

        // save and restore let each frame start from an unrotated camera. Without them,
        // translations and rotations would build up from frame to frame.
        camera.save();

        camera.translate(0, 0, centerZ);
        camera.rotateY(degrees);

        camera.getMatrix(matrix);

        camera.restore();

        // Rotate around the pivot point
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A new Camera is created each time the animation is initialized, so a reused animation
        // starts fresh.
        camera = new Camera();
    }
}
