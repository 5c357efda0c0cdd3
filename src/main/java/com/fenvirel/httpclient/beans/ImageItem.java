package com.fenvirel.httpclient.beans;

/**
 * One image of an album: its id, name, image address and caption.
 */
public class ImageItem {

	/**
	 * All four fields are stored exactly as given. No setter checks for null or an empty string.
	 */
	private String id;
	private String name;
	private String source;
	private String caption;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
