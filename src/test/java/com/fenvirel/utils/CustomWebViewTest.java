/*
 * Checks CustomWebView's static rules: processUrl answers true for the app's own link hosts, plain
 * or percent-encoded, and false when such a name appears only in another host's path. The
 * cache-key builders clamp their window, e.g. 0 minutes up to 1 and 61 down to 60.
 */
package com.fenvirel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The front page's rules: which links stay in the app, and the cache keys. */
public class CustomWebViewTest {

	@Test
	public void processUrlKeepsTheAppsOwnLinksEscapedOrNot() {
		assertTrue(CustomWebView.processUrl(null, "http://news_main/1", null));
		assertTrue(CustomWebView.processUrl(null, "http://news_category?id=2", null));
		assertTrue(CustomWebView.processUrl(null, "http%3A%2F%2Faccount_payment%2F3", null));
		assertFalse(CustomWebView.processUrl(null, "http://static.comics.example/news_main", null));
	}

	@Test
	public void cacheKeysClampTheirWindows() {
		// The window is clamped to 1–60 minutes, 1–24 hours and 1–10 days.
		assertTrue(CustomWebView.getMinutesForCache(0).startsWith("m_1_"));
		assertTrue(CustomWebView.getMinutesForCache(61).startsWith("m_60_0_"));
		assertTrue(CustomWebView.getHourForCache(0).startsWith("h_1_"));
		assertTrue(CustomWebView.getHourForCache(25).startsWith("h_24_0_"));
		assertTrue(CustomWebView.getDayForCache(0).startsWith("d_1_"));
		assertTrue(CustomWebView.getDayForCache(11).startsWith("d_10_"));
	}
}
