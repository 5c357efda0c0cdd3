package com.fenvirel.truyentranh.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlario.OtBayMau.R;
import com.fenvirel.truyentranh.tab.src.TruyentranhSrc;
import com.fenvirel.widget.tab.TabFragment;

public class TruyentranhTab extends MyTab {
	private static final String TAG = "TruyentranhTab";

	public ViewGroup mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept across view recreation so the first screen is built only
		// once; later calls detach it from its old parent first, since a view cannot have two
		// parents.
		if (mLayout == null) {
			mLayout = (ViewGroup) inflater.inflate(
					R.layout.tab_truyentranh_layout, container, false);
			createFirstScr();

		} else {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}

		return mLayout;
	}

	@Override
	public void createFirstScr() {
		// The tag joins the container id with the class name, so a fragment left from an earlier
		// run is found and replaced instead of stacked; a chapter screen left from it is removed.
		String name = R.id.tab_truyentranh_container
				+ TruyentranhTab.class.getSimpleName();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		TabFragment tabfragment = (TabFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(name);

		if (tabfragment != null) {
			ft.remove(tabfragment);
		}
		Fragment leftScreen = getActivity().getSupportFragmentManager()
				.findFragmentByTag(R.id.tab_truyentranh_container + TruyentranhSrc.class.getName());
		if (leftScreen != null) {
			ft.remove(leftScreen);
		}
		tabfragment = new TruyentranhSrc();
		// The root screen records this tab's tag so screens it opens can find their tab.
		tabfragment.setRootTabTag(getTag());
		ft.add(R.id.tab_truyentranh_container, tabfragment, name);
		ft.commit();
	}

}
