package com.obdario.common.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 *Bitmap旋转类
 *
 */
public class RotateBitmap {
	public static final String TAG = "RotateBitmap";
	private Bitmap bitmap;
	private int rotation;

	public RotateBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public RotateBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		// Only this constructor reduces modulo 360. setRotation stores the value as given.
		this.rotation = rotation % 360;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getWidth() {
		// Sideways rotations report the raw height as the width; 0 and 180 degrees keep the raw size.
		return isSidewaysRotation() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public int getHeight() {
		return isSidewaysRotation() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public Matrix getMatrix() {
		Matrix matrix = new Matrix();

		if (rotation != 0) {
			// Put the Bitmap center as the origin for rotation.
			matrix.preTranslate(-(bitmap.getWidth() / 2),
					-(bitmap.getHeight() / 2));

			// Rotate the Bitmap.
			matrix.postRotate(rotation);

			// Move the Bitmap center to the new view center point.
			matrix.postTranslate(getWidth() / 2, getHeight() / 2);
		}
		return matrix;
	}

	public void recycle() {
		if (bitmap != null) {
			if(!bitmap.isRecycled())
				bitmap.recycle();
			// Clearing the field makes a second recycle call a no-op, but any later size or matrix
			// call throws NullPointerException.
			bitmap = null;
		}
	}

	public int getRotation() {
		return rotation;
	}

	/**
	 * Is or will the width and height be exchanged for 90x rotations
	 * 90度角时WIDTH和HEIGHT相互交换
	 */
	public boolean isSidewaysRotation() {
		// Odd multiples of 90 count as sideways. For example, 90 gives 1 and 270 gives 3. Angles
		// that are not multiples of 90 are rounded down by integer division.
		return rotation / 90 % 2 != 0;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
