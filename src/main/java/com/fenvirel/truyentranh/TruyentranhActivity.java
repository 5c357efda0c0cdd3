/*
 * Hosts a two-page swipeable tab screen. onCreate attaches a ViewPager and SwipeyTabs to one
 * adapter, which returns a TruyentranhTab for page 0 and a FeatureScr for page 1. As an ITabHost,
 * the activity lets a tab fragment register itself through setCurTabFragment and then passes back
 * presses to that fragment's onBack. It also maps a page index to a container view id, and only
 * tab 0 has one. Analytics sessions run from onStart to onStop.
 */
package com.fenvirel.truyentranh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.fenvirel.truyentranh.tab.TruyentranhTab;
import com.fenvirel.truyentranh.tab.src.FeatureScr;
import com.fenvirel.widget.tab.ITabHost;
import com.fenvirel.widget.tab.SwipeyTabs;
import com.fenvirel.widget.tab.SwipeyTabsAdapter;
import com.fenvirel.widget.tab.TabFragment;

public class TruyentranhActivity extends FragmentActivity implements ITabHost,
		TabHost.OnTabChangeListener {

	private ViewPager mViewPager;
	private TabFragment mCurTabFragment;
	private SwipeyTabs mTabs;
	private GoogleAnalyticsTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.zenlario.OtBayMau.R.layout.activity_swipeytab);
		setTitle("Truyện tranh");

		mViewPager = (ViewPager) findViewById(com.zenlario.OtBayMau.R.id.viewpager);
		mTabs = (SwipeyTabs) findViewById(com.zenlario.OtBayMau.R.id.swipeytabs);
		SwipeyTabsPagerAdapter adapter = new SwipeyTabsPagerAdapter(this,
				getSupportFragmentManager());

		mViewPager.setAdapter(adapter);
		mTabs.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(mTabs);
		// Index 1 is the second title, so the screen opens on FeatureScr rather than
		// TruyentranhTab.
		mViewPager.setCurrentItem(1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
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
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onTabChanged(String tabId) {

	}

	@Override
	public int getContainerViewId() {
		// Uses the pager's current page index as the tab id. On page 1 this resolves to 0.
		int tabId = mViewPager.getCurrentItem();
		return getTabContainerViewId(tabId);
	}

	@Override
	public int getTabContainerViewId(int tabId) {
		// res stays 0 for every tab except 0. For example, tabId 1 returns 0, not a view id.
		int res = 0;
		switch (tabId) {
		case 0:
			res = com.zenlario.OtBayMau.R.id.tab_truyentranh_container;
			break;
		}
		return res;
	}

	@Override
	public void setCurTabFragment(TabFragment fragment) {
		// A null fragment is ignored, so nothing here clears mCurTabFragment once it is set. Back
		// presses keep going to the last fragment that registered.
		if (fragment != null) {
			mCurTabFragment = fragment;
		}
	}

	@Override
	public void onBackPressed() {
		// Once a tab fragment has registered, back is handed to it entirely and
		// super.onBackPressed is skipped. The fragment must decide whether to leave.
		if (mCurTabFragment != null) {
			mCurTabFragment.onBack();
		} else {
			super.onBackPressed();
		}
	}

	public String getIMEI() {
		TelephonyManager telephoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Returns whatever the telephony service reports as the device id.
		return telephoneMgr.getDeviceId();
	}

	private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter
			implements SwipeyTabsAdapter {

		/**
		 * TITLES sets the page count at two, and its order must match the cases in getItem. Any
		 * position past 1 would get a null fragment.
		 */
		private final String[] TITLES = { "DANH MỤC", "TRANG NHẤT" };

		private final Context mContext;

		public SwipeyTabsPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fg = null;
			switch (position) {
			case 0:
				fg = new TruyentranhTab();
				break;
			case 1:
				fg = new FeatureScr();
				break;
			default:
				break;
			}
			return fg;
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
			// A tapped tab moves the pager to the page at the same index as its title.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			return layout;
		}
	}
}
