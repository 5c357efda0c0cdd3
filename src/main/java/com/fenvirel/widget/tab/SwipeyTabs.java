package com.fenvirel.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlario.OtBayMau.R;

/**
 * The tab strip above a ViewPager, one label per page: the current page's label stands centred,
 * the one before it at the left edge, the one after it at the right edge and the rest out of
 * sight. As the pager's page change listener it moves the labels along with a swipe and settles
 * them on the selected page. A bottom bar runs along its foot, with the indicator under the
 * centred label.
 */
public class SwipeyTabs extends ViewGroup implements ViewPager.OnPageChangeListener {

	private final int mBottomBarColor;
	private final int mBottomBarHeight;
	private final int mTabIndicatorHeight;
	private final Paint mPaint = new Paint();

	/**
	 * The page shown, and how far (0 to 1) a swipe has taken it towards the next page.
	 */
	private int mPosition;
	private float mOffset;

	public SwipeyTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeyTabs);
		mBottomBarColor = a.getColor(R.styleable.SwipeyTabs_bottomBarColor, Color.GRAY);
		mBottomBarHeight = a.getDimensionPixelSize(R.styleable.SwipeyTabs_bottomBarHeight, 2);
		mTabIndicatorHeight = a.getDimensionPixelSize(
				R.styleable.SwipeyTabs_tabIndicatorHeight, 4);
		a.recycle();
		// A ViewGroup skips onDraw by default. Without this, the bar and the indicator would never
		// be drawn.
		setWillNotDraw(false);
	}

	public void setAdapter(SwipeyTabsAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getTab(i, this));
		}
		// The labels lay out for the first page until the pager reports a scroll or a selection.
		mPosition = 0;
		mOffset = 0;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		// The height is the tallest label plus the taller of the bar and the indicator. For
		// example, labels of 40, a bar of 2 and an indicator of 4 give 44.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height
				+ Math.max(mBottomBarHeight, mTabIndicatorHeight));
	}

	/**
	 * Where the label at index starts while page is the one shown.
	 */
	private int tabLeft(int index, int page) {
		int width = getChildAt(index).getMeasuredWidth();
		if (index == page) {
			// For example, with a width of 480 and a label of 100, the centred label starts at
			// 190.
			return (getWidth() - width) / 2;
		} else if (index < page) {
			// A label two or more places before the current page starts a full label width left of
			// the edge, out of sight.
			return index == page - 1 ? 0 : -width;
		}
		// A label after the next one starts exactly at the right edge, just out of sight.
		return index == page + 1 ? getWidth() - width : getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			int from = tabLeft(i, mPosition);
			// The position is interpolated between the layouts for position and position + 1. An
			// offset of 0.5 puts each label halfway between the two.
			int left = Math.round(from + (tabLeft(i, mPosition + 1) - from) * mOffset);
			tab.layout(left, 0, left + tab.getMeasuredWidth(), tab.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(mBottomBarColor);
		canvas.drawRect(0, getHeight() - mBottomBarHeight, getWidth(), getHeight(), mPaint);
		// The indicator follows the nearer page: position 1 with offset 0.6 rounds to label 2.
		// getChildAt gives null past the last label.
		View centred = getChildAt(Math.round(mPosition + mOffset));
		if (centred != null) {
			canvas.drawRect(centred.getLeft(), getHeight() - mTabIndicatorHeight,
					centred.getRight(), getHeight(), mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mPosition = position;
		mOffset = positionOffset;
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting a page lays the labels out as if a swipe had ended exactly on it.
		onPageScrolled(position, 0, 0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
