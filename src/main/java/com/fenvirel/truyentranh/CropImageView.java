/*
 * Draws its bitmap through ImageViewTouchBase's fitted matrix first, then hands the canvas to the
 * HighlightView, which maps the crop area through that same image matrix, so the outline follows
 * the image.
 */
package com.fenvirel.truyentranh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.fenvirel.utils.HighlightView;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * The crop screen's image view: the image fitted, with the crop area drawn over it.
 */
public class CropImageView extends ImageViewTouchBase {

	private HighlightView mHighlightView;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HighlightView getmHighlightView() {
		return mHighlightView;
	}

	public void setmHighlightView(HighlightView highlightView) {
		mHighlightView = highlightView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Until setmHighlightView is called, the view shows the image alone.
		if (mHighlightView != null) {
			mHighlightView.draw(canvas);
		}
	}
}
