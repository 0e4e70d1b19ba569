package com.hello.medical.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves one picture per fling.
 */
public class SingleGallery extends Gallery {

	public SingleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right (positive velocity) goes back to the previous picture.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Consuming the fling stops the gallery's own scrolling, so one fling moves exactly one
		// picture.
		return true;
	}
}
