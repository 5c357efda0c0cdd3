/*
 * Implemented by the activity hosting tab fragments, which cast to it.
 */
package com.fenvirel.widget.tab;

public interface ITabHost {
	public int getTabContainerViewId(int itemClickPosition);
	public int getContainerViewId();
	public void setCurTabFragment(TabFragment fg);
}
