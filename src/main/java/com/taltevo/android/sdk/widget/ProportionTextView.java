/*
 * Fills a bar from the left edge behind the text, its width the progress fraction of the view;
 * e.g. progress 0.25 on a 200 px wide view colors the left 50 px.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProportionTextView extends TextView {
	private float progress;
	
	private Paint progressPaint = new Paint();
	
	public ProportionTextView(Context context) {
		super(context);
	}

	public ProportionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProportionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public void setProgressColor(int progressColor){
		progressPaint.setColor(progressColor);
	}
	
	public void setProgress(float progress){
		this.progress = progress;
		// postInvalidate lets setProgress be called from a non-UI thread.
		postInvalidate();
	}
	
	protected void onDraw(Canvas canvas) {
		// Drawn before super.onDraw so the text stays on top; Paint's color is black until
		// setProgressColor is called.
		canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
		
		super.onDraw(canvas);
	}


}
