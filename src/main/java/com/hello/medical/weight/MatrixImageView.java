package com.hello.medical.weight;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Gallery page that AlbumActivity drags and pinch-zooms: shown fitted first, then moved by a
 * matrix. Modes of up(): 1 drag, 2 zoom.
 */
public class MatrixImageView extends ImageView {
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	/** Scale of the fitted picture; a zoom is not left below it. */
	private float minScale;

	public MatrixImageView(Context context) {
		super(context);
		setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setScaleType(ScaleType.FIT_CENTER);
	}

	/** A path without a scheme is a local file. */
	public void setImageUrl(String url) {
		setScaleType(ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(
				url.contains("://") ? url : "file://" + url, this);
	}

	/**
	 * On the first touch after a fitted showing, copies the fitted matrix and takes its scale as
	 * the floor; savedMatrix and start are this gesture's base.
	 */
	public void init(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			minScale = scale();
		}
		savedMatrix.set(matrix);
		start.set(event.getX(), event.getY());
	}

	/**
	 * Fingers closer than 10 px are ignored, which keeps the zoom ratio off tiny divisors. Fingers
	 * 40 px apart that spread to 160 px zoom by 4.
	 */
	public float getOldDist(MotionEvent event) {
		oldDist = spacing(event);
		if (oldDist > 10f) {
			savedMatrix.set(matrix);
			mid.set((event.getX(0) + event.getX(1)) / 2,
					(event.getY(0) + event.getY(1)) / 2);
		}
		return oldDist;
	}

	public void drag(MotionEvent event) {
		// Starts from the saved matrix on each move, so the translation is the total since touch
		// down and is not added up step by step.
		matrix.set(savedMatrix);
		matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
	}

	public void zoom(MotionEvent event) {
		float newDist = spacing(event);
		if (newDist > 10f && oldDist > 10f) {
			matrix.set(savedMatrix);
			float s = newDist / oldDist;
			matrix.postScale(s, s, mid.x, mid.y);
		}
	}

	/** Ends a gesture: a picture zoomed below its fitted size goes back to it, then it is
	 * centred where smaller than the view and pulled to the edges where larger. */
	public void up(int mode) {
		if (mode == 2 && scale() < minScale) {
			float s = minScale / scale();
			matrix.postScale(s, s, getWidth() / 2f, getHeight() / 2f);
		}
		RectF r = rect();
		matrix.postTranslate(offset(r.left, r.right, getWidth()),
				offset(r.top, r.bottom, getHeight()));
	}

	public void setView() {
		// The gesture methods only change the field; nothing shows until this runs.
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	/** True when the picture's right edge is inside the view. */
	public boolean getNext() {
		// One pixel of slack absorbs float rounding at the edge.
		return rect().right <= getWidth() + 1;
	}

	/** True when the picture's left edge is inside the view. */
	public boolean getBack() {
		return rect().left >= -1;
	}

	private float offset(float start, float end, int size) {
		if (end - start < size) {
			// Content smaller than the view is centred: from 20 to 220 in 300 shifts by 30,
			// leaving 50 on each side. Larger content loses any gap: the left edge goes to 0, else
			// the right edge goes to size.
			return (size - end - start) / 2;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	private float scale() {
		float[] v = new float[9];
		matrix.getValues(v);
		// Only the x scale is read; every scale applied here is uniform.
		return v[Matrix.MSCALE_X];
	}

	private RectF rect() {
		Drawable d = getDrawable();
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
