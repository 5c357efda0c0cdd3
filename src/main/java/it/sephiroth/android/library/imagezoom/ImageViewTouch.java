package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import com.zenlario.OtBayMau.R;
import com.fenvirel.truyentranh.ImageCropActivity;
import com.fenvirel.utils.CustomViewPager;
import com.fenvirel.utils.ImageDownloader;
import com.fenvirel.utils.ImageViewPager;
import com.fenvirel.widget.tab.SwipeyTabs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One page of the image viewer. It downloads the page's image behind the progress bar and shows
 * it fitted; the zoom buttons and a pinch zoom it, a drag pans it. While it is zoomed in, the
 * pager's paging is off and the tab strip hidden, so that a drag moves the image and not the
 * page; both come back at the fitted scale. The other buttons save the image and open the
 * wallpaper crop screen.
 */
public class ImageViewTouch extends ImageViewTouchBase implements View.OnClickListener {

	private static final String TAG = "ImageViewTouch";
	/**
	 * Each button press multiplies or divides the zoom by 1.5: 1, 1.5, 2.25, 3.375, then it is
	 * capped at 4.
	 */
	private static final float ZOOM_STEP = 1.5f;
	private static final float MAX_ZOOM = 4f;

	private SwipeyTabs mTabs;
	private ImageViewPager mImageViewPager;
	private CustomViewPager mViewPager;
	private String mUrl;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	/**
	 * This array is reused by getScale, so no array is allocated per touch event.
	 */
	private final float[] mValues = new float[9];

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmTabs(SwipeyTabs tabs) {
		mTabs = tabs;
	}

	public void setImageViewPager(ImageViewPager imageViewPager) {
		mImageViewPager = imageViewPager;
	}

	public void setViewPager(CustomViewPager viewPager) {
		mViewPager = viewPager;
	}

	public void hideZoomButton() {
		setZoomButtonVisibility(View.GONE);
	}

	public void hideButton() {
		setButtonVisibility(View.GONE);
	}

	private void setZoomButtonVisibility(int visibility) {
		// setImageViewPager must have been called before any visibility change, or this throws.
		mImageViewPager.getButtonZoomIn().setVisibility(visibility);
		mImageViewPager.getButtonZoomOut().setVisibility(visibility);
	}

	private void setButtonVisibility(int visibility) {
		mImageViewPager.getButtonDownload().setVisibility(visibility);
		mImageViewPager.getTextDownload().setVisibility(visibility);
		mImageViewPager.getButtonSetWallpaper().setVisibility(visibility);
		mImageViewPager.getTextSetWallpaper().setVisibility(visibility);
	}

	/**
	 * Call this after setImageViewPager. Until it runs, onTouchEvent falls back to the plain
	 * ImageView handling.
	 */
	public void initData() {
		setOnClickListeners(mImageViewPager.getButtonZoomIn(), mImageViewPager.getButtonZoomOut(),
				mImageViewPager.getButtonDownload(), mImageViewPager.getButtonSetWallpaper());
		mScaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The pinch's step factor multiplies the current zoom, so successive
						// events compound. zoomTo clamps the result.
						zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(),
								detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
						// At the fitted size nothing pans, so the image stays centred.
						if (getScale() > 1f) {
							// The distances run from the current event back to the previous one.
							// Negating them makes the image follow the finger.
							mSuppMatrix.postTranslate(-distanceX, -distanceY);
							updateImageMatrix();
						}
						return true;
					}
				});
	}

	private void setOnClickListeners(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	/**
	 * Shows the progress bar and downloads the image off the UI thread. The image and every
	 * control come up only when an image arrives; otherwise the progress bar just goes.
	 */
	public void prepareDownload(final String url) {
		// The URL is kept for saving and for the crop screen. It is set before the download, so it
		// names this page even if the download fails.
		mUrl = url;
		mImageViewPager.getProgressBar().setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on the worker thread. post hands the result back to the UI thread,
				// where the views may be touched.
				final Bitmap bitmap = new ImageDownloader().downloadBitmap(url);
				post(new Runnable() {
					@Override
					public void run() {
						mImageViewPager.getProgressBar().setVisibility(View.GONE);
						if (bitmap != null) {
							// Passing true drops any zoom and pan left over from an earlier image.
							setImageBitmapReset(bitmap, true);
							setZoomButtonVisibility(View.VISIBLE);
							setButtonVisibility(View.VISIBLE);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_zoom_in:
			// A button zoom is centred on the middle of the view.
			zoomTo(getScale() * ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
			break;
		case R.id.button_zoom_out:
			zoomTo(getScale() / ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
			break;
		case R.id.button_download:
			saveImage();
			break;
		case R.id.button_set_wallpaper:
			Intent intent = new Intent(getContext(), ImageCropActivity.class);
			intent.putExtra("url", mUrl);
			getContext().startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before initData runs there are no detectors, so touches get ImageView's own handling.
		if (mScaleDetector == null) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		// The gesture detector is skipped during a pinch, so two-finger movement does not also pan
		// the image.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// Every touch is consumed. Whether the page turns is decided by the pager's intercept,
		// which zoomTo switches off while zoomed.
		return true;
	}

	/**
	 * The zoom over the fitted size: 1 when fitted.
	 */
	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the X scale is read. The supplementary matrix is only ever scaled equally on both
		// axes, and translation leaves the scale unchanged.
		return mValues[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to scale, kept between the fitted size and MAX_ZOOM, about (centerX, centerY); at the
	 * fitted size the pan goes too.
	 */
	private void zoomTo(float scale, float centerX, float centerY) {
		// The scale is clamped to [1, 4], so 0.8 becomes 1 and 5 becomes 4.
		scale = Math.max(1f, Math.min(scale, MAX_ZOOM));
		// postScale multiplies, so the step is a ratio. Going from 1.5 to 2.25 gives a delta of
		// 1.5.
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
		// At the fitted size the pan is dropped too, so the image is centred again instead of
		// sitting scaled about the pinch point.
		if (scale == 1f) {
			mSuppMatrix.reset();
		}
		updateImageMatrix();
		boolean zoomedIn = scale > 1f;
		// mViewPager and mTabs must be set before any zoom, or this throws.
		mViewPager.setPagingEnabled(!zoomedIn);
		mTabs.setVisibility(zoomedIn ? View.GONE : View.VISIBLE);
	}

	/**
	 * Writes the shown image as a PNG into the R.string.directory folder on external storage,
	 * named after the last part of its URL.
	 */
	private void saveImage() {
		File directory = new File(Environment.getExternalStorageDirectory(), getContext()
				.getString(R.string.directory));
		// The result of mkdirs is not checked. A failure surfaces as an IOException from the
		// stream below.
		directory.mkdirs();
		// Saving an image under the same name overwrites the earlier file.
		File file = new File(directory, Uri.parse(mUrl).getLastPathSegment());
		try {
			OutputStream outputStream = new FileOutputStream(file);
			try {
				((BitmapDrawable) getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG,
						100, outputStream);
			} finally {
				// The stream is closed even if compress throws. The toast shows only after a
				// successful close.
				outputStream.close();
			}
			Toast.makeText(getContext(), file.getPath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
	}
}
