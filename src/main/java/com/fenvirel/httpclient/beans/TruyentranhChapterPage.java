package com.fenvirel.httpclient.beans;

import java.io.Serializable;

/**
 * One page of a chapter: the address of its image.
 */
public class TruyentranhChapterPage implements Serializable {

	private String source;

	public String getSource() {
		return source;
	}

	/**
	 * The address is stored as given. A null or empty value is not rejected here.
	 */
	public void setSource(String source) {
		this.source = source;
	}
}
