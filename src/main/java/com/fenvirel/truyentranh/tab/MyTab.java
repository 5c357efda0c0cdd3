/*
 * Base fragment for one tab that remembers the tab's current inner TabFragment and, on every
 * resume, hands it to the hosting activity, which must implement ITabHost or the cast throws.
 */
package com.fenvirel.truyentranh.tab;

import android.support.v4.app.Fragment;

import com.fenvirel.widget.tab.ITabHost;
import com.fenvirel.widget.tab.TabFragment;

public abstract class MyTab extends Fragment{
	private static final String TAG = "MyTab";
	protected TabFragment mCurTabFragment;

	public void setCurTabFragment(TabFragment pCurTabFragment) {
		mCurTabFragment = pCurTabFragment;
	}

	public TabFragment getCurTabFragment() {
		return mCurTabFragment;
	}

	public abstract void createFirstScr();

	@Override
	public void onResume() {
		super.onResume();
		((ITabHost) getActivity()).setCurTabFragment(mCurTabFragment);
	}
}
