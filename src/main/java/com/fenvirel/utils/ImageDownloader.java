package com.fenvirel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches and decodes one image. Blocks, so it is called off the UI thread.
 */
public class ImageDownloader {

	private static final String TAG = "ImageDownloader";

	/**
	 * Returns null for an answer other than 200, a failed read or data that is no image.
	 */
	public Bitmap downloadBitmap(String url) {
		try {
			// A new client is made for each call. The request blocks until the answer arrives.
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			final int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A missing body is treated like a failed status, so decodeStream is never handed a
			// null stream.
			if (statusCode != HttpStatus.SC_OK || entity == null) {
				Log.w(TAG, "Error " + statusCode + " while retrieving bitmap from " + url);
				return null;
			}
			InputStream inputStream = entity.getContent();
			try {
				return BitmapFactory.decodeStream(inputStream);
			} finally {
				// The stream is closed and the content consumed even when decoding throws.
				inputStream.close();
				entity.consumeContent();
			}
		} catch (IOException e) {
			Log.w(TAG, "Error while retrieving bitmap from " + url + ": " + e);
		}
		return null;
	}
}
