package com.fenvirel.httpclient.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one story: its id, name, chapter count and chapter list. sochuong is stored on its own
 * and is never checked against chapters.size().
 */
public class Truyentranh implements Serializable {

	private String id;
	private String name;
	private int sochuong;
	private ArrayList<TruyentranhChapter> chapters;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSochuong(int sochuong) {
		this.sochuong = sochuong;
	}

	/**
	 * This is null until setChapters runs. The stored list itself is returned, so changing it
	 * changes this story's chapters.
	 */
	public ArrayList<TruyentranhChapter> getChapters() {
		return chapters;
	}

	public void setChapters(ArrayList<TruyentranhChapter> chapters) {
		this.chapters = chapters;
	}
}
