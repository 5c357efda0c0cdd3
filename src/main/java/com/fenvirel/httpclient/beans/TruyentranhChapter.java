/*
 * Holds one chapter's data: a name, a page count, a chapter value and a list of pages. All are set
 * and read through plain accessors with no checks.
 */
package com.fenvirel.httpclient.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class TruyentranhChapter implements Serializable {

	public static final String PAGES = "pages";
	public static final String CHAPTER = "chapter";

	private String name;
	/**
	 * numPage is set on its own, so nothing keeps it equal to the size of pages.
	 */
	private int numPage;
	private String chapter;
	/**
	 * setPages keeps a reference to the caller's list, so later changes to that list show through
	 * getPages.
	 */
	private ArrayList<TruyentranhChapterPage> pages;

	

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	
	public int getNumPage() {
		return numPage;
	}

	public ArrayList<TruyentranhChapterPage> getPages() {
		return pages;
	}
	
	public void setPages(ArrayList<TruyentranhChapterPage> pages) {
		this.pages = pages;
	}
	

	
	public void setNumPage(int numPage) {
		this.numPage = numPage;
	}
	
	
	public String getChapter() {
		return chapter;
	}
	
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
	
}
