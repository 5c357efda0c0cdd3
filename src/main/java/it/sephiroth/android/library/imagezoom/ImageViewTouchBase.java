package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap fitted into the view and centred (the base matrix), zoomed
 * and panned on top of that (the supplementary matrix); it draws through their product.
 */
public class ImageViewTouchBase extends ImageView {

	private final Matrix mBaseMatrix = new Matrix();
	protected final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes ImageView draw through setImageMatrix. Any other type would
		// replace that matrix.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows bitmap fitted to the view; with reset, any zoom and pan are dropped too.
	 */
	public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
		setImageBitmap(bitmap);
		if (reset) {
			mSuppMatrix.reset();
		}
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The fit depends on the view's size, which is known only from here on.
		fitImage();
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		mBaseMatrix.reset();
		// Before layout, or with no drawable, the base matrix stays the identity.
		if (drawable != null && getWidth() > 0 && getHeight() > 0) {
			float width = drawable.getIntrinsicWidth();
			float height = drawable.getIntrinsicHeight();
			// The smaller ratio makes both sides fit. For example, a 1000x800 image in a 480x640
			// view scales by 0.48 to 480x384, then moves down by 128.
			float scale = Math.min(getWidth() / width, getHeight() / height);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((getWidth() - width * scale) / 2,
					(getHeight() - height * scale) / 2);
		}
		updateImageMatrix();
	}

	protected void updateImageMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		// The supplementary matrix is applied after the base one, so zoom and pan work in view
		// pixels.
		mDisplayMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDisplayMatrix);
	}
}
