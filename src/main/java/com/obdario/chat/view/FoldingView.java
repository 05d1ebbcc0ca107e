/*
 * Draws its children through a matrix taken from an optional MatrixTransformer. The matrix is
 * recomputed each frame from the canvas matrix, this view's size and the top of its grandparent,
 * and its horizontal scale is reported to an optional ScaleListener. Without an effect it draws
 * normally and reports nothing.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.chat.scale.MatrixTransformer;
import com.obdario.chat.scale.ScaleListener;

public class FoldingView extends LinearLayout 
{
	private float[] matrixValues = new float[9];	
	private MatrixTransformer effect;
	private ScaleListener listener;
	
	public FoldingView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	/**
	 * Execute Folding Effect transformation on every user messages/chat items
	 * 在用户聊天消息界面执行折叠效果变换
	 */
	@Override
	protected void dispatchDraw( Canvas canvas )
	{
		canvas.save();

		Matrix matrix = null;
		if( effect != null )
		{
			// Expects a RelativeLayout parent inside a LinearLayout; any other hierarchy throws
			// ClassCastException here.
			RelativeLayout root = (RelativeLayout)getParent();
			LinearLayout   pane = (LinearLayout)root.getParent();
			//得到在屏幕中我们将要使用翻页效果的Relativelayout的Matrix
			matrix  = effect.transform( canvas.getMatrix(), getWidth(), getHeight(), pane.getTop() );
			
			canvas.concat( matrix );
		}
		
		super.dispatchDraw( canvas );
		// Restoring undoes the concat, so the transform does not spill into later drawing on the
		// same canvas.
		canvas.restore();

		// The scale is read from the matrix object itself, so restoring the canvas first does not
		// change the reported value.
		if( listener != null && matrix != null )
		{
			// report the current horizontal scale of the transformation
			matrix.getValues( matrixValues );
			listener.onScaleChanged( matrixValues[Matrix.MSCALE_X] );
		}
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	}
	
	public void setEffect( MatrixTransformer effect )
	{
		this.effect = effect;
	}
	
	public void setListener( ScaleListener listener )
	{
		this.listener = listener;
	}
}
