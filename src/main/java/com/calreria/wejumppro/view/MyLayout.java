/*
 * A LinearLayout row that can snapshot itself into a bitmap-backed ImageView, which an animation
 * then moves in the row's place.
 */
package com.calreria.wejumppro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Root of a list row. For the fly-out animation it hands out a floating copy of itself: an image of
 * the row, sized like the row, which the caller adds to its animation container and moves.
 */
public class MyLayout extends LinearLayout {

	public MyLayout(Context context) {
		super(context);
	}

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A new view showing the row as drawn now, with LayoutParams of the row's size. The caller's
	 * animation places it (it starts from the row's left and top).
	 */
	public View getFloatingView() {
		// Clamped to at least 1 because Bitmap.createBitmap throws on a zero width or height.
		// Before the row's first layout, for example, the copy is 1x1.
		int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
		// ARGB_8888 keeps transparency and costs 4 bytes per pixel, so a 1080x150 row takes
		// 648,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Renders the row and its children as they are at this moment; later changes to the row do
		// not reach the copy.
		draw(new Canvas(bitmap));
		ImageView copy = new ImageView(getContext());
		copy.setImageBitmap(bitmap);
		copy.setLayoutParams(new ViewGroup.LayoutParams(w, h));
		return copy;
	}
}
