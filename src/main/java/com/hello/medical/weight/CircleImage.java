/*
 * On each draw, clips the image to the largest circle centred in the view, then lets ImageView
 * draw as usual.
 */
package com.hello.medical.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView drawn clipped to a circle (software layer, so clipPath works on every API level).
 */
public class CircleImage extends ImageView {
	private Path path = new Path();

	public CircleImage(Context context) {
		this(context, null);
	}

	public CircleImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// The path is reused and reset on each draw, so a resized view gets a circle that fits its
		// current size. For example, 200 by 120 gives radius 60 centred at (100, 60).
		path.reset();
		path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
