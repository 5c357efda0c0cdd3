/*
 * A RelativeLayout page that holds a zoomable image together with its button, text and progress
 * views, for use inside a pager with tabs. After construction, init must be called once the
 * children with the listed ids are present. It looks those children up, then gives the image view
 * the tabs, this page and the pager, and asks it to prepare the image at the given URL. The
 * controls are exposed through getters for other code, and they remain null until loadAllItem has
 * run.
 */
package com.fenvirel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlario.OtBayMau.R;
import com.fenvirel.widget.tab.SwipeyTabs;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageViewPager extends RelativeLayout {
	private ImageViewTouch imageView;
	
    private Button buttonZoomIn;
    private Button buttonZoomOut;
    private Button buttonDownload;
    private TextView textDownload;
    
    private Button buttonSetWallpaper;
    private TextView textSetWallpaper;
    
    private ProgressBar progressBar;
    
    /**
     * Self reference set in init; getInstance returns null before then.
     */
    private ImageViewPager instance;

	public ImageViewPager(Context context) {
		super(context);
	}
	
    public void init(String imgURL, CustomViewPager viewPager, SwipeyTabs sTabs) {
   	 	// Stored first so that getInstance, which is passed to the image view a few lines below,
   	 	// is not null.
   	 	this.setInstance(this);
        // The lookup must come before the calls below, which would otherwise call methods on a
        // null imageView.
        loadAllItem();
        this.getImageView().setmTabs(sTabs);
        this.getImageView().setImageViewPager(this.getInstance());
        this.getImageView().setViewPager(viewPager);
    	this.getImageView().hideZoomButton();
    	this.getImageView().hideButton();
    	this.getImageView().initData();
    	this.getImageView().prepareDownload(imgURL);
    }
    
    public void loadAllItem() {
    	// findViewById searches this layout's own children, so each field is null if the matching
    	// view was not inflated into it.
    	imageView = (ImageViewTouch) this.findViewById(R.id.image_view);
    	buttonZoomIn = (Button) this.findViewById(R.id.button_zoom_in);
    	buttonZoomOut = (Button) this.findViewById(R.id.button_zoom_out);
    	buttonDownload = (Button) this.findViewById(R.id.button_download);
    	textDownload = (TextView) this.findViewById(R.id.text_download);
    	
    	buttonSetWallpaper = (Button) this.findViewById(R.id.button_set_wallpaper);
    	textSetWallpaper = (TextView) this.findViewById(R.id.text_set_wallpaper);
    	
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
    } 
    
    public ImageViewPager getInstance() {
		return instance;
	}

	public void setInstance(ImageViewPager instance) {
		this.instance = instance;
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Button getButtonZoomIn() {
		return buttonZoomIn;
	}
	public Button getButtonZoomOut() {
		return buttonZoomOut;
	}
	public Button getButtonDownload() {
		return buttonDownload;
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public ImageViewTouch getImageView() {
		return imageView;
	}

	public TextView getTextDownload() {
		return textDownload;
	}

	public Button getButtonSetWallpaper() {
		return buttonSetWallpaper;
	}

	public TextView getTextSetWallpaper() {
		return textSetWallpaper;
	}
}
