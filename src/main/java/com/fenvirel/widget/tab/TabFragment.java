/*
 * Base fragment for a stack of screens inside one tab. startFragmentScr detaches the current
 * screen and adds the next one to the host activity's container. onBack removes the current screen
 * and reattaches the fragment tagged mPreviousScrTag; when that tag is null, it closes the app or
 * the activity. On resume, each screen registers itself as current with the host and with its root
 * tab. The host activity must implement ITabHost, because it is cast to that interface.
 */
package com.fenvirel.widget.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.fenvirel.truyentranh.TruyentranhActivity;
import com.fenvirel.truyentranh.tab.MyTab;

public class TabFragment extends Fragment {
	
	/**
	 * Tag of the root tab fragment; it is copied to each screen started from here, so every screen
	 * in a tab shares it.
	 */
	private String mRootTabTag;
    
    private String mPreviousScrTag = null;
    
    protected TabFragment() {
    	
    }
    
    protected TabFragment(String previousScrTag) {
    	mPreviousScrTag = previousScrTag;
    }
    
    protected String getPreviousScrTag() {
    	return mPreviousScrTag;
    }
    
    protected boolean isPreviousScrTag(String tag) {
    	if (mPreviousScrTag == null)
    		return false;
    	
    	// This is a substring test, not equality: with a previous tag of 42list,
    	// isPreviousScrTag("list") is true.
    	return mPreviousScrTag.contains(tag);
    }

	public void setRootTabTag(String rootTabTag) {
		mRootTabTag = rootTabTag;
	}
    
    protected void startFragmentScr(TabFragment fg, String currentLeafScreenTag) {
    	fg.setRootTabTag(mRootTabTag);
    	FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
    	// Detached rather than removed, so it stays in the manager under its tag and can be
    	// reattached later by onBack.
    	ft.detach(this);
		int embedId = ((ITabHost)getActivity()).getContainerViewId();
		// The tag is the container id followed by the leaf tag, so an id of 42 and a tag of list
		// give 42list.
		ft.add(embedId, fg, "" + embedId + currentLeafScreenTag);
		ft.commit();
    }
    
    public void refresh() {
    	
    }

    public void onBack() {
    	if (mPreviousScrTag != null) {
    		Fragment previous = getActivity().getSupportFragmentManager().findFragmentByTag(mPreviousScrTag);
    		// If no fragment carries that tag, back does nothing.
    		if (previous != null) {
	    		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.remove(this);
				ft.attach(previous);
				ft.commit();
    		}
    	} else {
    		// Compared by simple class name, so any activity class named TruyentranhActivity gets
    		// the confirmation prompt.
    		if(getActivity().getClass().getSimpleName().equals(TruyentranhActivity.class.getSimpleName())) {
    			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    			builder.setMessage("Bạn muốn đóng ứng dụng Truyện tranh?")
    				   .setCancelable(true)
    				   .setPositiveButton("Có", new DialogInterface.OnClickListener() {
    				       public void onClick(DialogInterface dialog, int id) {
    				    	   TabFragment.this.onDestroy();
    				    	   System.runFinalizersOnExit(true);
    				    	   // Confirming ends the whole process, not only the activity.
    				    	   System.exit(0);
    				       }
    				   })
    				   .setNegativeButton("Không", new DialogInterface.OnClickListener() {
    				       public void onClick(DialogInterface dialog, int id) {
    				            dialog.cancel();
    				       }
    				   });
    			AlertDialog alertDialog = builder.create();
    			alertDialog.show();
    		}
    		else
    			getActivity().finish();
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	setCurTabFragment();
    }
    
    protected void setCurTabFragment() {
    	((ITabHost)getActivity()).setCurTabFragment(this);
    	// Only a root fragment that is a MyTab is told; a missing fragment or one of another type
    	// is skipped.
    	Fragment fg = getActivity().getSupportFragmentManager().findFragmentByTag(mRootTabTag);
    	if (fg != null && fg instanceof MyTab) {
    		((MyTab)fg).setCurTabFragment(this);
    	}
    }

}
