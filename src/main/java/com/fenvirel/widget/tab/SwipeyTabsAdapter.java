/*
 * Supplies the tab count and builds each tab's view.
 */
package com.fenvirel.widget.tab;

import android.view.ViewGroup;

public interface SwipeyTabsAdapter {
    
    public int getCount();
    
    public ViewGroup getTab(int position, SwipeyTabs parent);
    
}
