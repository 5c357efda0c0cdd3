/*
 * Shows a chapter's images in an ImageViewPager, which is initialised with one image source plus
 * the outer CustomViewPager and SwipeyTabs. The view is inflated once and detached from its old
 * parent on later calls so it can be reused.
 */
package com.fenvirel.truyentranh.tab.src;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvirel.utils.CustomViewPager;
import com.fenvirel.utils.ImageViewPager;
import com.fenvirel.widget.tab.SwipeyTabs;

public class ImageDetailSrc extends Fragment {

	private String source;

	private ViewGroup viewGroup;

	private ImageViewPager imageViewPager;

	private CustomViewPager mViewPager;

	private SwipeyTabs mTabs;

	/**
	 * The system restores this fragment through the empty constructor; onCreateView then takes the
	 * source from the arguments and the pager and tabs from the activity.
	 */
	public ImageDetailSrc() {

	}

	/**
	 * Only the source goes into the arguments; the pager and tabs live in fields alone, so a
	 * fragment the system rebuilds must find them again.
	 */
	public ImageDetailSrc(String source, CustomViewPager viewPager,
			SwipeyTabs sTabs) {
		this.source = source;
		this.mViewPager = viewPager;
		this.mTabs = sTabs;
		Bundle arguments = new Bundle();
		arguments.putString("source", source);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (viewGroup == null) {
			// A null source means the empty constructor was used, so the source is read from the
			// arguments and the pager and tabs are looked up by id in the activity, whose layout
			// must contain them.
			if (source == null) {
				source = getArguments().getString("source");
				mViewPager = (CustomViewPager) getActivity().findViewById(
						com.zenlario.OtBayMau.R.id.viewpager);
				mTabs = (SwipeyTabs) getActivity().findViewById(
						com.zenlario.OtBayMau.R.id.swipeytabs);
			}
			viewGroup = (ViewGroup) inflater.inflate(com.zenlario.OtBayMau.R.layout.image_detail,
					container, false);
			imageViewPager = (ImageViewPager) viewGroup
					.findViewById(com.zenlario.OtBayMau.R.id.image_view_pager);
			imageViewPager.init(source, mViewPager, mTabs);
		} else {
			((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
		}

		return viewGroup;

	}
}
