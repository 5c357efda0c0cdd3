package com.fenvirel.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * The crop area over an image: outlined, with the rest of the image dimmed. The area is kept in
 * bitmap pixels and stays where setup puts it; nothing moves it by touch.
 */
public class HighlightView {

	private final ImageView mView;
	private final Paint mOutlinePaint = new Paint();
	private final Paint mDimPaint = new Paint();

	private Rect mImageRect;
	private RectF mCropRect;
	private boolean mCircle;
	private boolean mFocused;

	public HighlightView(ImageView view) {
		mView = view;
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setStrokeWidth(3);
		// This is 0x99 alpha over black, about 60% opaque, so the image outside the area stays
		// visible under the dimming.
		mDimPaint.setColor(0x99000000);
	}

	/**
	 * imageRect and cropRect are in bitmap pixels. The area is drawn through the view's image
	 * matrix as it is when drawing, which follows imageMatrix once the view is laid out. The area
	 * keeps its aspect ratio anyway, as it is never resized.
	 */
	public void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean circle,
			boolean maintainAspectRatio) {
		mImageRect = imageRect;
		mCropRect = cropRect;
		mCircle = circle;
	}

	/**
	 * The crop area in bitmap pixels.
	 */
	public Rect getCropRect() {
		// Each edge is truncated toward zero, so a left of 180.7 becomes 180.
		return new Rect((int) mCropRect.left, (int) mCropRect.top, (int) mCropRect.right,
				(int) mCropRect.bottom);
	}

	public void setFocus(boolean focused) {
		mFocused = focused;
		mView.invalidate();
	}

	public void draw(Canvas canvas) {
		Matrix matrix = mView.getImageMatrix();
		// These are copies, so mapping them to screen coordinates leaves the stored bitmap-pixel
		// rectangles unchanged.
		RectF image = new RectF(mImageRect);
		RectF crop = new RectF(mCropRect);
		matrix.mapRect(image);
		matrix.mapRect(crop);
		// Clipping to the image minus the crop area makes drawPaint dim only the rest of the
		// image. The restore drops that clip before the outline is drawn.
		canvas.save();
		canvas.clipRect(image);
		canvas.clipOutRect(crop);
		canvas.drawPaint(mDimPaint);
		canvas.restore();
		mOutlinePaint.setColor(mFocused ? Color.YELLOW : Color.WHITE);
		if (mCircle) {
			canvas.drawOval(crop, mOutlinePaint);
		} else {
			canvas.drawRect(crop, mOutlinePaint);
		}
	}
}
