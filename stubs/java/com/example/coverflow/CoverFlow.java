/*
 * Stand-in for the outside cover flow widget (com.example.coverflow), which no registry serves:
 * a Gallery that turns each cover away from the centre, more the further out it stands, and
 * shrinks it, so the selected cover faces the user.
 */
package com.example.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.SpinnerAdapter;

public class CoverFlow extends CoverAdapterView<SpinnerAdapter> {

	private static final float MAX_ROTATION = 60;
	private final Camera camera = new Camera();

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float width = child.getWidth(), height = child.getHeight();
		float offset = (child.getLeft() + width / 2 - getWidth() / 2) / Math.max(width, 1);
		offset = Math.max(-1, Math.min(1, offset));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, Math.abs(offset) * 150);
		camera.rotateY(-offset * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-width / 2, -height / 2);
		matrix.postTranslate(width / 2, height / 2);
		return true;
	}
}
