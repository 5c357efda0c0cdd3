/*
 * Robolectric tests that drive the activity as a user would: launch on the front page, switch
 * tabs, open a story and a chapter, press back, recreate, and fail a list request. Lists come from
 * files under stubs/comics that the app's HTTP helper fetches on its own threads. That is why
 * idleUntil both advances the main looper and sleeps. HttpClientHelper is a singleton shared by
 * every test, so each test ends only once no observer is left on it.
 */
package com.fenvirel.truyentranh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvirel.httpclient.HttpClientHelper;
import com.fenvirel.utils.CustomWebView;
import com.fenvirel.widget.tab.SwipeyTabs;
import com.zenlario.OtBayMau.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Launch, front page, story and chapter lists and back, against the comics host stand-in
 * (stubs/comics).
 */
@RunWith(RobolectricTestRunner.class)
public class TruyentranhActivityTest {

	/**
	 * Prefix of the image URLs that a chapter tap passes on in the intent's "data" list.
	 */
	static final String IMAGES = "http://static.comics-host.example/truyenJson/OtBayMau/img/";

	/** Runs the main looper, giving the app's own threads time, until condition holds. */
	static void idleUntil(BooleanSupplier condition) {
		// At most 500 rounds of 10 ms looper time plus a 10 ms real sleep, about 5 s of each,
		// before giving up; the sleep lets threads the looper does not drive make progress.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Checked once more after the loop, so a condition that turns true on the last round still
		// passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	static TextView label(SwipeyTabs tabs, int index) {
		return (TextView) tabs.getChildAt(index).findViewById(R.id.swipey_tab);
	}

	static void assertCentred(SwipeyTabs tabs, int index) {
		View tab = tabs.getChildAt(index);
		// Compares the tab's midpoint with the strip's midpoint, within 1 pixel to absorb integer
		// division: width 481 gives 240, and a tab spanning 100 to 381 gives 240.
		assertEquals(tabs.getWidth() / 2, (tab.getLeft() + tab.getRight()) / 2, 1);
	}

	/** The list shown in the DANH MỤC tab, once its first row is firstRow. */
	static ListView shownList(TruyentranhActivity activity, String firstRow) {
		// Tapping the first tab's label turns the pager to page 0, the list tab.
		label((SwipeyTabs) activity.findViewById(R.id.swipeytabs), 0).performClick();
		ViewGroup container = activity.findViewById(R.id.tab_truyentranh_container);
		idleUntil(() -> {
			// Counts only when the container holds exactly one child whose list has rows and
			// starts with firstRow; anything else yields null and keeps the wait going.
			ListView list = container.getChildCount() == 1
					? (ListView) container.findViewById(android.R.id.list) : null;
			return list != null && list.getCount() > 0 && firstRow.equals(list.getItemAtPosition(0));
		});
		return container.findViewById(android.R.id.list);
	}

