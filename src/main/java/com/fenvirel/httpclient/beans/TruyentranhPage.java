package com.fenvirel.httpclient.beans;

import java.util.ArrayList;

/**
 * One page of the story list: its stories, the page number and the page count.
 */
public class TruyentranhPage {

	private ArrayList<Truyentranh> stories;
	private int page;
	private int pages;

	/**
	 * This is null until setStories runs. page and pages are stored unchecked, so page can exceed
	 * pages.
	 */
	public ArrayList<Truyentranh> getStories() {
		return stories;
	}

	public void setStories(ArrayList<Truyentranh> stories) {
		this.stories = stories;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}
}
