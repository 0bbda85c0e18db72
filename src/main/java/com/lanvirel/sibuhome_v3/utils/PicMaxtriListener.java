/*
 * Moves and scales an ImageView's picture by editing its image matrix. Each gesture phase
 * snapshots the matrix into savedMatrix. Every move rebuilds the current matrix from that
 * snapshot, so deltas never pile up. The mode field decides whether a move drags or zooms.
 */
package com.lanvirel.sibuhome_v3.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片拖动和两指缩放：一指拖动，两指按距离变化缩放
 */
public class PicMaxtriListener implements View.OnTouchListener {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float startDistance;
	private int mode = NONE;

	public PicMaxtriListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// MATRIX scale type makes the view honour setImageMatrix; copying the current image
			// matrix starts from where the previous scale type drew the picture.
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			matrix.set(imageView.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers under 10 px apart do not start a zoom, which also keeps startDistance away
			// from zero before it is used as a divisor.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// Scale is relative to the pinch start: fingers 100 px apart moving to 150 px give
				// 1.5, applied around the midpoint of the first two fingers.
				float scale = distance(event) / startDistance;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		default:
			break;
		}
		// The matrix is applied after every event, and returning true consumes the down event so
		// the rest of the gesture keeps coming here.
		imageView.setImageMatrix(matrix);
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
