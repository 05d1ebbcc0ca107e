/*
 * Abstract hook that turns an item's size and position into a matrix transform.
 */
package com.obdario.chat.scale;

import android.graphics.Matrix;

/**
 * 变换
 *
 */
public abstract class MatrixTransformer {
	public abstract Matrix transform(Matrix matrix, int width, int height, int position);
}
