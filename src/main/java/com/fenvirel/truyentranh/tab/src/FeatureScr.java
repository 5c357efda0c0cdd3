/*
 * Shows one web page in a WebView inside a tab, building the view once and reusing it whenever
 * onCreateView runs again. A progress dialog opened before loading is cancelled half a second
 * after the page finishes, and each link load is passed to CustomWebView.processUrl, whose result
 * decides whether the WebView handles it itself.
 */
package com.fenvirel.truyentranh.tab.src;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlario.OtBayMau.R;
import com.fenvirel.utils.CustomWebView;
import com.fenvirel.widget.tab.TabFragment;

public class FeatureScr extends TabFragment {

	private WebView webView;

	private ViewGroup viewGroup;

	private Handler mHandler;

	private ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh Handler is made on each call; the page-finished callback reads the field when it
		// runs, so it posts through the latest one.
		mHandler = new Handler();

		// The page is set up and loaded only on the first call; later calls detach the same view
		// from its old parent so it can be attached again with the loaded page intact.
		if (viewGroup == null) {
			viewGroup = (ViewGroup) inflater.inflate(R.layout.web_view_home,
					container, false);
			webView = (WebView) viewGroup.findViewById(R.id.web_view_home);

			mProgressDialog = ProgressDialog.show(getActivity(), "",
					"Loading...");
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAppCacheMaxSize(4194304L);
			webView.getSettings().setAppCachePath(
					"/data/com.zenlario.truyentranh/cache");
			// Cached resources are used whenever present, even expired ones, and the network only
			// when nothing is cached.
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setFocusableInTouchMode(true);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					return CustomWebView.processUrl(view, url, getActivity());
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mHandler.postDelayed(new Runnable() {
							public void run() {
								mProgressDialog.cancel();
							}
						}, 500);
					}
				}
			});
			webView.setWebChromeClient(new WebChromeClient());

			// The query value comes from CustomWebView.getMinutesForCache(10); when it changes,
			// the address differs, so the cache-first mode above cannot return the older copy.
			String url = String.format("http://static.comics.example/?t=%s",
					CustomWebView.getMinutesForCache(10));
			System.out.println("----- URL: " + url);
			webView.loadUrl(url);
		} else {
			((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
		}

		return viewGroup;
	}
}
