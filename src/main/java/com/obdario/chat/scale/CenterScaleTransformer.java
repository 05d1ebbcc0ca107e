/*
 * Scales a matrix about the view's centre, by a factor that shrinks as the item moves away from
 * the middle of a view of the given width.
 */
package com.obdario.chat.scale;

import android.annotation.SuppressLint;
import android.graphics.Matrix;

import com.obdario.chat.activity.NewChatActivity;

import java.util.HashMap;
import java.util.Map;

public class CenterScaleTransformer extends MatrixTransformer {

	private int viewWidth;

	public CenterScaleTransformer(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	@SuppressLint("UseSparseArrays")
	private Map<Integer, float[]> scaleCache = new HashMap<Integer, float[]>();

	@Override
	public synchronized Matrix transform(Matrix matrix, int width, int height,
			int position) {
		float scale = computeScale(position);
		if (width != 0 && height != 0) {
			matrix.setScale(scale, scale, width / 2, height / 2);
		}
		return matrix;
	}

	private synchronized float computeScale(int position) {
		// With dateItemHeight 100 and viewWidth 500, position 200 gives 1 and position 250 gives
		// 0.75; results are clamped to the range 0.5 to 1.
		float scale = 1 - Math.abs(position + NewChatActivity.dateItemHeight/2 - viewWidth/2)/ (NewChatActivity.dateItemHeight * 2.0f);
		if(scale < 0.5f){
			scale = 0.5f;
		}
		if(scale > 1f){
			scale = 1f;
		}
		return  scale ;
	}
}
