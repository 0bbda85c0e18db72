/*
 * Gallery that gives each child a 3D look through static transformations: the further a child's
 * center is from the gallery's center, the more it turns around the Y axis and the more it is
 * shifted along Z.
 */
package com.lanvirel.sibuhome_v3.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 3D封面画廊：离中心越远的项旋转越大、越远
 */
public class CoverFlow extends Gallery {

	private final Camera camera = new Camera();
	private static final int MAX_ROTATION = 60;
	private static final int MAX_ZOOM = -120;

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, android.view.animation.Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		t.clear();
		t.setTransformationType(android.view.animation.Transformation.TYPE_MATRIX);
		int rotation = 0;
		if (child.getWidth() > 0 && childCenter != center) {
			// Offset is measured in child widths: width 200 and offset 100 give 30 degrees;
			// children left of center get a positive angle, and the result is clamped to ±60.
			rotation = (int) (((float) (center - childCenter) / child.getWidth()) * MAX_ROTATION);
			if (Math.abs(rotation) > MAX_ROTATION) {
				rotation = rotation < 0 ? -MAX_ROTATION : MAX_ROTATION;
			}
		}
		camera.save();
		Matrix matrix = t.getMatrix();
		// Z shift grows with the angle: 0 degrees gives 0, 60 degrees gives -120.
		camera.translate(0, 0, MAX_ZOOM * Math.abs(rotation) / (float) MAX_ROTATION);
		camera.rotateY(rotation);
		camera.getMatrix(matrix);
		// Moving to the child's center before and back after makes the rotation turn around the
		// center instead of the top-left corner.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		camera.restore();
		if (child instanceof ImageView) {
			child.invalidate();
		}
		return true;
	}
}
