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
	 * The empty constructor leaves source, pager and tabs null, so init then receives nulls.
	 */
	public ImageDetailSrc() {

	}

	public ImageDetailSrc(String source, CustomViewPager viewPager,
			SwipeyTabs sTabs) {
		this.source = source;
		this.mViewPager = viewPager;
		this.mTabs = sTabs;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and the pager set up only once; later calls detach the kept view
		// from its previous parent and reuse it.
		if (viewGroup == null) {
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
