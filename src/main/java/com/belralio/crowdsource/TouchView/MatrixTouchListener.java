/*
 * Turns raw touch events into panning, pinch zoom and double-tap zoom on a TouchImageView by
 * changing that view's matrix and gesture fields directly. Each event goes to the view's scale
 * detector, if one is set, before the action switch runs. DOWN starts drag mode 1. POINTER_DOWN
 * enters pinch mode 2. MOVE pans in mode 1, and scales in mode 2 only when no detector is set. UP
 * clears the mode and checks for taps. After every event the matrix is applied and the view
 * redrawn. Returning false lets the view's own touch handling run as well.
 */
package com.belralio.crowdsource.TouchView;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

class MatrixTouchListener implements View.OnTouchListener {
	final TouchImageView imageView;

	MatrixTouchListener(final TouchImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent rawEvent) {
		final MultiTouchEvent event = MultiTouchEvent.wrap(rawEvent);

        // The detector sees every event, including ones the switch below ignores.
        if (imageView.mScaleDetector != null) {
            ((ScaleGestureDetector) imageView.mScaleDetector).onTouchEvent(rawEvent);
        }
        imageView.fillMatrixXY();

		PointF curr = new PointF(event.getX(), event.getY());

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Flinging is off while a finger is down and is turned back on only at UP.
			imageView.allowInert = false;
			imageView.savedMatrix.set(imageView.matrix);
			// last tracks the previous point for per-move deltas; start keeps the DOWN point so UP
			// can tell a tap from a drag.
			imageView.last.set(event.getX(), event.getY());
			imageView.start.set(imageView.last);
            // 1: 拖动模式
            imageView.mode = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			imageView.allowInert = false;
			if (imageView.mode == 1) {
				float deltaX = curr.x - imageView.last.x;
				float deltaY = curr.y - imageView.last.y;
				long currTime = System.currentTimeMillis();

				double distance = imageView.distanceBetween(curr, imageView.last);
				// Pixels per millisecond, damped by 0.9: 20 px moved in 10 ms gives 2 × 0.9 = 1.8.
				imageView.velocity = (float) distance / (currTime - imageView.lastDragTime) * 0.9F;
				imageView.lastDragTime = currTime;

				imageView.checkAndSetTranslate(deltaX, deltaY);

				// The same delta is stored in lastDelta so it is still available after the finger
				// lifts.
				imageView.lastDelta.set(deltaX, deltaY);
				imageView.last.set(curr.x, curr.y);

			} else if (imageView.mScaleDetector == null && imageView.mode == 2) {
				float newDist = imageView.spacing(event);
				// A spacing change is applied only if it is between 10 and 50 px inclusive. For
				// example, 200 to 230 px scales by 1.15. Changes of 5 or 60 px leave oldDist as it
				// was.
				if (rawEvent.getPointerCount() >= 2 && !(10f > Math.abs(imageView.oldDist - newDist))
						&& !(Math.abs(imageView.oldDist - newDist) > 50f)) {
					float mScaleFactor = newDist / imageView.oldDist;
					imageView.oldDist = newDist;
					float origScale = imageView.saveScale;
					imageView.saveScale *= mScaleFactor;
					// The clamp recomputes the factor so the matrix lands exactly on the limit: at
					// 2.8 with max 3 and factor 1.2, saveScale becomes 3 and the factor becomes 3
					// / 2.8 ≈ 1.071.
					if (imageView.saveScale > imageView.maxScale) {
						imageView.saveScale = imageView.maxScale;
						mScaleFactor = imageView.maxScale / origScale;
					} else if (imageView.saveScale < imageView.minScale) {
						imageView.saveScale = imageView.minScale;
						mScaleFactor = imageView.minScale / origScale;
					}

					imageView.calcPadding();

					// While the scaled image fits the view on either axis, it scales about the
					// view centre. Otherwise it scales about the midpoint between the fingers.
					if (imageView.origWidth * imageView.saveScale <= imageView.width
							|| imageView.origHeight * imageView.saveScale <= imageView.height) {
						imageView.matrix.postScale(mScaleFactor, mScaleFactor, imageView.width / 2, imageView.height / 2);
						if (mScaleFactor < 1) {
	                        imageView.fillMatrixXY();
							if (mScaleFactor < 1) {
                                imageView.scaleMatrixToBounds();
							}
						}
					} else {
						PointF mid = imageView.midPointF(event);
						imageView.matrix.postScale(mScaleFactor, mScaleFactor, mid.x, mid.y);
                        imageView.fillMatrixXY();
						// Shrinking about a finger midpoint can pull an edge inward. These
						// translations keep matrixX within [-right, 0] and matrixY within
						// [-bottom, 0].
						if (mScaleFactor < 1) {

							if (imageView.matrixX < -imageView.right) {
                                imageView.matrix.postTranslate(-(imageView.matrixX + imageView.right), 0);
							} else if (imageView.matrixX > 0) {
                                imageView.matrix.postTranslate(-imageView.matrixX, 0);
							}
							if (imageView.matrixY < -imageView.bottom) {
                                imageView.matrix.postTranslate(0, -(imageView.matrixY + imageView.bottom));
							} else if (imageView.matrixY > 0) {
                                imageView.matrix.postTranslate(0, -imageView.matrixY);
							}
						}

					}
                    imageView.checkSiding();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			imageView.allowInert = true;
            imageView.mode = 0;
			// A tap means movement under 10 px on both axes. The int cast truncates, so 9.9 px
			// still counts.
			int xDiff = (int) Math.abs(event.getX() - imageView.start.x);
			int yDiff = (int) Math.abs(event.getY() - imageView.start.y);
			if (xDiff < 10 && yDiff < 10) {
				long pressTime = System.currentTimeMillis();
				// 600ms 内的第二次点击视为双击
				if (pressTime - imageView.lastPressTime <= 600L) {
					if (imageView.mClickTimer != null) {
						imageView.mClickTimer.cancel();
					}
					if (imageView.saveScale == 1.0F) {
						float scaleValue = imageView.maxScale / imageView.saveScale;
						imageView.matrix.postScale(scaleValue, scaleValue, imageView.start.x, imageView.start.y);
						imageView.saveScale = (float) imageView.maxScale;
					} else {
						imageView.matrix.postScale((float) imageView.minScale / imageView.saveScale, (float) imageView.minScale / imageView.saveScale,
								imageView.width / 2, imageView.height / 2);
						imageView.saveScale = imageView.minScale;
					}
                    imageView.calcPadding();
                    imageView.checkAndSetTranslate(0, 0);
					// Resetting to 0 stops a third quick tap from counting as another double tap.
					imageView.lastPressTime = 0;
				} else {

					imageView.lastPressTime = pressTime;
					imageView.mClickTimer = new Timer();
                    // The single-click task fires after 300 ms. A second tap between 300 and 600
                    // ms still counts as a double tap, even though the task has already run.
                    imageView.mClickTimer.schedule(imageView.new ClickTask(), 300L);
				}
				if (imageView.saveScale == (float) imageView.minScale) {
                    imageView.scaleMatrixToBounds();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
            // With mode 0, the remaining finger neither pans nor pinches until a new DOWN arrives.
            imageView.mode = 0;
			imageView.velocity = 0;
			imageView.savedMatrix.set(imageView.matrix);
			imageView.oldDist = imageView.spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			imageView.oldDist = imageView.spacing(event);
			// Fingers 10 px apart or less do not enter pinch mode.
			if (imageView.oldDist > 10f) {
				imageView.savedMatrix.set(imageView.matrix);
				imageView.midPoint(imageView.mid, event);
                // 2: 缩放模式
                imageView.mode = 2;
			}
			break;
		}

        imageView.setImageMatrix(imageView.matrix);
        imageView.invalidate();
		return false;
	}
}
