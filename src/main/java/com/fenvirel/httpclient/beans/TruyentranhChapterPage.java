package com.fenvirel.httpclient.beans;

/**
 * One page of a chapter: the address of its image.
 */
public class TruyentranhChapterPage {

	private String source;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