	/** Story 1, chapter 1, as a user reaches it: the intent the chapter tap starts. */
	static Intent firstChapterIntent() {
		// A new activity each call; the result is whatever the shadow recorded as started, or null
		// if nothing was.
		TruyentranhActivity activity = Robolectric.buildActivity(TruyentranhActivity.class)
				.setup().get();
		shadowOf(shownList(activity, "Truyện mẫu 1")).performItemClick(0);
		shadowOf(shownList(activity, "Chương 1")).performItemClick(0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@After
	public void waitForListRequest() {
		// A list request still running would answer into the next test.
		idleUntil(() -> HttpClientHelper.getInstance().countObservers() == 0);
	}

	@Test
	public void launchOpensOnFrontPageAndTabsTurnThePage() {
		ActivityController<TruyentranhActivity> controller = Robolectric
				.buildActivity(TruyentranhActivity.class).setup();
		TruyentranhActivity activity = controller.get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		SwipeyTabs tabs = activity.findViewById(R.id.swipeytabs);
		// The centring checks need the strip laid out with a real width first.
		idleUntil(() -> tabs.getWidth() > 0);

		assertEquals("Truyện tranh", activity.getTitle());
		assertEquals("DANH MỤC", label(tabs, 0).getText());
		assertEquals("TRANG NHẤT", label(tabs, 1).getText());
		// Launch shows page 1, centred, with tab 0 flush against the left edge.
		assertEquals(1, pager.getCurrentItem());
		assertCentred(tabs, 1);
		assertEquals(0, tabs.getChildAt(0).getLeft());

		label(tabs, 0).performClick();
		// Waits for both the page change and the tab strip's shift, which do not finish together.
		idleUntil(() -> pager.getCurrentItem() == 0 && tabs.getChildAt(0).getLeft() > 0);
		assertCentred(tabs, 0);
		assertEquals(tabs.getWidth(), tabs.getChildAt(1).getRight());

		// Matched by prefix because the logged message also carries the context's class name.
		assertTrue(logged("session start"));
		controller.pause().stop();
		assertTrue(logged("session end"));
	}

	private static boolean logged(String message) {
		return ShadowLog.getLogsForTag("FlurryAgent").stream()
				.anyMatch(item -> item.msg.startsWith(message));
	}

	@Test
	public void frontPageLoadsTheCachedUrlAndClosesTheDialogAfterLoading() {
		// A key taken before launch and another taken after are both accepted, so a cache window
		// that rolls over during launch cannot fail the check.
		String before = CustomWebView.getMinutesForCache(10);
		TruyentranhActivity activity = Robolectric.buildActivity(TruyentranhActivity.class)
				.setup().get();
		WebView webView = activity.findViewById(R.id.web_view_home);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, Arrays.asList(before, CustomWebView.getMinutesForCache(10)).stream()
				.anyMatch(key -> url.equals("http://static.comics.example/?t=" + key)));

		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The app's own link form is intercepted with true, while a foreign host is left to the
		// web view.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://news_main/1"));
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://other.example/"));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		client.onPageFinished(webView, url);
		// Splitting 499 ms and 1 ms pins the dialog's close at exactly 500 ms after
		// onPageFinished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void storyOpensItsChaptersAndBackReturnsThenAsksBeforeExit() {
		TruyentranhActivity activity = Robolectric.buildActivity(TruyentranhActivity.class)
				.setup().get();
		ListView stories = shownList(activity, "Truyện mẫu 1");
		assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
		assertEquals(2, stories.getCount());
		assertEquals("Truyện mẫu 2", stories.getItemAtPosition(1));

		shadowOf(stories).performItemClick(1);
		ListView chapters = shownList(activity, "Chương 1");
		assertEquals(2, chapters.getCount());
		assertEquals("Chương 2", chapters.getItemAtPosition(1));
		shadowOf(chapters).performItemClick(1);
		// The tap on chapter 2 starts ImageDetailActivity with that chapter's two images, opening
		// at position 0.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList(IMAGES + "wide.png", IMAGES + "square.png"),
				intent.getStringArrayListExtra("data"));
		assertEquals(0, intent.getIntExtra("position", -1));

		// The first back leaves the chapter list for the stories; the second, at the top, asks
		// before closing, and its negative button keeps the activity running.
		activity.onBackPressed();
		shownList(activity, "Truyện mẫu 1");

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bạn muốn đóng ứng dụng Truyện tranh?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void recreatingOnTheChapterListStartsTheTabAgain() {
		ActivityController<TruyentranhActivity> controller = Robolectric
				.buildActivity(TruyentranhActivity.class).setup();
		shadowOf(shownList(controller.get(), "Truyện mẫu 1")).performItemClick(0);
		shownList(controller.get(), "Chương 1");
		// After recreation the tab starts over on the story list instead of the chapter list it
		// showed.
		controller.recreate();
		shownList(controller.get(), "Truyện mẫu 1");
	}

	@Test
	public void failedAnswerLeavesTheProgressBar() {
		// Relative to the working directory; moving the index away makes the list request come
		// back empty.
		File index = new File("stubs/comics/truyenJson/OtBayMau/index.txt");
		File moved = new File(index.getPath() + ".moved");
		// Asserted so the test cannot pass without the file actually having been moved.
		assertTrue(index.renameTo(moved));
		try {
			TruyentranhActivity activity = Robolectric.buildActivity(TruyentranhActivity.class)
					.setup().get();
			idleUntil(() -> ShadowLog.getLogsForTag("TruyentranhScr").stream()
					.anyMatch(item -> item.msg.equals("No result !!!")));
			assertEquals(View.VISIBLE,
					activity.findViewById(android.R.id.progress).getVisibility());
			assertEquals(View.GONE, activity.findViewById(android.R.id.list).getVisibility());
		} finally {
			// Puts the file back and clears observers the failed request left registered, so the
			// @After wait for zero observers can end.
			moved.renameTo(index);
			HttpClientHelper.getInstance().deleteObservers();
		}
	}
}
