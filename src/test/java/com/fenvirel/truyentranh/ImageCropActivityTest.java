/*
 * Opens ImageCropActivity under Robolectric with an image URL built from IMAGES. It checks the
 * crop area in bitmap pixels around the orientation buttons, and what save and discard leave: the
 * wallpaper, the toast, the result code and the finishing state.
 */
package com.fenvirel.truyentranh;

import static com.fenvirel.truyentranh.TruyentranhActivityTest.IMAGES;
import static com.fenvirel.truyentranh.TruyentranhActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.zenlario.OtBayMau.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting a page as wallpaper, on the 1000x800 page of the comics host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

	private static ImageCropActivity open(String image) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
				.putExtra("url", IMAGES + image);
		ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent)
				.setup().get();
		// The wait ends either when the screen closes itself or when the progress bar goes, so
		// open also returns for an image that fails to load.
		idleUntil(() -> activity.isFinishing()
				|| activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		return activity;
	}

	private static Rect cropArea(ImageCropActivity activity) {
		return ((CropImageView) activity.findViewById(R.id.image)).getmHighlightView().getCropRect();
	}

	@Test
	public void saveSetsTheCentredAreaAsWallpaper() {
		ImageCropActivity activity = open("wide.png");
		activity.findViewById(R.id.save).performClick();

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The wallpaper is the crop area cut from the bitmap: 820 - 180 = 640 wide and 613 - 187 =
		// 426 high.
		assertEquals(640, wallpaper.getWidth());
		assertEquals(426, wallpaper.getHeight());
		assertEquals(activity.getString(R.string.set_wallpaper_success),
				ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void orientationButtonsSwapTheAreaOnlyFromTheOtherOrientation() {
		ImageCropActivity activity = open("wide.png");
		// The horizontal area starts centred in the 1000x800 bitmap, at (1000 - 640) / 2 = 180 and
		// (800 - 426) / 2 = 187. Pressing the current orientation's button changes nothing.
		assertEquals(new Rect(180, 187, 820, 613), cropArea(activity));
		activity.findViewById(R.id.h_rect).performClick();
		assertEquals(new Rect(180, 187, 820, 613), cropArea(activity));
		activity.findViewById(R.id.v_rect).performClick();
		// The vertical area swaps the sides to 426x640 and is centred again, at (1000 - 426) / 2 =
		// 287 and (800 - 640) / 2 = 80.
		assertEquals(new Rect(287, 80, 713, 720), cropArea(activity));
		activity.findViewById(R.id.v_rect).performClick();
		assertEquals(new Rect(287, 80, 713, 720), cropArea(activity));
		activity.findViewById(R.id.h_rect).performClick();
		assertEquals(new Rect(180, 187, 820, 613), cropArea(activity));

		activity.findViewById(R.id.discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingImageClosesTheScreen() {
		assertTrue(open("missing.png").isFinishing());
	}
}
