/*
 * Shows a swipeable pager of images with one numbered tab per image. onCreate reads a list of
 * image URLs and a start position from the intent extras and builds an "n/total" title for each
 * URL. It then attaches a CustomViewPager and SwipeyTabs to one shared adapter. The adapter makes
 * an ImageDetailSrc fragment for each URL and hands it the pager and tabs. Tab clicks move the
 * pager, and page changes go back to the tabs. Analytics sessions run from onStart to onStop.
 */
package com.fenvirel.truyentranh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.fenvirel.truyentranh.tab.src.ImageDetailSrc;
import com.fenvirel.utils.CustomViewPager;
import com.fenvirel.utils.ImageViewPager;
import com.fenvirel.widget.tab.SwipeyTabs;
import com.fenvirel.widget.tab.SwipeyTabsAdapter;
import com.fenvirel.widget.tab.TabFragment;

import java.util.ArrayList;

public class ImageDetailActivity extends FragmentActivity {

	private CustomViewPager mViewPager;
	private TabFragment mCurTabFragment;
	private SwipeyTabs mTabs;

	/**
	 * data and TITLES are filled in onCreate before the adapter is built. getItem indexes data
	 * while getCount uses TITLES.length, so the two must stay the same length.
	 */
	private ArrayList<String> data;
	private String[] TITLES;

	private GoogleAnalyticsTracker tracker;
	private ImageViewPager imageViewPager;

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// tracker is assigned here and used in onStop, which the activity lifecycle runs only
		// after onStart.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXXX-X", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		tracker.stopSession();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		data = bundle.getStringArrayList("data");
		// position must be a valid index into data, because data.get(position) throws otherwise.
		int position = bundle.getInt("position");
		String url = data.get(position);
		TITLES = new String[data.size()];
		// Labels start at one while indices start at zero. With 3 URLs the titles are 1/3, 2/3 and
		// 3/3.
		for (int i = 0; i < data.size(); i++) {
			TITLES[i] = (i + 1) + "/" + data.size();
		}

		setContentView(com.zenlario.OtBayMau.R.layout.activity_custom_swipeytab);

		mViewPager = (CustomViewPager) findViewById(com.zenlario.OtBayMau.R.id.viewpager);
		mTabs = (SwipeyTabs) findViewById(com.zenlario.OtBayMau.R.id.swipeytabs);
		SwipeyTabsPagerAdapter adapter = new SwipeyTabsPagerAdapter(this,
				getSupportFragmentManager());

		mViewPager.setAdapter(adapter);
		mTabs.setAdapter(adapter);

		// The tabs listen for page changes, so swiping keeps the tab strip in step with the pager.
		mViewPager.setOnPageChangeListener(mTabs);
		mViewPager.setPagingEnabled(true);
		// This is called after setAdapter, so the pager opens on the image the caller chose.
		mViewPager.setCurrentItem(position);
			
	}

	private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter
			implements SwipeyTabsAdapter {

		private final Context mContext;

		public SwipeyTabsPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment for the URL at the same index. It is passed the pager
			// and tabs it sits in.
			String imgUrl = data.get(position);
			return new ImageDetailSrc(imgUrl, mViewPager, mTabs);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public ViewGroup getTab(final int position, SwipeyTabs root) {
			ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext)
					.inflate(com.zenlario.OtBayMau.R.layout.swipey_tab_indicator, root, false);

			TextView textView = (TextView) layout
					.findViewById(com.zenlario.OtBayMau.R.id.swipey_tab);
			textView.setText(TITLES[position]);
			// A tapped tab jumps the pager to its own page. position is final so the listener can
			// capture it.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			return layout;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
