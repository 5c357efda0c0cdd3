package com.fenvirel.truyentranh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvirel.utils.HighlightView;
import com.fenvirel.utils.ImageDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads the image at the "url" extra, lets the user choose a centred 3:2 or 2:3 crop area, and
 * sets that region of the bitmap as the wallpaper.
 */
public class ImageCropActivity extends Activity {

	private static final String TAG = "CropImage";

	private final static int COMPLETE = 0;
	private final static int FAILED = 1;

	private Button btnVertical;
	private Button btnHorizontal;

	private boolean mCircleCrop = false;
	private int mAspectX;
	private int mAspectY;
	private Bitmap mBitmap;

	private ImageDownloader imageDownloader;
	private CropImageView mImageView;
	private ProgressBar progressBar;
	private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
	private final Handler mHandler = new Handler();

	boolean mWaitingToPick;
	boolean mSaving;

	HighlightView mCrop;
	
	private String url;
	private int startAspectX;

	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(com.zenlario.OtBayMau.R.layout.crop_image);
		mImageView = (CropImageView) findViewById(com.zenlario.OtBayMau.R.id.image);

		btnVertical = (Button) findViewById(com.zenlario.OtBayMau.R.id.v_rect);
		btnHorizontal = (Button) findViewById(com.zenlario.OtBayMau.R.id.h_rect);
		progressBar = (ProgressBar) findViewById(com.zenlario.OtBayMau.R.id.progress_bar);
		// The launching intent must carry extras with a "url" string.
		url = getIntent().getExtras().getString("url");
		imageDownloader = new ImageDownloader();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		findViewById(com.zenlario.OtBayMau.R.id.discard).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						setResult(RESULT_CANCELED);
						finish();
					}
				});

		findViewById(com.zenlario.OtBayMau.R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					onSaveClicked();
			}
		});

		// The image view stays hidden and the progress bar stays visible until imageLoadedHandler
		// receives COMPLETE.
		mImageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// The download runs off the main thread. The result comes back only as a message to
		// imageLoadedHandler, so setUp and all view changes run on the UI thread. Any exception is
		// reported as FAILED.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i("ImageCropActivity", url);
					mBitmap = imageDownloader.downloadBitmap(url);
					imageLoadedHandler.sendEmptyMessage(COMPLETE);
				} catch (Exception e) {
					imageLoadedHandler.sendEmptyMessage(FAILED);
				}
			}
		}).start();

	}
	
	/**
	 * setup 
	 */
	public void setUp(){
		btnVertical.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// mAspectX == startAspectX means the area is currently 3:2. This button swaps only
				// in that state, and the horizontal button swaps only in the other. Tapping the
				// button for the current orientation does nothing.
				if(mAspectX == startAspectX){
					changeDirection();
				}
			}
		});

		btnHorizontal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(mAspectX != startAspectX){
					changeDirection();
				}
			}
		});
		// The crop starts at 3:2 (wider than tall). startAspectX must equal this starting mAspectX
		// for the buttons to tell which orientation is current.
		mAspectX = 3;
		startAspectX = 3;
		mAspectY = 2;

		// downloadBitmap can finish without throwing and still give no bitmap. In that case the
		// activity ends here.
		if (mBitmap == null) {
			Log.e(TAG, "Cannot load bitmap, exiting.");
			finish();
		} else {
			startDetection();
		}
	}
	

	/**
	 * Shows the loaded bitmap and the initial crop area
	 */
	private void startDetection() {
		// Skips setting up the views when the activity is already closing.
		if (isFinishing()) {
			return;
		}
		mImageView.setImageBitmapReset(mBitmap, true);
		updateHighlightView();
	}

	/**
	 * Crops the selected area and sets it as wallpaper
	 */
	private void onSaveClicked() {

		// mSaving is cleared only when setting the wallpaper fails, so after a success further taps
		// do nothing.
		if (mSaving || null == mCrop) {
			return;
		}
		mSaving = true;
		
		// get bitmap by the left,top,right and bottom of the square

		Rect r = mCrop.getCropRect();
		// r is the source rectangle passed to drawBitmap, so it is read in mBitmap pixel
		// coordinates.
		int width = r.width();
		int height = r.height();
		// If we are circle cropping, we want alpha channel, which is the
		// third param here.
		Bitmap croppedImage = Bitmap.createBitmap(
				width,
				height,
				(mCircleCrop ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565));

		{
			Canvas canvas = new Canvas(croppedImage);
			// The destination has the same size as r, so pixels are copied 1:1 with no scaling.
			Rect dstRect = new Rect(0, 0, width, height);
			canvas.drawBitmap(mBitmap, r, dstRect, null);
		}

		// here we set the wallpaper
		WallpaperManager instance = WallpaperManager
				.getInstance(getApplicationContext());
		// If setBitmap throws IOException, no message is shown and the activity stays open.
		try {
			instance.setBitmap(croppedImage);
			showMessage();
			System.out.println(" DESTROY ACTIVITY!!");
			finish();
		} catch (IOException e) {
			e.printStackTrace();
			mSaving = false;
		}

	}
	
	/**
	 * save image
	 * @param bitmap
	 * @param name
	 */
	private void saveFile(Bitmap bitmap, String name) {
		ContentValues values = new ContentValues();
		File sdImageMainDirectory = new File(Environment
				.getExternalStorageDirectory(), getResources().getString(
				com.zenlario.OtBayMau.R.string.directory));
		sdImageMainDirectory.mkdirs();// Creates dir if it does not exists
		values.put(MediaStore.Images.Media.DATA,
				new File(sdImageMainDirectory, name).toString());
		values.put(MediaStore.Images.Media.TITLE, name);
		values.put(MediaStore.Images.Media.DATE_ADDED,
				System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uriTarget = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream imageFileOS;
		try {
			imageFileOS = getContentResolver().openOutputStream(uriTarget);
			bitmap.compress(
					Bitmap.CompressFormat.PNG,
					95, imageFileOS);
			imageFileOS.flush();
			imageFileOS.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * showMessage
	 */
	private void showMessage(){
		Toast.makeText(getApplicationContext(),
				getString(com.zenlario.OtBayMau.R.string.set_wallpaper_success),
				Toast.LENGTH_LONG).show();
	}



	/**
	 * ChangeDiretion
	 */
	private void changeDirection() {
		// Swaps 3:2 and 2:3. Rebuilding the highlight view applies the new shape.
		int tempAspectX = mAspectX;
		mAspectX = mAspectY;
		mAspectY = tempAspectX;
		updateHighlightView();
	}

	/**
	 * UpdateHighLightView
	 */
	private void updateHighlightView() {
		// makeArea installs a new HighlightView each time, so mCrop is re-read after every
		// rebuild.
		makeArea();
		mImageView.invalidate();

		if (mImageView.getmHighlightView() != null) {
			mCrop = mImageView.getmHighlightView();
			mCrop.setFocus(true);
		}
	}

	/**
	 * Make Area to crop
	 */
	private void makeArea() {
		Matrix imageMatrix = mImageView.getImageMatrix();
		// draw area
		HighlightView hv = new HighlightView(mImageView);
		// Example: a 1000x800 bitmap gives 800*4/5 = 640. At 3:2 the height is 640*2/3 = 426
		// (integer division), placed at x = 180, y = 187. At 2:3 the area is 426x640 at x = 287, y
		// = 80.
		final int width = mBitmap.getWidth();
		final int height = mBitmap.getHeight();
		Rect imageRect = new Rect(0, 0, width, height);
		// Make the default size about 4/5 of the width or height
		int cropWidth = Math.min(width, height) * 4 / 5;

		int cropHeight = cropWidth;

		// If either aspect value is zero, the square default is kept. The same condition is also
		// passed to setup as its last argument.
		if (mAspectX != 0 && mAspectY != 0) {
			if (mAspectX > mAspectY) {
				cropHeight = cropWidth * mAspectY / mAspectX;
			} else {
				cropWidth = cropHeight * mAspectX / mAspectY;
			}

		}

		int x = (width - cropWidth) / 2;
		int y = (height - cropHeight) / 2;

		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		hv.setup(imageMatrix, imageRect, cropRect, mCircleCrop,
				mAspectX != 0 && mAspectY != 0);
		mImageView.setmHighlightView(hv);
	}

	/**
	 * Image loader handler
	 */
	@SuppressLint("HandlerLeak")
	private final Handler imageLoadedHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {

			switch (message.what) {
			// COMPLETE is the only case that shows the image and runs setUp.
			case COMPLETE:
				mImageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				setUp();
				break;
			case FAILED:
				finish();
				break;
			}
			return true;
		}
	});

}
