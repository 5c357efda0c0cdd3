/*
 * Drives ImageDetailActivity under Robolectric with lists of image URLs built from IMAGES and a
 * start position. Each test waits through page() for a page fragment and its download to end, then
 * presses buttons or dispatches synthetic touch events. It then checks the image matrix, the pager
 * position, the tab labels, or the file or intent that results.
 */
package com.fenvirel.truyentranh;

import static com.fenvirel.truyentranh.TruyentranhActivityTest.IMAGES;
import static com.fenvirel.truyentranh.TruyentranhActivityTest.assertCentred;
import static com.fenvirel.truyentranh.TruyentranhActivityTest.idleUntil;
import static com.fenvirel.truyentranh.TruyentranhActivityTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvirel.utils.CustomViewPager;
import com.fenvirel.utils.ImageViewPager;
import com.fenvirel.widget.tab.SwipeyTabs;
import com.zenlario.OtBayMau.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The page viewer and saving a page, and the way into the wallpaper crop, against the comics host
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

	private static ImageDetailActivity open(Intent intent) {
		return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
	}

	/**
	 * Passes the URLs as the "data" list extra and the first page as "position"; each image name
	 * is appended to IMAGES.
	 */
	private static Intent intent(int position, String... images) {
		ArrayList<String> data = new ArrayList<String>();
		for (String image : images) {
			data.add(IMAGES + image);
		}
		return new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
				.putStringArrayListExtra("data", data).putExtra("position", position);
	}

	private static ImageDetailActivity open(int position, String... images) {
		return open(intent(position, images));
	}

	/** The page at position once its download has ended. */
	private static ImageViewPager page(ImageDetailActivity activity, int position) {
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
		// so the fragment can be looked up only once the pager has created it.
		idleUntil(() -> activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position) != null);
		ImageViewPager page = (ImageViewPager) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView()
				.findViewById(R.id.image_view_pager);
		// The progress bar goes on both a loaded and a failed download, so this wait also ends for
		// a missing image.
		idleUntil(() -> page.getProgressBar().getVisibility() == View.GONE);
		return page;
	}

	/**
	 * Drags across the pager's middle from 90% to 10% of its width in ten moves 10 ms apart, then
	 * lifts 10 ms later. On a 1000 px pager the moves run 820, 740 and so on down to 100; the
	 * final idle lets the pager settle.
	 */
	private static void swipeToNextPage(View pager) {
		long start = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		float from = pager.getWidth() * 0.9f;
		float to = pager.getWidth() * 0.1f;
		pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10,
					MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, to, y, 0));
		idleUntil(() -> true);
	}

	/**
	 * The horizontal offset of the full image matrix, which a drag on the zoomed image changes.
	 */
	private static float translateX(ImageViewPager page) {
		float[] values = new float[9];
		page.getImageView().getImageMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void chapterPagesShowTheirImagesAndZoomStopsPaging() {
		ImageDetailActivity activity = open(TruyentranhActivityTest.firstChapterIntent());
		SwipeyTabs tabs = activity.findViewById(R.id.swipeytabs);
		CustomViewPager pager = activity.findViewById(R.id.viewpager);
		// The chapter from firstChapterIntent has two pages, labelled position over count.
		assertEquals("1/2", label(tabs, 0).getText());
		assertEquals("2/2", label(tabs, 1).getText());

		ImageViewPager page = page(activity, 0);
		Bitmap shown = ((BitmapDrawable) page.getImageView().getDrawable()).getBitmap();
		assertEquals(1000, shown.getWidth());
		assertEquals(800, shown.getHeight());
		// Mapping the bitmap's bounds through the matrix gives the shown size. The width matches
		// the view within a pixel and the height fits, so the width is the side that limits
		// min(viewWidth / 1000, viewHeight / 800) here.
		RectF fitted = new RectF(0, 0, 1000, 800);
		page.getImageView().getImageMatrix().mapRect(fitted);
		assertEquals(page.getImageView().getWidth(), fitted.width(), 1);
		assertTrue(fitted.height() <= page.getImageView().getHeight());
		// All six controls turn visible only after a successful download.
		for (View control : Arrays.asList(page.getButtonZoomIn(), page.getButtonZoomOut(),
				page.getButtonDownload(), page.getTextDownload(), page.getButtonSetWallpaper(),
				page.getTextSetWallpaper())) {
			assertEquals(View.VISIBLE, control.getVisibility());
		}

		// One zoom-in step takes the scale from 1 to 1.5, which switches paging off and hides the
		// tabs.
		page.getButtonZoomIn().performClick();
		assertEquals(View.GONE, tabs.getVisibility());
		float panned = translateX(page);
		swipeToNextPage(pager);
		assertEquals(0, pager.getCurrentItem());
		// The whole drag, from 90% to 10% of the width, moves the image and not the page.
		assertEquals(panned - pager.getWidth() * 0.8f, translateX(page), 1f);

		// Zooming out divides 1.5 by 1.5 back to 1, where zoom and pan reset and paging and tabs
		// return.
		page.getButtonZoomOut().performClick();
		assertEquals(View.VISIBLE, tabs.getVisibility());
		swipeToNextPage(pager);
		assertEquals(1, pager.getCurrentItem());
		// Once the pager settles on page 1, label 0 is the one just before the current page and so
		// starts at x 0.
		idleUntil(() -> tabs.getChildAt(0).getLeft() == 0);
		assertCentred(tabs, 1);
	}

	/** Two fingers spreading from span 180 to 300 across the middle of view. */
	private static void pinchOut(View view) {
		long start = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int step = 0; step <= 10; step++) {
			// Over the 11 steps each finger sits half = 90 + step * 6 px from the centre, so the
			// span grows from 180 to 300.
			float half = 90 + step * 6;
			for (int i = 0; i < 2; i++) {
				fingers[i] = new MotionEvent.PointerProperties();
				fingers[i].id = i;
				coords[i] = new MotionEvent.PointerCoords();
				coords[i].x = view.getWidth() / 2f + (i == 0 ? -half : half);
				coords[i].y = view.getHeight() / 2f;
			}
			// The second finger is pointer index 1, so its down and up actions carry that index
			// above ACTION_POINTER_INDEX_SHIFT; the steps between are moves of both fingers.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: step == 10 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: MotionEvent.ACTION_MOVE;
			// A gesture has to open with ACTION_DOWN of the first finger alone, sent with a
			// pointer count of 1, before the second finger comes down.
			if (step == 0) {
				view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1,
						fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, action, 2, fingers,
					coords, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}

	@Test
	public void pinchZoomsInAndStopsPaging() {
		ImageDetailActivity activity = open(0, "square.png", "tall.png");
		ImageViewPager page = page(activity, 0);
		// Mapping a 200x200 square through the matrix before and after the pinch compares the
		// shown size, which grows only with a larger zoom.
		RectF before = new RectF(0, 0, 200, 200);
		page.getImageView().getImageMatrix().mapRect(before);
		pinchOut(page.getImageView());
		RectF after = new RectF(0, 0, 200, 200);
		page.getImageView().getImageMatrix().mapRect(after);
		assertTrue(after.width() > before.width());
		// The pinch raises the zoom above 1, so the tab strip hides just as with the zoom button.
		assertEquals(View.GONE, activity.findViewById(R.id.swipeytabs).getVisibility());
	}

	@Test
	public void recreatedPagesLoadTheirImagesAgain() {
		ActivityController<ImageDetailActivity> controller = Robolectric
				.buildActivity(ImageDetailActivity.class, intent(0, "square.png")).setup();
		// After recreate(), the new activity's page has to download the 200 px square again, and
		// its zoom has to hide the new activity's tab strip.
		controller.recreate();
		ImageViewPager page = page(controller.get(), 0);
		assertEquals(200, page.getImageView().getDrawable().getIntrinsicWidth());
		page.getButtonZoomIn().performClick();
		assertEquals(View.GONE, controller.get().findViewById(R.id.swipeytabs).getVisibility());
	}

	@Test
	public void manyPagesShowTheirNeighboursAtTheEdges() {
		// Five pages opened at index 2. Label 2 is centred, label 1 starts at 0, label 3 ends at
		// the right edge, and labels 0 and 4 lie wholly outside the strip.
		ImageDetailActivity activity = open(2, "wide.png", "tall.png", "square.png", "tall.png",
				"wide.png");
		SwipeyTabs tabs = activity.findViewById(R.id.swipeytabs);
		// The label positions are worked out from the strip's width, so the checks wait for the
		// first layout.
		idleUntil(() -> tabs.getWidth() > 0);
		assertEquals("3/5", label(tabs, 2).getText());
		assertCentred(tabs, 2);
		assertEquals(0, tabs.getChildAt(1).getLeft());
		assertEquals(tabs.getWidth(), tabs.getChildAt(3).getRight());
		assertTrue(tabs.getChildAt(0).getRight() <= 0);
		assertTrue(tabs.getChildAt(4).getLeft() >= tabs.getWidth());
	}

	@Test
	public void downloadSavesThePageAsPng() throws IOException {
		ImageViewPager page = page(open(0, "tall.png"), 0);
		page.getButtonDownload().performClick();
		// The file lands in the TruyenTranh folder on external storage, named after the URL's last
		// segment.
		File saved = new File(Environment.getExternalStorageDirectory(), "TruyenTranh/tall.png");
		byte[] png = Files.readAllBytes(saved.toPath());
		// The first four bytes are the PNG signature, and the file decodes back to the page's 300
		// px width.
		assertEquals("\u0089PNG", new String(png, 0, 4, StandardCharsets.ISO_8859_1));
		assertEquals(300, BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	@Test
	public void setWallpaperOpensTheCropScreenForThePage() {
		ImageDetailActivity activity = open(0, "square.png");
		page(activity, 0).getButtonSetWallpaper().performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageCropActivity.class.getName(), intent.getComponent().getClassName());
		// The crop screen receives the page's own URL as its "url" extra.
		assertEquals(IMAGES + "square.png", intent.getStringExtra("url"));
	}

	@Test
	public void missingImageKeepsTheControlsHidden() {
		// The download of missing.png yields no bitmap, so the controls stay hidden even though
		// the progress bar goes.
		ImageViewPager page = page(open(0, "missing.png"), 0);
		assertEquals(View.GONE, page.getButtonZoomIn().getVisibility());
		assertEquals(View.GONE, page.getButtonDownload().getVisibility());
		assertEquals(View.GONE, page.getButtonSetWallpaper().getVisibility());
	}
}
